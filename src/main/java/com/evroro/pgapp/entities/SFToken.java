package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Salesforce OAuth token, as kept by SettingsMy. Only the access token is read; it is sent in the
 * Authorization header of the Salesforce requests.
 */
public class SFToken {
    @SerializedName("access_token")
    private String accessToken;

    /**
     * Returns null when "access_token" is missing from the stored token.
     */
    public String getAccessToken() {
        return accessToken;
    }
}
