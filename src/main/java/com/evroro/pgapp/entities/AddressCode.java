package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A province, district or ward, filled by hand from the "results" rows of the address lookups.
 * SFID is the matching Salesforce id.
 */
public class AddressCode {
    @SerializedName("Code")
    private String code;
    @SerializedName("Descr")
    private String descr;
    @SerializedName("NationCode")
    private String nationCode;
    /**
     * Lowercase s in the field; the JSON key is "SFID".
     */
    @SerializedName("SFID")
    private String sFID;

    /**
     * Filled one field at a time through the setters after construction.
     */
    public AddressCode() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
    }

    public String getSFID() {
        return sFID;
    }

    public void setSFID(String sFID) {
        this.sFID = sFID;
    }
}
