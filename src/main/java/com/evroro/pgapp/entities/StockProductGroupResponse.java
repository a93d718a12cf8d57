/*
 * Wrapper for the results JSON array of StockProductGroup. When the key is missing, getList
 * returns a new empty list, so callers can iterate without a null check, but additions to that
 * list are not kept.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StockProductGroupResponse {

    @SerializedName("results")
    private List<StockProductGroup> list;

    public List<StockProductGroup> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<StockProductGroup> list) {
        this.list = list;
    }
}
