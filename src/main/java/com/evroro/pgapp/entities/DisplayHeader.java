/*
 * Binds one "DisplayHeaders" JSON element onto five String fields through Gson. It has the same
 * break, code and sequence keys as DisplayDetail, plus a description and a name.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

/**
 * Fields are declared in a different order from DisplayDetail. Gson matches by key name, not by
 * position, so declaration order has no effect on binding.
 */
public class DisplayHeader {
    @SerializedName("DisplayBreakCode")
    private String displayBreakCode;

    @SerializedName("DisplayCode")
    private String displayCode;

    /**
     * DisplayDescr and DisplayName are separate text fields. Nothing in this class chooses between
     * them.
     */
    @SerializedName("DisplayDescr")
    private String displayDescr;

    @SerializedName("DisplaySeqCode")
    private String displaySeqCode;

    @SerializedName("DisplayName")
    private String displayName;

    public String getDisplayBreakCode() {
        return displayBreakCode;
    }

    public void setDisplayBreakCode(String displayBreakCode) {
        this.displayBreakCode = displayBreakCode;
    }

    public String getDisplayCode() {
        return displayCode;
    }

    public void setDisplayCode(String displayCode) {
        this.displayCode = displayCode;
    }

    public String getDisplayDescr() {
        return displayDescr;
    }

    public void setDisplayDescr(String displayDescr) {
        this.displayDescr = displayDescr;
    }

    public String getDisplaySeqCode() {
        return displaySeqCode;
    }

    public void setDisplaySeqCode(String displaySeqCode) {
        this.displaySeqCode = displaySeqCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
