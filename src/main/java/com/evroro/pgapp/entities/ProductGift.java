/*
 * Holds one gift item as Gson reads it, plus three unannotated fields (orderCode, lineRef, qty)
 * that callers set afterwards through setters. Nothing is computed, and numeric fields start at 0,
 * so a missing key leaves zero rather than null. The key-to-field mapping does not follow the
 * field names everywhere, so check each annotation before relying on a getter.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

public class ProductGift {
    @SerializedName("ProductCode")
    private String productCode;
    @SerializedName("Descr")
    private String productName;
    /**
     * Filled from the JSON "Stock" key, not from any "PriceVAT" key, so getPriceVAT returns that
     * value. Because the field is an int, a fractional number under that key fails the parse.
     */
    @SerializedName("Stock")
    private int priceVAT = 0;
    @SerializedName("WholePriceVAT")
    private double wholePriceVAT = 0;
    @SerializedName("Unit")
    private String unit;
    /**
     * A double here while Product.cnvtFact is an int, so moving the value into a Product needs a
     * cast that drops any fraction.
     */
    @SerializedName("CnvtFact")
    private double cnvtFact = 0;
    @SerializedName("Promotion")
    private float promotion = 0;
    /**
     * Read from "ProductType", while type below comes from "Type"; the two values are stored and
     * returned separately.
     */
    @SerializedName("ProductType")
    private String producyType;

    public String getSiteCode() {
        return siteCode;
    }

    public String getType() {
        return type;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public void setType(String type) {
        this.type = type;
    }
    @SerializedName("Type")
    private String type;
    @SerializedName("SiteCode")
    private String siteCode;
    /**
     * orderCode, lineRef and qty have no annotation, so they stay null or 0 after parsing unless
     * the JSON uses those exact Java names.
     */
    private String orderCode;
    private String lineRef;
    private int qty = 0;

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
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

    public int getPriceVAT() {
        return priceVAT;
    }

    public void setPriceVAT(int priceVAT) {
        this.priceVAT = priceVAT;
    }

    public double getWholePriceVAT() {
        return wholePriceVAT;
    }

    public void setWholePriceVAT(double wholePriceVAT) {
        this.wholePriceVAT = wholePriceVAT;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getCnvtFact() {
        return cnvtFact;
    }

    public void setCnvtFact(double cnvtFact) {
        this.cnvtFact = cnvtFact;
    }

    public float getPromotion() {
        return promotion;
    }

    public void setPromotion(float promotion) {
        this.promotion = promotion;
    }

    public String getProducyType() {
        return producyType;
    }

    public void setProducyType(String producyType) {
        this.producyType = producyType;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setLineRef(String lineRef) {
        this.lineRef = lineRef;
    }

    public String getLineRef() {
        return lineRef;
    }

}
