/*
 * Two callbacks, each of which receives a single Notification object from its caller.
 */
package com.evroro.pgapp.interfaces;

import com.evroro.pgapp.entities.Notification;

public interface NotifyRecyclerInterface {
    void notifySelected(Notification notification);
    void delete(Notification notification);
}
