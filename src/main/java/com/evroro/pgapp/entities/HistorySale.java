package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

/**
 * One product line of a past sale: product code and name, unit and quantity.
 */
public class HistorySale {
    /**
     * There are no setters, so every field comes from parsing, and a missing text key makes its
     * getter return null.
     */
    @SerializedName("Code")
    private String code;
    @SerializedName("Name")
    private String name;
    @SerializedName("Unit")
    private String unit;
    /**
     * A primitive int, so a missing "Qty" reads as 0.
     */
    @SerializedName("Qty")
    private int qty;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getUnit() {
        return unit;
    }

    public int getQty() {
        return qty;
    }
}
