/*
 * Single-method callback that delivers one Document to its implementer.
 */
package com.evroro.pgapp.interfaces;

import com.evroro.pgapp.entities.Document;

public interface GuideDocumentInterface {
    void onSelected(Document document);
}
