/*
 * Single-method callback that hands one String to its implementer.
 */
package com.evroro.pgapp.interfaces;

public interface AddInterface {
    void onSuccesful(String message);
}
