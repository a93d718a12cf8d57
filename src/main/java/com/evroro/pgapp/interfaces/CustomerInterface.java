/*
 * Three callbacks, each receiving one Customer object, which the implementer must handle.
 */
package com.evroro.pgapp.interfaces;

import com.evroro.pgapp.entities.Customer;

public interface CustomerInterface {
    void onCustomerSelected(Customer customer);
    void onDeleted(Customer customer);

    void onCheckinCustomerSelected(Customer customer);
}
