/*
 * Wrapper that reads the JSON array under the results key into SalesRoute objects. getList can
 * return null.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SalesRouteResponse {
    @SerializedName("results")
    private List<SalesRoute> list;

    public List<SalesRoute> getList() {
        return list;
    }

    public void setList(List<SalesRoute> list) {
        this.list = list;
    }
}
