/*
 * Two callbacks: one receives a StockProduct and two quantity strings, and the other takes no
 * arguments.
 */
package com.evroro.pgapp.interfaces;

import com.evroro.pgapp.entities.StockProduct;

public interface CheckStockQtyInterface {
    void onQtyChecked(StockProduct stockProduct, String qty, String qtyAvai);
    void onBack();
}
