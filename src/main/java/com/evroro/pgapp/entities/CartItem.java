package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * An order. Either a row of the order report read from the server, or the cart being built on the
 * order screen, whose lines are in getList.
 */
public class CartItem {
    @SerializedName("Code")
    private String code;
    @SerializedName("ContractCode")
    private String contractCode;
    @SerializedName("Note")
    private String note;
    @SerializedName("CustCode")
    private String custCode;
    @SerializedName("CustName")
    private String custName;
    /**
     * A number sent as a string; callers parse it with Double.parseDouble.
     */
    @SerializedName("Amount")
    private String amount;
    @SerializedName("OrderDate")
    private String orderDate;
    /**
     * May be empty or null when the order has no program.
     */
    @SerializedName("Program")
    private String program;
    @SerializedName("CpnyCode")
    private String cpnyCode;
    @SerializedName("Salesman")
    private String salesman;
    /**
     * A quantity sent as a string, like Amount.
     */
    @SerializedName("TotalQty")
    private String totalQty;
    /**
     * Null after parsing without "ListProductDetail", until getList sets an empty list.
     */
    @SerializedName("ListProductDetail")
    private List<CartItemDetail> list;

    /**
     * Used for the cart built on the order screen. The setters fill company, salesman and
     * quantity, and getList holds the lines.
     */
    public CartItem() {
    }

    public String getCode() {
        return code;
    }

    public String getContractCode() {
        return contractCode;
    }

    public String getNote() {
        return note;
    }

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    public String getCustName() {
        return custName;
    }

    public String getAmount() {
        return amount;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getProgram() {
        return program;
    }

    public void setCpnyCode(String cpnyCode) {
        this.cpnyCode = cpnyCode;
    }

    public void setSalesman(String salesman) {
        this.salesman = salesman;
    }

    public void setTotalQty(String totalQty) {
        this.totalQty = totalQty;
    }

    /**
     * Returns the stored list itself, so callers add and remove lines on it. A null list is
     * replaced by a new empty one that is kept.
     */
    public List<CartItemDetail> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Replaces the stored list. A list got earlier from getList is no longer the one kept.
     */
    public void setList(List<CartItemDetail> list) {
        this.list = list;
    }
}
