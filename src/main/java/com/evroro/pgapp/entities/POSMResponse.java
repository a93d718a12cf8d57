package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the "results" array of POSM kinds for a customer.
 */
public class POSMResponse {
    /**
     * getList hands out this same list, so a default POSM the caller adds stays in the response.
     */
    @SerializedName("results")
    private List<POSM> list;

    /**
     * Never returns null: a missing "results" key gives a new empty list, which is kept, because
     * the caller adds a default POSM to an empty list.
     */
    public List<POSM> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }
}
