/*
 * Single callback that receives a list position as an int.
 */
package com.evroro.pgapp.interfaces;

public interface ProductScanInterface {
    void deleteProductScan(int position);
}
