package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps the single DayOfWork object under "results". getItem returns null when it is absent.
 */
public class DayOfWorkResponse {
    /**
     * Must be a JSON object; an array under "results" makes Gson fail the whole parse.
     */
    @SerializedName("results")
    private DayOfWork item;

    public DayOfWork getItem() {
        return item;
    }
}
