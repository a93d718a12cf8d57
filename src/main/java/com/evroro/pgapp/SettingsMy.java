package com.evroro.pgapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evroro.pgapp.entities.SaveData;
import com.evroro.pgapp.entities.User;
import com.evroro.pgapp.utils.Utils;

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

    private static SharedPreferences prefs() {
        return prefs(MyApplication.getContext());
    }

    /** The logged-in user, or null when nobody is. */
    public static User getActiveUser(Context context) {
        String json = prefs(context).getString(ACTIVE_USER, null);
        return json == null ? null : Utils.getGsonParser().fromJson(json, User.class);
    }

    /** Stores the user with the password it logged in with; a null user logs out. */
    public static void setActiveUser(User user, String password, Context context) {
        if (user == null) {
            prefs(context).edit().remove(ACTIVE_USER).apply();
            return;
        }
        user.setPassword(password);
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
            if (prefs(context).getInt(VERSION_CODE, versionCode) != versionCode) {
                setDataSave("OpenDialog", "False");
            }
            prefs(context).edit().putInt(VERSION_CODE, versionCode).apply();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
