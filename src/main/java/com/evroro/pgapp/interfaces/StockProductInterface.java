/*
 * Three callbacks: one receives a StockProduct, one receives a StockProduct with a quantity
 * String, and one receives an error String.
 */
package com.evroro.pgapp.interfaces;

import com.evroro.pgapp.entities.StockProduct;

public interface StockProductInterface {
    void onProductSelected(StockProduct product);
    void onQtySelected(StockProduct product, String qty);
    void onQtySelectedError(String error);
}
