package com.evroro.pgapp;

import com.evroro.pgapp.entities.Product;
import com.evroro.pgapp.entities.ProductGift;
import com.evroro.pgapp.entities.PromotionC;
import com.evroro.pgapp.entities.StockProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide state: the last GPS fix, written by GoogleService, and a singleton holding the lists
 * shared between screens. The lists are never null and are changed in place by callers.
 */
public class GlobaDataHolder {

    /**
     * The last GPS fix. 0 until GoogleService gets a location.
     */
    public static double lat;
    public static double lng;
    public static double accuracy;

    private static GlobaDataHolder globaDataHolder;

    private final List<StockProduct.Lot> productLotList = new ArrayList<>();
    private final List<ProductGift> productGiftList = new ArrayList<>();
    private final List<PromotionC> promotionCList = new ArrayList<>();
    private final List<Product> productList = new ArrayList<>();

    private GlobaDataHolder() {
    }

    public static synchronized GlobaDataHolder getGlobaDataHolder() {
        if (globaDataHolder == null) {
            globaDataHolder = new GlobaDataHolder();
        }
        return globaDataHolder;
    }

    /**
     * Lots scanned by QR code for the current order.
     */
    public List<StockProduct.Lot> getProductLotList() {
        return productLotList;
    }

    /**
     * Gifts chosen on the gift screen.
     */
    public List<ProductGift> getProductGiftList() {
        return productGiftList;
    }

    public List<PromotionC> getPromotionCList() {
        return promotionCList;
    }

    public List<Product> getProductList() {
        return productList;
    }
}
