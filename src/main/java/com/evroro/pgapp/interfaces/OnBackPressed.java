/*
 * Single no-argument callback with the same name as the Activity back method.
 */
package com.evroro.pgapp.interfaces;

public interface OnBackPressed {
    void onBackPressed();
}
