/*
 * Binds one exchange gift order from JSON through Gson. It holds order, shop, PG, shift and
 * program codes, the visit date as text, customer contact details, a nested list of
 * ExchangeGiftOrderProduct, and an optional MooziOrderCode and Note. Two getters turn absent
 * values into empty strings. getVisitDateStr rearranges the slash-separated parts of the visit
 * date.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExchangeGiftOrder {
    @SerializedName("OrderCode")
    private String orderCode;

    @SerializedName("ShopCode")
    private String shopCode;

    @SerializedName("PGCode")
    private String pgCode;

    /**
     * Kept as raw text. getVisitDateStr below assumes it has at least three parts separated by
     * '/'.
     */
    @SerializedName("VisitDate")
    private String visitDate;

    @SerializedName("ShiftCode")
    private String shiftCode;

    @SerializedName("ProgramCode")
    private String programCode;

    @SerializedName("Status")
    private String status;

    @SerializedName("ShiftDescr")
    private String shiftDescr;

    @SerializedName("CustomerPhone")
    private String customerPhone;

    @SerializedName("CustomerName")
    private String customerName;

    /**
     * The nested JSON array "ListGift" binds element by element into ExchangeGiftOrderProduct. The
     * list is null when the key is absent.
     */
    @SerializedName("ListGift")
    private List<ExchangeGiftOrderProduct> listGift;

    @SerializedName("MooziOrderCode")
    private String mooziOrderCode;

    @SerializedName("Note")
    private String note;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    /**
     * pgCode has two accessor pairs, getPGCode/setPGCode and getPgCode/setPgCode. Both pairs read
     * and write this one field, so either spelling sees the other's changes.
     */
    public String getPGCode() {
        return pgCode;
    }

    public void setPGCode(String pgCode) {
        this.pgCode = pgCode;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    /**
     * Reverses the order of the first three '/'-separated parts, so "a/b/c" becomes "c/b/a" and
     * any fourth part is dropped. A null visitDate throws NullPointerException. Fewer than three
     * parts throws ArrayIndexOutOfBoundsException. "a/b/" also throws, because split discards the
     * trailing empty string and leaves only two parts.
     */
    public String getVisitDateStr() {
        String[] parts = visitDate.split("/");
        return parts[2]+"/"+parts[1]+"/"+parts[0];
    }

    public String getShiftCode() {
        return shiftCode;
    }

    public void setShiftCode(String shiftCode) {
        this.shiftCode = shiftCode;
    }

    public String getProgramCode() {
        return programCode;
    }

    public void setProgramCode(String programCode) {
        this.programCode = programCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShiftDescr() {
        return shiftDescr;
    }

    public void setShiftDescr(String shiftDescr) {
        this.shiftDescr = shiftDescr;
    }

    public String getPgCode() {
        return pgCode;
    }

    public void setPgCode(String pgCode) {
        this.pgCode = pgCode;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public List<ExchangeGiftOrderProduct> getListGift() {
        return listGift;
    }

    public void setListGift(List<ExchangeGiftOrderProduct> listGift) {
        this.listGift = listGift;
    }

    /**
     * Returns "" in place of null, so callers can concatenate or compare without a null check. A
     * null passed to the setter is stored as null but still reads back as "".
     */
    public String getMooziOrderCode() {
        return mooziOrderCode == null ? "" : mooziOrderCode;
    }

    public void setMooziOrderCode(String mooziOrderCode) {
        this.mooziOrderCode = mooziOrderCode;
    }

    /**
     * Note has no setter, so only Gson deserialization fills it. A missing key reads as "" through
     * this getter.
     */
    public String getNote() {
        return note == null ? "" : note;
    }
}
