package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A POSM (point-of-sale material) kind the user photographs. Its product code becomes the type of
 * each photo taken for it.
 */
public class POSM {
    @SerializedName("ProductCode")
    private String productCode;
    @SerializedName("ProductName")
    private String productName;

    /**
     * Lets Gson instantiate the class.
     */
    public POSM() {
    }

    /**
     * Used for a POSM built in code, such as a default entry. Both values are kept as given, null
     * included.
     */
    public POSM(String productCode, String productName) {
        this.productCode = productCode;
        this.productName = productName;
    }

    public String getProductCode() {
        return productCode;
    }

    /**
     * ArrayAdapter shows the POSM through this, so it returns the product name.
     */
    @Override
    public String toString() {
        // A missing "ProductName" returns null, which leaves that spinner row blank.
        return productName;
    }
}
