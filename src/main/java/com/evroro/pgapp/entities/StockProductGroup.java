/*
 * Holds one product group parsed by Gson from JSON: company, code, description, parent code,
 * image, order number, ID and a total stock count. Every field is a string except TotalStock,
 * which is an int. Only plain accessors and a toString are provided.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

public class StockProductGroup {
    @SerializedName("CpnyCode")
    private String CpnyCode;

    public int getTotalStock() {
        return TotalStock;
    }

    public void setTotalStock(int totalStock) {
        TotalStock = totalStock;
    }

    public String getCpnyCode() {
        return CpnyCode;
    }

    public void setCpnyCode(String cpnyCode) {
        CpnyCode = cpnyCode;
    }

    @SerializedName("Code")
    private String Code;

    @SerializedName("Descr")
    private String Descr;

    @SerializedName("ParentCode")
    private String ParentCode;

    @SerializedName("Image")
    private String Image;

    @SerializedName("OrderNbr")
    private String OrderNbr;

    @SerializedName("ID")
    private String ID;

    /**
     * Starts at 0, and that default also holds after Gson parsing because the implicit no-argument
     * constructor runs this initializer. A TotalStock value that is not an integer makes parsing
     * fail.
     */
    @SerializedName("TotalStock")
    private int TotalStock = 0;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getDescr() {
        return Descr;
    }

    public void setDescr(String descr) {
        Descr = descr;
    }

    public String getParentCode() {
        return ParentCode;
    }

    public void setParentCode(String parentCode) {
        ParentCode = parentCode;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getOrderNbr() {
        return OrderNbr;
    }

    public void setOrderNbr(String orderNbr) {
        OrderNbr = orderNbr;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * Returns Descr, so text views of a group show its description, or null if it was absent.
     */
    @Override
    public String toString() {
        return Descr;
    }
}
