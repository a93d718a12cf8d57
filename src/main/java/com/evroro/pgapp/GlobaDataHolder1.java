package com.evroro.pgapp;

import com.evroro.pgapp.entities.CartItem;
import com.evroro.pgapp.entities.CartItemDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The cart being built on the order screen. The order screens work on the first cart (index 0).
 */
public class GlobaDataHolder1 {

    private static GlobaDataHolder1 globaDataHolder;

    private final List<CartItem> cartList = new ArrayList<>();

    private GlobaDataHolder1() {
    }

    public static synchronized GlobaDataHolder1 getGlobaDataHolder() {
        if (globaDataHolder == null) {
            globaDataHolder = new GlobaDataHolder1();
        }
        return globaDataHolder;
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
        if (cartList.isEmpty()) {
            return result;
        }
        CartItem cart = cartList.get(0);
        CartItemDetail found = null;
        if (productCode != null) {
            for (CartItemDetail detail : cart.getList()) {
                if (productCode.equalsIgnoreCase(detail.getProductCode())) {
                    found = detail;
                    break;
                }
            }
        }
        result.put(cart, found);
        return result;
    }
}
