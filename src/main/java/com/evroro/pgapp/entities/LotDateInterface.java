package com.evroro.pgapp.entities;

/**
 * Callback of CheckQtyDialog: hands back the lot whose expiry date and quantity the user set.
 * It has a single method, so callers pass lambdas.
 */
public interface LotDateInterface {
    /**
     * Adding a second abstract method here would stop every lambda implementation from compiling.
     */
    void onDateLot(StockProduct.Lot lot);
}
