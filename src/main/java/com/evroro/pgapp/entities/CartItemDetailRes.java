/*
 * Wraps a response holding product lines under ListProductDetail and gifts under ListGift; both
 * getters return null when their key is absent.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartItemDetailRes {

    @SerializedName("ListProductDetail")
    private List<CartItemDetail> list;

    @SerializedName("ListGift")
    private List<GiftReport> giftList;

    public List<GiftReport> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<GiftReport> giftList) {
        this.giftList = giftList;
    }

    public List<CartItemDetail> getList() {
        return list;
    }

    public void setList(List<CartItemDetail> list) {
        this.list = list;
    }
}
