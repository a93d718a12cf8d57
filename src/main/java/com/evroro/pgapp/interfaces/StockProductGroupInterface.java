/*
 * Single-method callback that delivers one StockProductGroup to its implementer.
 */
package com.evroro.pgapp.interfaces;

import com.evroro.pgapp.entities.StockProductGroup;

public interface StockProductGroupInterface {
    void onProductSelected(StockProductGroup product);
}
