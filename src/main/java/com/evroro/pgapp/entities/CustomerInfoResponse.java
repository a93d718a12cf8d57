/*
 * Wraps the CustomerInfoRevenues array; getList returns null rather than an empty list when the
 * key is absent.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomerInfoResponse {
    @SerializedName("CustomerInfoRevenues")
    private List<CustomerInfo> list;

    public List<CustomerInfo> getList() {
        return list;
    }

    public void setList(List<CustomerInfo> list) {
        this.list = list;
    }
}
