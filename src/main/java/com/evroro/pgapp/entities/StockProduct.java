/*
 * Represents one product in a stock count as Gson reads it from JSON: code, name, quantity, count
 * code, a total amount and a nested list of Lot entries. Each Lot carries an expiry date,
 * quantity, QR code, lot ID and product details from JSON. It also has unannotated fields (new and
 * delete flags, a child JSONArray, index, unit, shop, supplier, channel and product date), which
 * default Gson settings map by field name. The getters for the lot list and the amount replace
 * null with fallbacks, so callers can iterate or parse without null checks.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class StockProduct {

    @SerializedName("ProductCode")
    private String productCode;

    @SerializedName("ProductName")
    private String productName;

    @SerializedName("Qty")
    private String qty;

    @SerializedName("CountCode")
    private String countCode;

    @SerializedName("ListLot")
    private
    List<Lot> list;

    @SerializedName("Amount")
    private String amount;

    /**
     * Gson uses this no-argument constructor when parsing. It sets qty to "0", so a product whose
     * JSON lacks Qty reads as zero instead of null.
     */
    public StockProduct(){
        qty = "0";
    }

    /**
     * For manual construction. It leaves countCode and the lot list null and skips the "0"
     * default, so a null qty argument stays null.
     */
    public StockProduct(String productCode, String productName, String qty, String amount) {
        this.productCode = productCode;
        this.productName = productName;
        this.qty = qty;
        this.amount = amount;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getCountCode() {
        return countCode;
    }

    public void setCountCode(String countCode) {
        this.countCode = countCode;
    }

    /**
     * When no lots were set, this returns a new empty ArrayList each call, so lots added to that
     * result are not stored. Call setList first to attach a list that keeps additions.
     */
    public List<Lot> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    public void setList(List<Lot> list) {
        this.list = list;
    }

    /**
     * Falls back to "0" when Amount is missing. There is no setter, so amount comes only from JSON
     * or the four-argument constructor.
     */
    public String getAmount() {
        return amount == null ? "0" : amount;
    }

    /**
     * Static, so Gson can create it without an enclosing StockProduct. Its implicit no-argument
     * constructor runs the field defaults below during parsing.
     */
    public static class Lot {

        @SerializedName("ExpireDate")
        private String expireDate;

        @SerializedName("Qty")
        private String qty;

        /**
         * Starts as an empty string, so getQrCode returns non-null unless JSON or a caller stores
         * null.
         */
        @SerializedName("QRCode")
        private String qrCode = "";

        @SerializedName("LotID")
        private String lotID;

        /**
         * The new and delete flags have no JSON key annotation and start as false until a setter
         * changes them.
         */
        private boolean isNew;

        private boolean isDelete;

        /**
         * Holds child entries as an org.json JSONArray. This class only stores and returns it.
         */
        private JSONArray lstChild;

        @SerializedName("ProductCode")
        private String productCode;
        @SerializedName("ProductName")
        private String productName;
        private boolean onlyQRBox;
        /**
         * Both start as "---", so their getters return that text rather than null until a setter
         * runs.
         */
        private String qtyIndex = "---";
        private String Unit = "---";
        /**
         * setIsDelete and setDelete both write isDelete, and getIsDelete reads it.
         */
        public void setIsDelete(boolean delete) {
            isDelete = delete;
        }

        public boolean getIsDelete() {
            return isDelete;
        }

        public void setNew(boolean aNew) {
            isNew = aNew;
        }

        public boolean getNew() {
            return isNew;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getQrCode() {
            return qrCode;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public void setExpireDate(String expireDate) {
            this.expireDate = expireDate;
        }

        public String getQty() {
            return qty;
        }

        public void setQty(String qty) {
            this.qty = qty;
        }

        public String getLotID() {
            return lotID;
        }

        public void setLotID(String lotID) {
            this.lotID = lotID;
        }

        public JSONArray getLstChild() {
            return lstChild;
        }

        public void setLstChild(JSONArray lstChild) {
            this.lstChild = lstChild;
        }

        public void setQtyIndex(String qtyIndex) {
            this.qtyIndex = qtyIndex;
        }

        public String getQtyIndex() {
            return qtyIndex;
        }

        public void setUnit(String unit) {
            Unit = unit;
        }

        public String getUnit() {
            return Unit;
        }

        public String getChannelCode() {
            return channelCode;
        }

        public String getProductDate() {
            return productDate;
        }

        public String getShopCode() {
            return shopCode;
        }

        public String getShopName() {
            return shopName;
        }

        public String getSupplierCode() {
            return supplierCode;
        }

        public String getSupplierName() {
            return supplierName;
        }

        /**
         * Channel, product date, shop and supplier details have no JSON key annotation. They are
         * written through the setters below, or by Gson using the field names.
         */
        private String channelCode;
        private String productDate;
        private String shopCode;
        private String shopName;
        private String supplierCode;
        private String supplierName;

        public void setChannelCode(String channelCode) {
            this.channelCode = channelCode;
        }

        public void setDelete(boolean delete) {
            isDelete = delete;
        }

        public void setProductDate(String productDate) {
            this.productDate = productDate;
        }

        public void setShopCode(String shopCode) {
            this.shopCode = shopCode;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setSupplierCode(String supplierCode) {
            this.supplierCode = supplierCode;
        }

        public void setSupplierName(String supplierName) {
            this.supplierName = supplierName;
        }

        public void setOnlyQRBox(boolean onlyQRBox) {
            this.onlyQRBox = onlyQRBox;
        }

        public boolean getOnlyQRBox() {
            return onlyQRBox;
        }
    }
}
