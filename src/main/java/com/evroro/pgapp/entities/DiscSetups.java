/*
 * Binds one element of the "OM_DiscSetups" JSON array onto five String fields through Gson, with
 * each @SerializedName tying a capitalised key to its field.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

public class DiscSetups {
    @SerializedName("DiscID")
    private String discID;

    @SerializedName("Descr")
    private String descr;

    @SerializedName("DiscType")
    private String discType;

    /**
     * ID and Sorted are both Strings here, unlike the long ID in DiscSeqs. Ordering by sorted
     * therefore needs parsing first, because as text "10" sorts before "9".
     */
    @SerializedName("ID")
    private String ID;

    @SerializedName("Sorted")
    private String sorted;

    /**
     * Arguments follow field-declaration order. All five are Strings, so a swapped pair still
     * compiles.
     */
    public DiscSetups(String discID, String descr, String discType, String ID, String sorted) {
        this.discID   = discID;
        this.descr    = descr;
        this.discType = discType;
        this.ID       = ID;
        this.sorted   = sorted;
    }

    /**
     * The empty constructor leaves every field null, and Gson can use it when building instances
     * from JSON.
     */
    public DiscSetups() {

    }

    public String getDiscID() {
        return discID;
    }

    public void setDiscID(String discID) {
        this.discID = discID;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public String getDiscType() {
        return discType;
    }

    public void setDiscType(String discType) {
        this.discType = discType;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getSorted() {
        return sorted;
    }

    public void setSorted(String sorted) {
        this.sorted = sorted;
    }
}
