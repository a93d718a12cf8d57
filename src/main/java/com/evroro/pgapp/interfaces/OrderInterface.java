/*
 * Single-method callback that delivers one Order to its implementer.
 */
package com.evroro.pgapp.interfaces;

import com.evroro.pgapp.entities.Order;

public interface OrderInterface {
    void onOrderSelected(Order order);
}
