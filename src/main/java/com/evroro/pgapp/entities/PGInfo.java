package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A PG (promotion staff member) the team leader can filter customers by.
 */
public class PGInfo {
    @SerializedName("Code")
    private String code;
    @SerializedName("Name")
    private String name;

    public String getCode() {
        return code;
    }

    /**
     * ArrayAdapter shows the PG through this, so it returns the name.
     */
    @Override
    public String toString() {
        // This returns null when "Name" is missing, which leaves that spinner row's text empty.
        return name;
    }
}
