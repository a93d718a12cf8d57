/*
 * Wraps the "results" array as Product objects. A null list yields a new empty list on each call,
 * so callers never receive null.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProductsResponse {
    @SerializedName("results")
    private List<Product> list;
    public List<Product> getList() {
        return list == null ? new ArrayList<>() : list;
    }
    public void setList(List<Product> list) {
        this.list = list;
    }
}
