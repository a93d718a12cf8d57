/*
 * Binds one element of the "Discounts" JSON array onto five String fields through Gson's
 * @SerializedName key mapping.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

public class Discounts {
    @SerializedName("DiscID")
    private String discID;

    @SerializedName("Descr")
    private String descr;

    @SerializedName("DiscClass")
    private String discClass;

    @SerializedName("DiscType")
    private String discType;

    /**
     * ID is a String here, while DiscSeqs holds ID as a long, so matching the two needs a
     * conversion.
     */
    @SerializedName("ID")
    private String ID;

    /**
     * Only this five-argument constructor exists, with no no-argument one. Gson then allocates
     * instances without running any constructor, and fields absent from the JSON stay null.
     */
    public Discounts(String discID, String descr, String discClass, String discType, String ID) {
        this.discID    = discID;
        this.descr     = descr;
        this.discClass = discClass;
        this.discType  = discType;
        this.ID        = ID;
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

    public String getDiscClass() {
        return discClass;
    }

    public void setDiscClass(String discClass) {
        this.discClass = discClass;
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
}
