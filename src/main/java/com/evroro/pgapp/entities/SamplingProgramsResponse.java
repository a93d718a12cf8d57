/*
 * Wrapper that maps the results JSON array to SamplingPrograms entries. Unlike the stock wrappers,
 * getList returns null when the key is missing.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SamplingProgramsResponse {
    @SerializedName("results")
    private List<SamplingPrograms> list;

    public List<SamplingPrograms> getList() {
        return list;
    }

    public void setList(List<SamplingPrograms> list) {
        this.list = list;
    }
}
