/*
 * Wraps the JSON array under key "DisplayDetails" so Gson can read a whole response into a List of
 * DisplayDetail. The list is null when the key is missing.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DisplayDetailResponse {
    @SerializedName("DisplayDetails")
    private List<DisplayDetail> list;

    public List<DisplayDetail> getList() {
        return list;
    }

    public void setList(List<DisplayDetail> list) {
        this.list = list;
    }
}
