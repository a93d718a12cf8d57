/*
 * Response envelope with a message code, a Success flag and the SalesTL payload under returnObj.
 * success is false when the key is missing, and the payload may be null.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

public class SalesTLResponse
{
    @SerializedName("MessageCode")
    private String msg;
    @SerializedName("returnObj")
    private SalesTL salesTL;
    @SerializedName("Success")
    private boolean success;

    public String getMsg() {
        return msg;
    }

    public SalesTL getSalesTL() {
        return salesTL;
    }

    public boolean getSuccess(){
        return success;
    }
}
