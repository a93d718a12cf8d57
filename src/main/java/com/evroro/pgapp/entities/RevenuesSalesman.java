/*
 * Holds one revenue total for a salesman and cycle. Gson maps the JSON keys Salesman, Cycle and
 * Total onto its fields. All three stay strings, so callers must parse Total before doing any
 * arithmetic.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

public class RevenuesSalesman {
    /**
     * This is the only constructor, and it takes the values in field order.
     */
    public RevenuesSalesman(String salesman, String cycle, String total) {
        this.salesman = salesman;
        this.cycle = cycle;
        this.total = total;
    }

    @SerializedName("Salesman")
    private String salesman;

    @SerializedName("Cycle")
    private String cycle;

    @SerializedName("Total")
    private String total;

    public String getSalesman() {
        return salesman;
    }

    public void setSalesman(String salesman) {
        this.salesman = salesman;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
