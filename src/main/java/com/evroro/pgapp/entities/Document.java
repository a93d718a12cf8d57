package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

/**
 * One guide document in the document list; only its description is shown.
 */
public class Document {
    @SerializedName("Descr")
    private String descr;

    public String getDescr() {
        return descr;
    }
}
