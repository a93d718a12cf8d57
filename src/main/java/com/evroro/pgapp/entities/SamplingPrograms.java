package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Holds one sampling program: its code, description, and start and end dates. All four are strings
 * mapped by Gson from their JSON keys, so the dates are not parsed or compared here.
 */
public class SamplingPrograms {
    @SerializedName("SamplingCode")
    private String samplingCode;
    @SerializedName("Descr")
    private String descr;
    @SerializedName("StartDate")
    private String startDate;
    @SerializedName("EndDate")
    private String endDate;

    public String getDescr() {
        return descr;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getSamplingCode() {
        return samplingCode;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setSamplingCode(String samplingCode) {
        this.samplingCode = samplingCode;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Returns only the description, so wherever the object is turned into text the user sees
     * Descr. It returns null if Descr was absent.
     */
    @Override
    public String toString() {
        return descr;
    }
}
