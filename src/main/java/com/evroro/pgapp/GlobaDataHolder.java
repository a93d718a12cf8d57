package com.evroro.pgapp;

import com.evroro.pgapp.entities.CartItem;
import com.evroro.pgapp.entities.CartItemDetail;
import com.evroro.pgapp.entities.Product;
import com.evroro.pgapp.entities.ProductGift;
import com.evroro.pgapp.entities.PromotionC;
import com.evroro.pgapp.entities.StockProduct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * App-wide state: the last GPS fix, written by GoogleService, and a singleton holding the lists
 * shared between screens. The lists are never null and are changed in place by callers.
 * It also holds the cart being built on the order screen. The order screens work on the first cart
 * (index 0).
 */
public class GlobaDataHolder {

    /**
     * The last GPS fix. 0 until GoogleService gets a location.
     */
    public static double lat;
    /**
     * Like lat, 0 until GoogleService writes a fix; accuracy is only as fresh as that fix.
     */
    public static double lng;
    public static double accuracy;

    /**
     * Built lazily under the class lock, so concurrent first callers share one instance.
     */
    private static GlobaDataHolder globaDataHolder;

    /**
     * Final and built here, so the getters never return null and every screen shares the same
     * lists.
     */
    private final List<StockProduct.Lot> productLotList = new ArrayList<>();
    private final List<ProductGift> productGiftList = new ArrayList<>();
    private final List<PromotionC> promotionCList = new ArrayList<>();
    private final List<Product> productList = new ArrayList<>();
    private final List<CartItem> cartList = new ArrayList<>();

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

    /**
     * The carts, never null; callers add, clear and read them in place.
     */
    public List<CartItem> getCartList() {
        return cartList;
    }

    /**
     * Looks productCode up in the first cart. Returns an empty map when there is no cart,
     * otherwise one entry: the first cart mapped to its line for productCode (case ignored), or
     * to null when the cart has no such line yet.
     */
    public HashMap<CartItem, CartItemDetail> indexItem0(String productCode) {
        HashMap<CartItem, CartItemDetail> result = new HashMap<>();
        // With no cart, the map is empty rather than holding a null key, so callers can tell "no
        // cart" from "no line".
        if (cartList.isEmpty()) {
            return result;
        }
        CartItem cart = cartList.get(0);
        CartItemDetail found = null;
        // A null code matches no line, which gives { cart -> null }.
        if (productCode != null) {
            for (CartItemDetail detail : cart.getList()) {
                if (productCode.equalsIgnoreCase(detail.getProductCode())) {
                    found = detail;
                    break;
                }
            }
        }
        // The cart is the key so the caller gets the cart and its line in one call.
        result.put(cart, found);
        return result;
    }
}
