/*
 * Wrapper that maps the SalesPriceApplyFor JSON array to a list. getList returns null when that
 * key is missing.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SalesPriceApplyForResponse {
    @SerializedName("SalesPriceApplyFor")
    private List<SalesPriceApplyFor> list;

    public List<SalesPriceApplyFor> getList() {
        return list;
    }

    public void setList(List<SalesPriceApplyFor> list) {
        this.list = list;
    }
}
