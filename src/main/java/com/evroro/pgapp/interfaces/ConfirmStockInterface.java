/*
 * Single no-argument callback that implementers provide for their caller.
 */
package com.evroro.pgapp.interfaces;

public interface ConfirmStockInterface {
    void onConfirmSelected();
}
