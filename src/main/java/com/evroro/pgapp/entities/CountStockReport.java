/*
 * Holds one row of a stock-count report parsed by Gson: customer code and name, visit date and
 * quantity, all as text.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

public class CountStockReport{

    /**
     * The fields start with capitals, but the annotations fix the keys, so renaming a field leaves
     * the JSON format unchanged.
     */
    @SerializedName("CustCode")
    private String CustCode;

    @SerializedName("CustName")
    private String CustName;

    @SerializedName("VisitDate")
    private String VisitDate;

    @SerializedName("Qty")
    private String Qty;

    public String getCustCode() {
        return CustCode;
    }

    public void setCustCode(String custCode) {
        CustCode = custCode;
    }

    public String getCustName() {
        return CustName;
    }

    public void setCustName(String custName) {
        CustName = custName;
    }

    public String getVisitDate() {
        return VisitDate;
    }

    public void setVisitDate(String visitDate) {
        VisitDate = visitDate;
    }

    public String getQty() {
        return Qty;
    }

    public void setQty(String qty) {
        Qty = qty;
    }
}
