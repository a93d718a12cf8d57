/*
 * Holds one customer entry from a no-order report: customer code, last order date, a flag, a day
 * count and a percentage, all kept as text as Gson reads them.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

public class CustNoOrder {

    @SerializedName("CustCode")
    private String custCode;

    @SerializedName("LastOrderDate")
    private String lastOrderDate;

    @SerializedName("Flag")
    private String flag;

    /**
     * The field name numOfDate differs from its key NumberOfDate; day and percent values are
     * strings, so "12" must be parsed to 12 before it can be compared with a number.
     */
    @SerializedName("NumberOfDate")
    private String numOfDate;

    @SerializedName("PercentDays")
    private String percentDays;

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public String getLastOrderDate() {
        return lastOrderDate;
    }

    public void setLastOrderDate(String lastOrderDate) {
        this.lastOrderDate = lastOrderDate;
    }

    public String getNumOfDate() {
        return numOfDate;
    }

    public void setNumOfDate(String numOfDate) {
        this.numOfDate = numOfDate;
    }

    public String getPercentDays() {
        return percentDays;
    }

    public void setPercentDays(String percentDays) {
        this.percentDays = percentDays;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
