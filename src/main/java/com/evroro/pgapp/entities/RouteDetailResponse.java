/*
 * Wrapper that turns the RouteDetail JSON array into a list. getList returns null, not an empty
 * list, when the key is absent.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RouteDetailResponse {
    @SerializedName("RouteDetail")
    private List<RouteDetail> list;

    public List<RouteDetail> getList() {
        return list;
    }

    public void setList(List<RouteDetail> list) {
        this.list = list;
    }
}
