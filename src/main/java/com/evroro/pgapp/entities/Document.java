package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

/**
 * One guide document in the document list: its description, shown in the list, and the address of
 * its page, opened in the app.
 */
public class Document {
    /**
     * Both fields are null when their key is missing, so a list row may show no text.
     */
    @SerializedName("Descr")
    private String descr;
    @SerializedName("Link")
    private String link;

    public String getDescr() {
        return descr;
    }

    public String getLink() {
        return link;
    }
}
