/*
 * Describes one line of a sales price list as Gson reads it from JSON: company, price code,
 * category, type, validity dates, product, unit, notes, and several price figures with and without
 * VAT. Every field except the ID is a string, so amounts and dates arrive unparsed and callers
 * must convert them. Plain getters and setters are the only behaviour here.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

public class SalesPriceDetail {

    @SerializedName("CpnyCode")
    private String cpnyCode;
    /**
     * The JSON key is SalePriceCode, singular, unlike the plural SalesPriceDetails key in the
     * wrapper. The field follows the JSON spelling.
     */
    @SerializedName("SalePriceCode")
    private String salePriceCode;
    @SerializedName("Category")
    private String category;
    @SerializedName("Type")
    private String type;
    @SerializedName("StartDate")
    private String startDate;
    @SerializedName("EndDate")
    private String endDate;
    @SerializedName("ProductCode")
    private String productCode;
    @SerializedName("Unit")
    private String unit;
    @SerializedName("Price")
    private String price;
    /**
     * Field vAT maps the VAT key. Its accessors are spelled getvAT and setvAT, and callers must
     * use that exact casing.
     */
    @SerializedName("VAT")
    private String vAT;
    @SerializedName("PriceVAT")
    private String priceVAT;
    @SerializedName("ClosedPrice")
    private String closedPrice;
    @SerializedName("Notes")
    private String notes;
    /**
     * ID is the only numeric field. A missing key leaves it at 0, and a value Gson cannot read as
     * a long makes parsing fail.
     */
    @SerializedName("ID")
    private long iD;
    /**
     * WholePrice and WholePriceVAT form a second price pair next to Price and PriceVAT, and are
     * also kept as unparsed strings.
     */
    @SerializedName("WholePrice")
    private String wholePrice;
    @SerializedName("WholePriceVAT")
    private String wholePriceVAT;

    public String getWholePrice() {
        return wholePrice;
    }

    public void setWholePrice(String wholePrice) {
        this.wholePrice = wholePrice;
    }

    public String getWholePriceVAT() {
        return wholePriceVAT;
    }

    public void setWholePriceVAT(String wholePriceVAT) {
        this.wholePriceVAT = wholePriceVAT;
    }

    public String getCpnyCode() {
        return cpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public String getSalePriceCode() {
        return salePriceCode;
    }

    public void setSalePriceCode(String salePriceCode) {
        this.salePriceCode = salePriceCode;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getvAT() {
        return vAT;
    }

    public void setvAT(String vAT) {
        this.vAT = vAT;
    }

    public String getPriceVAT() {
        return priceVAT;
    }

    public void setPriceVAT(String priceVAT) {
        this.priceVAT = priceVAT;
    }

    public String getClosedPrice() {
        return closedPrice;
    }

    public void setClosedPrice(String closedPrice) {
        this.closedPrice = closedPrice;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Returns 0 when the JSON had no ID key.
     */
    public long getiD() {
        return iD;
    }

    public void setiD(long iD) {
        this.iD = iD;
    }
}
