/*
 * Wraps the CustomerGroups array; getList substitutes a fresh empty list for a missing one, so
 * additions to that substitute are lost.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CustomerGroupResponse {
    @SerializedName("CustomerGroups")
    private List<CustomerGroup> list;

    public List<CustomerGroup> getList() {
        if (list == null) return new ArrayList<>();
        return list;
    }

    public void setList(List<CustomerGroup> list) {
        this.list = list;
    }
}
