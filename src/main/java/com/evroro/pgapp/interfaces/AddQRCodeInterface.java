/*
 * Single-method callback that passes one String, named email, to its implementer.
 */
package com.evroro.pgapp.interfaces;

public interface AddQRCodeInterface {
    void onAddQRConfirm(String email);
}
