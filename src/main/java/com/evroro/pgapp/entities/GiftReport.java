/*
 * Binds one gift report row through Gson: gift code and name, a quantity, and two point values
 * held as doubles.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

public class GiftReport {
    @SerializedName("GiftCode")
    private String giftCode;

    @SerializedName("GiftName")
    private String giftName;

    /**
     * TotalPoint has no initializer, but as a primitive double it is also 0 when the key is
     * missing.
     */
    @SerializedName("TotalPoint")
    private double totalPoint;

    /**
     * GiftPoint and Qty start at zero by initializer. Gson runs the implicit constructor, so an
     * absent key keeps that zero.
     */
    @SerializedName("GiftPoint")
    private double giftPoint = 0;

    /**
     * Qty is an int, so a fractional JSON value such as 1.5 does not fit and Gson reports a parse
     * error.
     */
    @SerializedName("Qty")
    private int qty = 0;

    public String getGiftCode() {
        return giftCode;
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public double getGiftPoint() {
        return giftPoint;
    }

    public void setGiftPoint(double giftPoint) {
        this.giftPoint = giftPoint;
    }

    public double getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(double totalPoint) {
        this.totalPoint = totalPoint;
    }

}
