/*
 * Wraps the JSON array under key "DiscSeqs" so Gson can read a whole response into a List of
 * DiscSeqs. The list is null if the key is missing.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscSeqsResponse {

    @SerializedName("DiscSeqs")
    private List<DiscSeqs> list;

    public List<DiscSeqs> getList() {
        return list;
    }

    public void setList(List<DiscSeqs> list) {
        this.list = list;
    }
}
