/*
 * Single-method callback that delivers one AddressCode object to its implementer.
 */
package com.evroro.pgapp.interfaces;

import com.evroro.pgapp.entities.AddressCode;

public interface AddressInterface {
    void onAdress(AddressCode addressCode);
}
