/*
 * Two callbacks, each of which receives a single Image object from its caller.
 */
package com.evroro.pgapp.interfaces;

import com.evroro.pgapp.entities.Image;

public interface ImageInterface {
    void onImageDelete(Image image);
    void onImageSelected(Image image);
}
