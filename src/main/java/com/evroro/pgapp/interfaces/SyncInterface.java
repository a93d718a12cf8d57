/*
 * Two no-argument callbacks, one for the success outcome and one for the failure outcome.
 */
package com.evroro.pgapp.interfaces;

public interface SyncInterface {
    void onSyncSuccess();
    void onSyncFail();
}
