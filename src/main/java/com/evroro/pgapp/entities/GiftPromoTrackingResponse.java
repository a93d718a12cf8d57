/*
 * Wraps the JSON array under key "results" so Gson can read a whole response into a List of
 * GiftPromoTracking. GiftCodeResponse reads the same key name, and the list is null when the key
 * is missing.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiftPromoTrackingResponse {
    @SerializedName("results")
    private List<GiftPromoTracking> list;

    public List<GiftPromoTracking> getList() {
        return list;
    }

    public void setList(List<GiftPromoTracking> list) {
        this.list = list;
    }
}
