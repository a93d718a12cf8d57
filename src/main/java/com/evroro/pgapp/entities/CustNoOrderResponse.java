/*
 * Wraps the CustNoOrders array; getList returns null, not an empty list, when the key is missing.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustNoOrderResponse {

    @SerializedName("CustNoOrders")
    private List<CustNoOrder> list;

    public List<CustNoOrder> getList() {
        return list;
    }

    public void setList(List<CustNoOrder> list) {
        this.list = list;
    }
}
