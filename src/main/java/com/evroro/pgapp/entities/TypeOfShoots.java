package com.evroro.pgapp.entities;

import com.google.gson.annotations.SerializedName;

/**
 * A kind of photo to take at check-out. The id is sent as "TypeOfShoot" with each photo; the type
 * groups the photos and is the label shown in the spinner.
 */
public class TypeOfShoots {
    /**
     * Gson fills these fields by the JSON key names; a key missing from the answer leaves the
     * field null.
     */
    @SerializedName("ID")
    private String id;
    @SerializedName("Type")
    private String type;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    /**
     * ArrayAdapter shows the kind through this, so it returns the type.
     */
    @Override
    public String toString() {
        return type;
    }
}
