/*
 * Wraps the JSON array under key "results" so Gson can read a whole response into a List of
 * GiftCode. The list is null when the key is missing.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiftCodeResponse {

    @SerializedName("results")
    private List<GiftCode> list;

    public List<GiftCode> getList() {
        return list;
    }

    public void setList(List<GiftCode> list) {
        this.list = list;
    }
}
