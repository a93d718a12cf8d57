/*
 * Wraps the JSON array under key "Discounts" so Gson reads a whole response into a List of
 * Discounts. The list is null if the key is absent.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscountsResponse {

    @SerializedName("Discounts")
    private List<Discounts> list;

    public List<Discounts> getList() {
        return list;
    }

    public void setList(List<Discounts> list) {
        this.list = list;
    }
}
