/*
 * Wrapper for the results JSON array of StockProduct. A missing key makes getList return a new
 * empty list instead of null.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StockProductResponse {
    @SerializedName("results")
    private List<StockProduct> list;

    public List<StockProduct> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<StockProduct> list) {
        this.list = list;
    }
}
