/*
 * Wrapper that Gson fills from JSON whose RevenueSalesman key holds one RevenuesSalesman object,
 * not a list. The getter returns null when that key is missing.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

public class RevenuesSalesmanResponse {
    @SerializedName("RevenueSalesman")
    private RevenuesSalesman revenuesSalesman;

    public RevenuesSalesman getRevenuesSalesman() {
        return revenuesSalesman;
    }

    public void setRevenuesSalesman(RevenuesSalesman revenuesSalesman) {
        this.revenuesSalesman = revenuesSalesman;
    }
}
