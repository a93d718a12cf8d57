/*
 * Two callbacks: one receives a product, quantity, unit, value and vat, and the other takes no
 * arguments.
 */
package com.evroro.pgapp.interfaces;

import com.evroro.pgapp.entities.Product;

public interface CheckQtyInterface {
    void onQtyChecked(Product product, String qty, String unit, double value, double vat);
    void onBack();
}
