/*
 * Read-only view of one element of a "results" JSON array. Gson fills the seven String fields by
 * key name, and only getters are exposed, so the values come from deserialization alone.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson uses the implicit no-argument one and any key missing from
 * the JSON leaves its field null.
 */
public class GiftCode {
    /**
     * The JSON key CampaignName binds to the field campainName, and callers read it through
     * getCampainName.
     */
    @SerializedName("CampaignName")
    private String campainName;
    @SerializedName("CpnyCode")
    private String cpnyCode;
    @SerializedName("CTV_ID")
    private String ctv_id;
    @SerializedName("FromDate")
    private String fromDate;
    @SerializedName("Phone")
    private String phone;
    @SerializedName("PromotionCode")
    private String promotionCode;
    @SerializedName("ToDate")
    private String toDate;

    public String getCampainName() {
        return campainName;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public String getCtv_id() {
        return ctv_id;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getPhone() {
        return phone;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public String getToDate() {
        return toDate;
    }
}
