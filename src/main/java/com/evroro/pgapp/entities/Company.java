package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A company (distributor, NPP) the team leader can filter customers by.
 */
public class Company {
    @SerializedName("Code")
    private String code;
    @SerializedName("Descr")
    private String descr;

    /**
     * Gives the code, while toString gives the name shown in lists.
     */
    public String getCode() {
        return code;
    }

    /**
     * ArrayAdapter shows the company through this, so it returns the name.
     */
    @Override
    public String toString() {
        return descr;
    }
}
