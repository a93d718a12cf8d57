/*
 * Gson maps one promotion report row between JSON and this object. Each capitalized key, from
 * ActiveDate to PromotionCode, pairs with a private camelCase field. All six values are Strings,
 * and the class offers only getters and setters, with no checks or conversions.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

public class ReportPromotion {

    /**
     * Gson fills private fields by reflection, so these keys are read from JSON without any setter
     * being called. A key absent from the JSON leaves its field null.
     */
    @SerializedName(value = "ActiveDate")
    private String activeDate;
    @SerializedName(value = "ConsumerName")
    private String consumerName;
    @SerializedName(value = "GiftCode")
    private String giftCode;
    @SerializedName(value = "Phone")
    private String phone;
    @SerializedName(value = "Status")
    private String status;
    @SerializedName(value = "PromotionCode")
    private String promotionCode;
    public void setActiveDate(String activeDate) {
        this.activeDate = activeDate;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getActiveDate() {
        return activeDate;
    }

    public String getConsumerName() {
        return consumerName;
    }

    public String getGiftCode() {
        return giftCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getStatus() {
        return status;
    }
    /**
     * Like the other getters, returns the raw string, or null if the key was missing.
     */
    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }
}
