package com.evroro.pgapp;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.evroro.pgapp.utils.Utils;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;

import timber.log.Timber;

/**
 * The application: holds the one Volley queue every screen sends its requests through, and the
 * values that the request classes put in their headers.
 */
public class MyApplication extends Application {
    /** Scheme word of the Authorization header of the backend's requests. */
    public static final String TOKEN_TYPE = "Bearer";
    /** Scheme word of the Authorization header of the CRM requests (JsonRequest1). */
    public static final String TOKEN_TYPE1 = "Bearer";
    /**
     * Both stay "" until onCreate fills them, so a request built earlier sends empty values.
     */
    public static String APP_VERSION = "";
    public static String ANDROID_ID = "";

    private static MyApplication instance;
    private RequestQueue requestQueue;
    private CookieManager cookieManager;

    @SuppressLint("HardwareIds")
    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: getContext and the settings throw NullPointerException before this line runs.
        instance = this;
        Timber.plant(new Timber.DebugTree());
        APP_VERSION = Utils.getVersion(this);
        ANDROID_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        cookieManager = new CookieManager();
        // HurlStack uses HttpURLConnection, which reads the default CookieHandler, so cookies set
        // by a response are sent back on later requests in this process.
        CookieHandler.setDefault(cookieManager);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /** Timeouts and retries shared by every request: 30 s, no retry. */
    public static DefaultRetryPolicy getDefaultRetryPolice() {
        // A 30000 ms timeout with 0 retries; the backoff multiplier has no effect without a retry.
        return new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built by hand: Volley.newRequestQueue also holds the pre-Gingerbread HttpClient path,
            // whose org.apache.http classes newer Android versions no longer ship.
            requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }

    public CookieManager getCookieManager() {
        return cookieManager;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // Requests with no tag share "main_activity_requests", so cancelPendingRequests with that
        // tag cancels them together.
        request.setTag(TextUtils.isEmpty(tag) ? "main_activity_requests" : tag);
        getRequestQueue().add(request);
    }

    public void cancelPendingRequests(Object tag) {
        // When no request was ever queued there is nothing to cancel, and the queue is not built
        // just for that.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }
}
