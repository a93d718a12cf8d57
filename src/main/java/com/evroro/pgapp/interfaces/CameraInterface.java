/*
 * Single-method callback that passes one path String to its implementer.
 */
package com.evroro.pgapp.interfaces;

public interface CameraInterface {
    void onPath(String path);
}
