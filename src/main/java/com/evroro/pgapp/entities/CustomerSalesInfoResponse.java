/*
 * Wraps a single results object holding a sales amount with check-in and check-out times; getItem
 * returns null when the key is absent.
 */
package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

public class CustomerSalesInfoResponse {
    @SerializedName("results")
    private CustomerSalesInfo item;

    public CustomerSalesInfo getItem() {
        return item;
    }

    public void setItem(CustomerSalesInfo item) {
        this.item = item;
    }

    /**
     * An inner rather than static nested class, so creating one with new outside this type needs
     * an enclosing CustomerSalesInfoResponse instance.
     */
    public class CustomerSalesInfo{
        @SerializedName("Amount")
        private double amount;

        /**
         * Both times stay as raw strings, while the amount is a double that defaults to 0.0.
         */
        @SerializedName("CheckoutTime")
        private String checkoutTime;

        @SerializedName("CheckinTime")
        private String checkinTime;

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public String getCheckinTime() {
            return checkinTime;
        }

        public void setCheckinTime(String checkinTime) {
            this.checkinTime = checkinTime;
        }

        public String getCheckoutTime() {
            return checkoutTime;
        }

        public void setCheckoutTime(String checkoutTime) {
            this.checkoutTime = checkoutTime;
        }
    }
}
