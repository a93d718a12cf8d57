/*
 * Wraps the JSON array under key "OM_DiscSetups" so Gson can read a whole response into a List of
 * DiscSetups. The list stays null when the key is missing.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscSetupsResponse {

    @SerializedName("OM_DiscSetups")
    private List<DiscSetups> list;

    public List<DiscSetups> getList() {
        return list;
    }

    public void setList(List<DiscSetups> list) {
        this.list = list;
    }
}
