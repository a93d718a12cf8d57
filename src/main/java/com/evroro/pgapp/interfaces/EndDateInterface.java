/*
 * Two callbacks, each of which receives a single StockProduct.Lot from its caller.
 */
package com.evroro.pgapp.interfaces;

import com.evroro.pgapp.entities.StockProduct;

public interface EndDateInterface {
    void onDateSelected(StockProduct.Lot lot);
    void onDeleteSelected(StockProduct.Lot lot);

}
