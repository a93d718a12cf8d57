/*
 * Holds a display code and description, with an optional position and sequence code. Instances are
 * built only through its constructors, because no no-argument constructor exists and no Gson
 * annotations are present. toString returns the description, so any list that renders its items
 * through toString shows descr.
 */
package com.evroro.pgapp.entities;

public class DisplayImage {
    private String displayCode;
    private String descr;
    private String displayPosition;
    private String displaySeqCode;

    public DisplayImage(String displayCode, String descr, String displayPosition) {
        this.displayCode = displayCode;
        this.descr = descr;
        this.displayPosition = displayPosition;
    }

    /**
     * The three overloads set two, three or four fields, and any field not passed stays null. For
     * example, this two-argument form leaves displayPosition and displaySeqCode null until their
     * setters run.
     */
    public DisplayImage(String displayCode, String descr) {
        this.displayCode = displayCode;
        this.descr = descr;
    }

    public DisplayImage(String displayCode, String descr, String displayPosition, String displaySeqCode) {
        this.displayCode = displayCode;
        this.descr = descr;
        this.displayPosition = displayPosition;
        this.displaySeqCode = displaySeqCode;
    }

    public String getDisplaySeqCode() {
        return displaySeqCode;
    }

    public void setDisplaySeqCode(String displaySeqCode) {
        this.displaySeqCode = displaySeqCode;
    }

    public String getDisplayPosition() {
        return displayPosition;
    }

    public void setDisplayPosition(String displayPosition) {
        this.displayPosition = displayPosition;
    }

    public String getDisplayCode() {
        return displayCode;
    }

    public void setDisplayCode(String displayCode) {
        this.displayCode = displayCode;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    @Override
    public String toString() {
        // Returns descr unchanged. A null description makes toString return null, and string
        // concatenation would then show the text "null".
        return this.descr;
    }
}
