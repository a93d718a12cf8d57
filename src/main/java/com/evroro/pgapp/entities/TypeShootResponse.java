package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the "results" array of photo kinds. getList returns null when the key is absent.
 */
public class TypeShootResponse {
    @SerializedName("results")
    private List<TypeOfShoots> list;

    /**
     * Check for null before iterating; an empty "results" array gives an empty list instead.
     */
    public List<TypeOfShoots> getList() {
        return list;
    }
}
