package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

/**
 * One gift line of a gift exchange order (an element of "ListGift"): the product, the quantity
 * ordered and the stock on hand. A line with code "ALL" is the total row added on screen.
 */
public class ExchangeGiftOrderProduct {
    @SerializedName("ProductCode")
    private String productCode;
    @SerializedName("ProductName")
    private String productName;
    /**
     * Qty and Stock are primitive ints, so a missing key reads as 0 and a fractional value such as
     * 1.5 fails the parse.
     */
    @SerializedName("Qty")
    private int qty;
    @SerializedName("Stock")
    private int stock;

    public ExchangeGiftOrderProduct() {
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    /**
     * Stock has a getter but no setter, so only parsing sets it; a row built in code, like the
     * "ALL" total, keeps 0.
     */
    public int getStock() {
        return stock;
    }
}
