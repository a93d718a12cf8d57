/*
 * Wraps a JSON reply's "results" array. getList returns a new empty ArrayList when that key was
 * absent, so anything added to that returned list is lost.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProductGroupResponse {
    @SerializedName("results")
    private List<ProductGroup> list;
    public List<ProductGroup> getList() {
        return list == null ? new ArrayList<>() : list;
    }
    public void setList(List<ProductGroup> list) {
        this.list = list;
    }
}
