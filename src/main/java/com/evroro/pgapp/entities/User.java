package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user, parsed from the answer of the login token request (an OAuth password
 * grant) and kept by SettingsMy. The token keys are the OAuth ones; the others are PascalCase.
 */
public class User {
    /**
     * Sent with every authenticated request.
     */
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("token_type")
    private String tokenType;
    @SerializedName("UserCode")
    private String userCode;
    @SerializedName("Name")
    private String name;
    @SerializedName("CpnyCode")
    private String cpnyCode;
    /**
     * The account type; "TL" means a team leader.
     */
    @SerializedName("Type")
    private String type_account;
    @SerializedName("UserType")
    private String userType;
    /**
     * The user's province code. May be null.
     */
    @SerializedName("ProvinceCode")
    private String cityCode;
    /**
     * Not sent by the server: SettingsMy.setActiveUser stores the plain password given at login
     * here, so that the next start can log in again.
     */
    @SerializedName("Password")
    private String password;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getName() {
        return name;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    /**
     * Holds the server's "Type" key, not "UserType"; compare it with "TL" to find a team leader.
     */
    public String getType_account() {
        return type_account;
    }

    public String getUserType() {
        return userType;
    }

    /**
     * Returns the "ProvinceCode" value despite its name; may be null.
     */
    public String getCityCode() {
        return cityCode;
    }

    public String getPassword() {
        return password;
    }

    /**
     * The only setter. Every other field is set by Gson from the login answer, so it changes only
     * when a new answer is parsed.
     */
    public void setPassword(String password) {
        this.password = password;
    }
}
