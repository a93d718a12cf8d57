/*
 * Binds one "DisplayDetails" JSON element onto four String fields through Gson: sequence, break
 * and display codes plus a customer code.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so the implicit no-argument one applies and any key missing from the
 * JSON leaves its field null.
 */
public class DisplayDetail {

    @SerializedName("DisplaySeqCode")
    private String displaySeqCode;

    @SerializedName("DisplayBreakCode")
    private String displayBreakCode;

    @SerializedName("DisplayCode")
    private String displayCode;

    /**
     * The JSON key "CustomerCode" maps to the shorter field custCode. The accessors use the
     * CustCode spelling while the JSON name stays CustomerCode.
     */
    @SerializedName("CustomerCode")
    private String custCode;

    public String getDisplaySeqCode() {
        return displaySeqCode;
    }

    public void setDisplaySeqCode(String displaySeqCode) {
        this.displaySeqCode = displaySeqCode;
    }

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

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }
}
