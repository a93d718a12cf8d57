/*
 * Wrapper that maps the SalesPriceDetails JSON array to a list. getList returns null rather than
 * an empty list when the key is absent.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SalesPriceDetailResponse {
    @SerializedName("SalesPriceDetails")
    private List<SalesPriceDetail> list;

    public List<SalesPriceDetail> getList() {
        return list;
    }

    public void setList(List<SalesPriceDetail> list) {
        this.list = list;
    }
}
