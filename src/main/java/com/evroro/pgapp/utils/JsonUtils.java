/*
 * Static helper that builds the JSON body of the login request as a new JSONObject on each call,
 * keeping no state between calls.
 */
package com.evroro.pgapp.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * The login body {"username": email, "password": password}.
     */
    public static JSONObject createUserAuthentication(String email, String password) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // A null email or password leaves its key out of the body, since JSONObject.put with a
        // null value removes that name.
        jsonObject.put("username", email);
        jsonObject.put("password", password);
        return jsonObject;
    }
}
