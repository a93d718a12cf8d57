/*
 * Volley request that sends a string body and turns the reply into an object of a given class with
 * the app's shared Gson parser. Each request carries client-version and device headers, plus an
 * Authorization header when getTokenFromUrl resolved a token in the constructor. Both parse hooks
 * record the HTTP status for getStatusCode. On errors, a 401 opens one non-cancelable login dialog
 * guarded by the OpenDialog setting. Other statuses except 400, and failures with no response, add
 * a warning dialog to the given FragmentManager. A login request labels its body as form data, and
 * all others label it as JSON.
 */
package com.evroro.pgapp.api;

import androidx.fragment.app.FragmentManager;

import com.evroro.pgapp.MyApplication;
import com.evroro.pgapp.SettingsMy;
import com.evroro.pgapp.interfaces.PopupInterface;
import com.evroro.pgapp.utils.Utils;
import com.evroro.pgapp.ux.dialog.LoginDialog;
import com.evroro.pgapp.ux.dialog.WarnDialog;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Custom volley request which uses GSON deserializer response
 *
 * @param <T> object response type
 */
public class GsonRequest<T> extends Request<T> {

    /**
     * Used both to encode the request body and to decode every response body.
     */
    private static final String PROTOCOL_CHARSET = "utf-8";

    private final String requestBody;
    private final Response.Listener<T> successListener;
    private final Class<T> clazz;
    private final FragmentManager fragmentManager;
    
    /**
     * Written by parseNetworkResponse and parseNetworkError, and stays 0 until one of them runs.
     */
    private int requestStatusCode;
    /**
     * Null means no Authorization header is sent.
     */
    private String accessToken;
    private String requestUrl;
    /**
     * Chooses only the body content type; the body string is sent unchanged either way.
     */
    private boolean isLogin;

    public GsonRequest(int method,
                       String url,
                       String requestBody,
                       Class<T> type,
                       Response.Listener<T> successListener,
                       Response.ErrorListener listener,
                       FragmentManager fragmentManager,
                       String accessToken,
                       Boolean isLogin) {
        // The error listener goes to Volley's Request, while successListener is kept here for
        // deliverResponse.
        super(method, url, listener);
        this.clazz = type;
        this.requestUrl = url;
        this.requestBody = requestBody;
        this.successListener = successListener;
        this.fragmentManager = fragmentManager;
        this.isLogin = isLogin;

        // Outside salesforce URLs only the token's presence matters, because getTokenFromUrl
        // replaces it with the stored user's token.
        if (accessToken != null) {
            getTokenFromUrl(accessToken);
        } else {
            this.accessToken = null;
        }
    }

    /**
     * Same request with isLogin false, so the body is labelled as JSON.
     */
    public GsonRequest(int method, String url, String requestBody, Class<T> type, Response.Listener<T> successListener, Response.ErrorListener listener, FragmentManager fragmentManager, String accessToken) {
        this(method,
             url,
             requestBody,
             type,
             successListener,
             listener,
             fragmentManager,
             accessToken,
             false);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Built again on each call from the static app values and the token fixed in the
        // constructor.
        Map<String, String> headers = new HashMap<>();
        headers.put("Client-Version", MyApplication.APP_VERSION);
        headers.put("Device-Token", MyApplication.ANDROID_ID);
        // An empty token is treated like a missing one.
        if (accessToken != null && !accessToken.isEmpty()) {
            headers.put("Authorization", MyApplication.TOKEN_TYPE + " " + accessToken);
        }
        return headers;
    }

    @Override
    public byte[] getBody() {
        try {
            // A null requestBody sends no body at all.
            return requestBody == null ? null : requestBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, PROTOCOL_CHARSET);
            return null;
        }
    }

    @Override
    public String getBodyContentType() {
        // A login body must already be form-encoded by the caller in requestBody; every other
        // request is labelled as JSON.
        if (isLogin)
            return "application/x-www-form-urlencoded";
        else
            return "application/json";
    }

    @Override
    protected void deliverResponse(T response) {
        // Receives the object built in parseNetworkResponse; only successful parses reach this
        // method.
        successListener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Recorded before parsing, so getStatusCode reflects successful replies too.
            requestStatusCode = response.statusCode;

            String json = new String(
                    response.data, PROTOCOL_CHARSET
            );

            // Gson returns null for empty input or a JSON null, and that case becomes a ParseError
            // below instead of a null delivery.
            T obj = Utils.getGsonParser().fromJson(json, clazz);
            if (obj == null) {
                return Response.error(new ParseError(new NullPointerException()));
            }

            // The cache entry is taken from the reply headers.
            return Response.success(
                    obj, HttpHeaderParser.parseCacheHeaders(response)
            );
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        } catch (Exception e) {
            // Any other failure, such as an unsupported charset, also reaches the error listener
            // as a ParseError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // A networkResponse means a status was received. Without one the request got no reply at
        // all, as with a timeout or no connection.
        if (volleyError.networkResponse != null) {
            requestStatusCode = volleyError.networkResponse.statusCode;
            // With no fragmentManager, no dialog is shown for any status.
            if (getStatusCode() == 401 && fragmentManager != null) {
                // Read and set as one step, so two 401s on two network threads open one dialog.
                synchronized (SettingsMy.class) {
                    String openDialog = SettingsMy.getDataSave("OpenDialog");
                    // A null, empty or "False" value means no login dialog is open. Once "True" is
                    // stored, later 401s show nothing until the value is set back.
                    if (openDialog == null || openDialog.isEmpty() || openDialog.equalsIgnoreCase("False")) {
                        // Stored before the dialog is shown, so a second 401 waiting on the same
                        // lock sees "True" and skips.
                        SettingsMy.setDataSave("OpenDialog", "True");
                        LoginDialog loginDialog = LoginDialog.newInstance(fragmentManager);
                        // Not cancelable, so back presses and outside taps do not dismiss the
                        // login prompt.
                        loginDialog.setCancelable(false);
                        loginDialog.show(fragmentManager, "LoginDialog");
                    }
                }
            } else if (getStatusCode() != 400 && fragmentManager != null) {
                // All four callbacks are empty, so the warning's buttons trigger no further action
                // here.
                WarnDialog warnDialog = WarnDialog.newInstance("Thông báo",
                                                               "Không thể kết nối internet. Vui lòng bật Wifi/3G/4G để tiếp tục",
                                                               new PopupInterface() {
                                                                   @Override
                                                                   public void yesOption() {

                                                                   }

                                                                   @Override
                                                                   public void noOption() {

                                                                   }

                                                                   @Override
                                                                   public void successDialog() {

                                                                   }

                                                                   @Override
                                                                   public void warnDialog() {

                                                                   }
                                                               });
                // Allowing state loss: a reply after the user left his screen must not throw.
                fragmentManager.beginTransaction().add(warnDialog, "WarnDialog").commitAllowingStateLoss();
            }
        } else if (fragmentManager != null) {
            // Reached when no response arrived at all; the same warning is shown.
            WarnDialog warnDialog = WarnDialog.newInstance("Thông báo",
                                                           "Không thể kết nối internet. Vui lòng bật Wifi/3G/4G để tiếp tục",
                                                           new PopupInterface() {
                                                               @Override
                                                               public void yesOption() {

                                                               }

                                                               @Override
                                                               public void noOption() {

                                                               }

                                                               @Override
                                                               public void successDialog() {

                                                               }

                                                               @Override
                                                               public void warnDialog() {

                                                               }
                                                           });
            // Allowing state loss: a reply after the user left his screen must not throw.
            fragmentManager.beginTransaction().add(warnDialog, "WarnDialog").commitAllowingStateLoss();
        }
        // The dialogs are side effects only; the error still goes through Volley's default
        // handling to the error listener.
        return super.parseNetworkError(volleyError);
    }

    /**
     * Salesforce URLs keep the passed token. Other URLs ignore it and read the active user's token
     * through the context of the first fragment, so this path needs a non-null fragmentManager.
     * With no fragments, accessToken stays null.
     */
    private void getTokenFromUrl(String token) {
        if (requestUrl.contains("salesforce")) {
            this.accessToken = token;
        } else {
            if (!fragmentManager.getFragments().isEmpty()) {
                this.accessToken = SettingsMy.getActiveUser(
                        fragmentManager.getFragments().get(0).getContext()
                ).getAccessToken();
            }
        }
    }

    /**
     * Holds 0 until a reply or an error with a response has been seen.
     */
    public int getStatusCode() {
        return requestStatusCode;
    }
}
