/*
 * Four callbacks. One receives a product with quantity, vat and value, one receives a product to
 * delete, and two receive item and promotion ID strings.
 */
package com.evroro.pgapp.interfaces;

import com.evroro.pgapp.entities.Product;

public interface ProductInterface {
    void onProductSelected(Product product, String qty, String vat, double value);
    void onDeleteSelected(Product product);
    void onPromotionSelected(String itemID, String promotionID);

    void onPromotionItemAndDiscSelected(String itemID, String promotionID, String promotionGroup, String promotionValue);
}
