package com.evroro.pgapp;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.evroro.pgapp.api.EndPoints;
import com.evroro.pgapp.api.JsonRequest;
import com.evroro.pgapp.database.Database;
import com.evroro.pgapp.entities.Customer;
import com.evroro.pgapp.entities.SFToken;
import com.evroro.pgapp.entities.SaveData;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The app's settings kept in SharedPreferences: the active user with the password it logged in
 * with, the current visit (SaveData) and small key/value flags.
 */
public class SettingsMy {
    private static final String PREFS = "pgapp_settings";
    private static final String ACTIVE_USER = "active_user";
    private static final String SAVE_DATA = "save_data";
    private static final String TOKEN_SENT = "token_sent_to_server";
    private static final String USER_CODE_SENT = "user_code_sent_to_server";
    private static final String USER_EMAIL_HINT = "user_email_hint";
    private static final String VERSION_CODE = "version_code";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Uses the application context, so it works only after MyApplication.onCreate.
     */
    private static SharedPreferences prefs() {
        return prefs(MyApplication.getContext());
    }

    /** The logged-in user, or null when nobody is. */
    public static User getActiveUser(Context context) {
        String json = prefs(context).getString(ACTIVE_USER, null);
        // The stored JSON has the password set by setActiveUser.
        return json == null ? null : Utils.getGsonParser().fromJson(json, User.class);
    }

    /** Stores the user with the password it logged in with; a null user logs out. */
    public static void setActiveUser(User user, String password, Context context) {
        if (user == null) {
            prefs(context).edit().remove(ACTIVE_USER).apply();
            return;
        }
        user.setPassword(password);
        // apply writes in the background; reads through getActiveUser see the new value at once.
        prefs(context).edit().putString(ACTIVE_USER, Utils.getGsonParser().toJson(user)).apply();
    }

    /** A stored flag or value; "" when absent. */
    public static String getDataSave(String key) {
        return prefs().getString(key, "");
    }

    public static void setDataSave(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** The visit in progress; a new empty one when there is none. */
    public static SaveData getSaveData() {
        String json = prefs().getString(SAVE_DATA, null);
        // A new SaveData has a null customer code, which resumeVisit treats as no open visit.
        return json == null ? new SaveData() : Utils.getGsonParser().fromJson(json, SaveData.class);
    }

    /** Keeps the visit in progress; null clears it. */
    public static void setSaveData(SaveData saveData) {
        if (saveData == null) {
            prefs().edit().remove(SAVE_DATA).apply();
        } else {
            prefs().edit().putString(SAVE_DATA, Utils.getGsonParser().toJson(saveData)).apply();
        }
    }

    public static String getTokenSentToServer() {
        return prefs().getString(TOKEN_SENT, "");
    }

    public static void setTokenSentToServer(String token) {
        prefs().edit().putString(TOKEN_SENT, token).apply();
    }

    public static void setUserCodeSentToServer(String userCode) {
        prefs().edit().putString(USER_CODE_SENT, userCode).apply();
    }

    public static String getUserEmailHint() {
        return prefs().getString(USER_EMAIL_HINT, "");
    }

    public static void setUserEmailHint(String userCode) {
        prefs().edit().putString(USER_EMAIL_HINT, userCode).apply();
    }

    /**
     * After the app was updated (its version code differs from the one last seen), the re-login
     * dialog flag of the old version is reset.
     */
    public static void PerformOperationIfInstallFromUpdate(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int versionCode = info.versionCode;
            // With nothing stored, the default is the current code, so a first install counts as
            // no update. Example: stored 12, running 13, so the flag is reset and 13 stored.
            if (prefs(context).getInt(VERSION_CODE, versionCode) != versionCode) {
                setDataSave("OpenDialog", "False");
            }
            // Stored on every call, so the flag is reset only on the first run after an update.
            prefs(context).edit().putInt(VERSION_CODE, versionCode).apply();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The token of the CRM requests. The backend issues no CRM token of its own: the CRM calls go
     * through it (api/SalesForce/...) with the login token, and JsonRequest1 puts the user's token
     * on every URL without "salesforce" anyway, so this is the access_token stored at login.
     */
    public static SFToken getSfToken() {
        String json = prefs().getString(ACTIVE_USER, null);
        // Gson fills only the SFToken fields whose names appear in the user JSON.
        SFToken token = json == null ? null : Utils.getGsonParser().fromJson(json, SFToken.class);
        // Never null: a missing user gives an empty SFToken.
        return token == null ? new SFToken() : token;
    }

    /**
     * Sends one line of the remote log (API_POST_LOG). A log must not disturb the screen: no
     * dialog on failure, and the token is put in the header here because the request carries no
     * FragmentManager.
     */
    public static void postLog(User user, FragmentActivity activity, Customer customer, String content, String function, String url) {
        // Without a user or an activity no log is sent.
        if (user == null || activity == null) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("CreatedScreen", "android_" + Utils.getVersion(activity));
            body.put("UserCode", user.getUserCode());
            body.put("CustCode", customer == null ? "" : customer.getCode());
            // A missing customer or shift is sent as "", never null.
            body.put("ShiftCode", customer == null || customer.getShiftCode() == null ? "" : customer.getShiftCode());
            body.put("Function", function);
            body.put("Url", url);
            body.put("Content", content);
            body.put("LogTime", Utils.getCurrentTime());
        } catch (JSONException e) {
            // The log is dropped rather than sent half filled.
            return;
        }
        // The token is read once here; the header uses this value even if the user logs in again
        // before the request goes out.
        String token = user.getAccessToken();
        JsonRequest request = new JsonRequest(Request.Method.POST, EndPoints.API_POST_LOG, body,
                response -> { }, error -> { }, null, null) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = super.getHeaders();
                if (token != null && !token.isEmpty()) {
                    headers.put("Authorization", MyApplication.TOKEN_TYPE + " " + token);
                }
                return headers;
            }
        };
        request.setRetryPolicy(MyApplication.getDefaultRetryPolice());
        request.setShouldCache(false);
        // Its own tag, so cancelling the screens' requests leaves the logs queued.
        MyApplication.getInstance().addToRequestQueue(request, "log_requests");
    }

    /** Keeps an error of a screen in the local Log table; a failure to write is dropped. */
    public static void insertLog(Context context, String custCode, String function, String content, String time, String note) {
        try {
            SQLiteDatabase db = Database.initDatabase(context, "dmsapollo.db");
            try {
                ContentValues cv = new ContentValues();
                cv.put("CustCode", custCode);
                cv.put("Function", function);
                cv.put("Content", content);
                cv.put("CreatedTime", time);
                cv.put("Note", note);
                // insert returns -1 rather than throwing on an SQL error, so that case is dropped
                // without reaching the catch.
                db.insert("Log", null, cv);
            } finally {
                db.close();
            }
        } catch (RuntimeException ignored) {
            // nothing to report a failed log to
        }
    }

    /**
     * Keeps one CRM exchange (request and answer, or the error) in the local SF_Log table, with the
     * visit, order and consumer it belongs to.
     */
    public static void insertSFLog(FragmentActivity activity, JSONObject request, JSONObject response, String userCode,
                                   String shiftCode, String custCode, String orderCode, String note,
                                   String consumerCode, String phone, String time) {
        try {
            SQLiteDatabase db = Database.initDatabase(activity, "dmsapollo.db");
            try {
                ContentValues cv = new ContentValues();
                cv.put("UserCode", userCode);
                cv.put("ShiftCode", shiftCode);
                cv.put("CustCode", custCode);
                cv.put("OrderCode", orderCode);
                cv.put("Note", note);
                cv.put("ConsumerCode", consumerCode);
                cv.put("Phone", phone);
                // A null request or response is stored as "", never as NULL.
                cv.put("Request", request == null ? "" : request.toString());
                cv.put("Response", response == null ? "" : response.toString());
                cv.put("CreatedTime", time);
                // insert returns -1 on an SQL error without throwing, so that row is lost
                // silently.
                db.insert("SF_Log", null, cv);
            } finally {
                db.close();
            }
        } catch (RuntimeException ignored) {
            // nothing to report a failed log to
        }
    }
}
