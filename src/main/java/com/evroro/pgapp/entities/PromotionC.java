/*
 * Plain mutable holder for one promotion choice. It has no Gson annotations, so callers fill it
 * through setters. It keeps a price, a conversion factor, and both an absolute and a percentage
 * line discount, but no code links these, so each must be set on its own.
 */
package com.evroro.pgapp.entities;

import java.util.List;

public class PromotionC {
    /**
     * box and odd are strings, not numbers, so any quantity arithmetic on them needs a parse by
     * the caller.
     */
    private String box;
    private String odd;
    private String type;
    private String code;
    private String name;
    private double price;
    private int cnvtFact;
    /**
     * lineDisc and lineDiscPercent are independent doubles that both default to 0.0; setting one
     * never updates the other.
     */
    private double lineDisc;
    private double lineDiscPercent;

    public double getLineDiscPercent() {
        return lineDiscPercent;
    }

    public void setLineDiscPercent(double lineDiscPercent) {
        this.lineDiscPercent = lineDiscPercent;
    }

    // List product promotion C
    private List<Product> listProductPromotion;
    // Current product selected to buy
    private String productSelected;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCnvtFact() {
        return cnvtFact;
    }

    public void setCnvtFact(int cnvtFact) {
        this.cnvtFact = cnvtFact;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getLineDisc() {
        return lineDisc;
    }

    public void setLineDisc(double lineDisc) {
        this.lineDisc = lineDisc;
    }

    public String getBox() {
        return box;
    }

    public void setBox(String box) {
        this.box = box;
    }

    public String getOdd() {
        return odd;
    }

    public void setOdd(String odd) {
        this.odd = odd;
    }

    public String getProductSelected() {
        return productSelected;
    }

    public void setProductSelected(String productSelected) {
        this.productSelected = productSelected;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show up in
     * this object. It is null until setListProductPromotion is called.
     */
    public List<Product> getListProductPromotion() {
        return listProductPromotion;
    }

    public void setListProductPromotion(List<Product> listProductPromotion) {
        this.listProductPromotion = listProductPromotion;
    }
}
