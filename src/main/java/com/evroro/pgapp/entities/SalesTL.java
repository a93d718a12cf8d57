/*
 * Holds a sales amount for a user and visit date, filled by Gson from Amount, UserCode and
 * VisitDate. It exposes only getters, so the values are read-only to callers after parsing.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

public class SalesTL {

    @SerializedName("Amount")
    private String amount;
    @SerializedName("UserCode")
    private String userCode;
    @SerializedName("VisitDate")
    private String visitDate;

    public String getAmount() {
        return amount;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getVisitDate() {
        return visitDate;
    }


}
