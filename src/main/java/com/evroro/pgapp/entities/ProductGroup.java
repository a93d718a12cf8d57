package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A product group (brand) used to filter products. Code "%" stands for all groups.
 */
public class ProductGroup {
    @SerializedName("Code")
    private String code;
    @SerializedName("Descr")
    private String descr;

    /**
     * Lets Gson instantiate the class.
     */
    public ProductGroup() {
    }

    /**
     * Used for entries built in code. The code "%" must be kept exactly as is, because it stands
     * for all groups.
     */
    public ProductGroup(String code, String descr) {
        this.code = code;
        this.descr = descr;
    }

    public String getCode() {
        return code;
    }

    public String getDescr() {
        return descr;
    }

    /**
     * ArrayAdapter shows the group through this, so it returns the description.
     */
    @Override
    public String toString() {
        // A missing "Descr" returns null, which leaves that spinner row blank.
        return descr;
    }
}
