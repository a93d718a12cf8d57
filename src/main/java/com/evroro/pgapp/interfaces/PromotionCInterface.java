/*
 * Two callbacks: one receives a type code with item details as strings, and the other takes no
 * arguments.
 */
package com.evroro.pgapp.interfaces;

public interface PromotionCInterface {
    void onProductSelected(int type, String itemID, String qty, String unit, String addQty);
    void onSaveProduct();
}
