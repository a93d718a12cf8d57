/*
 * Binds one element of a "results" JSON array about a promotion gift through Gson. It holds
 * product, phone, promotion and gift codes, a session number and two start/end date pairs, all as
 * Strings. There are getters only, so values come from Gson or from the ten-argument constructor.
 * toString joins product code and name for list display.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

public class GiftPromoTracking {
    @SerializedName("ProductCode")
    private String productCode;
    @SerializedName("ProductName")
    private String productName;
    @SerializedName("PhoneNbr")
    private String phone;
    @SerializedName("PromotionCode")
    private String promotionCode;
    @SerializedName("GiftCode")
    private String giftCode;
    @SerializedName("SessionNbr")
    private String sessionNbr;
    /**
     * Two separate date windows are kept, one under the VitaOnline_ keys and one under the PGMS_
     * keys. All four dates are unparsed text, and this class does not compare them.
     */
    @SerializedName("VitaOnline_EndDate")
    private String vitaOnline_EndDate;
    @SerializedName("VitaOnline_StartDate")
    private String vitaOnline_StartDate;
    @SerializedName("PGMS_EndDate")
    private String PGMS_EndDate;
    @SerializedName("PGMS_StartDate")
    private String PGMS_StartDate;

    /**
     * The empty constructor leaves every field null, and Gson can use it when reading JSON.
     */
    public GiftPromoTracking() {

    }

    /**
     * Takes all ten values in field-declaration order, so each date pair is given end date first,
     * then start date. Every parameter is a String, so a swapped pair still compiles.
     */
    public GiftPromoTracking(String productCode, String productName, String phone, String promotionCode, String giftCode, String sessionNbr,String vitaOnline_EndDate, String vitaOnline_StartDate, String PGMS_EndDate, String PGMS_StartDate) {
        this.productCode            = productCode;
        this.productName            = productName;
        this.phone                  = phone;
        this.promotionCode          = promotionCode;
        this.giftCode               = giftCode;
        this.sessionNbr             = sessionNbr;
        this.vitaOnline_EndDate     = vitaOnline_EndDate;
        this.vitaOnline_StartDate   = vitaOnline_StartDate;
        this.PGMS_EndDate           = PGMS_EndDate;
        this.PGMS_StartDate         = PGMS_StartDate;
    }

    public String getGiftCode() {
        return giftCode;
    }

    public String getPGMS_EndDate() {
        return PGMS_EndDate;
    }

    public String getPGMS_StartDate() {
        return PGMS_StartDate;
    }

    public String getPhone() {
        return phone;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public String getSessionNbr() {
        return sessionNbr;
    }

    public String getVitaOnline_EndDate() {
        return vitaOnline_EndDate;
    }

    public String getVitaOnline_StartDate() {
        return vitaOnline_StartDate;
    }

    @Override
    public String toString() {
        // Joins the two fields with " - ". A null shows as the text "null", so productCode "P1"
        // with a null productName gives "P1 - null".
        return this.productCode+" - "+this.productName;
    }
}
