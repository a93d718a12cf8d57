/*
 * Four no-argument callbacks that the implementer must supply for its caller.
 */
package com.evroro.pgapp.interfaces;

public interface PopupInterface {
    void yesOption();
    void noOption();
    void successDialog();

    void warnDialog();
}
