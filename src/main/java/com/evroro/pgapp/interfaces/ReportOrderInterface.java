/*
 * Two callbacks: one receives a CartItem, and the other receives a CartItem plus a reason String.
 */
package com.evroro.pgapp.interfaces;

import com.evroro.pgapp.entities.CartItem;

public interface ReportOrderInterface {
    void onOrderSelected(CartItem item);
    void onDelete(CartItem item, String reason);
}
