package com.evroro.pgapp.entities;

/**
 * A photo taken during a visit. Local model, not parsed from JSON. id is the kind of shot (or the
 * display code), type groups the photos on screen, isSync is "true" or "false", base64 is the
 * encoded photo sent at check-out and status is the note of a POSM photo. Fields a constructor
 * does not take remain null.
 */
public class Image {
    /**
     * There are no setters, so the fields are fixed once the object is built; any change means a
     * new Image.
     */
    private String id;
    private String type;
    private String imageName;
    private String imagePath;
    private String sessionTime;
    /**
     * isSync is text, not a boolean. Compare it to "true" with equals, since == on strings
     * compares references.
     */
    private String isSync;
    private String base64;
    private String status;

    public Image(String id, String type, String imageName, String imagePath, String sessionTime, String isSync) {
        this.id = id;
        this.type = type;
        this.imageName = imageName;
        this.imagePath = imagePath;
        this.sessionTime = sessionTime;
        this.isSync = isSync;
    }

    public Image(String id, String type, String imageName, String imagePath, String sessionTime, String isSync, String base64) {
        // Each longer constructor chains to the shorter one, so the six shared fields are assigned
        // in one place. A new field belongs at the matching step of the chain.
        this(id, type, imageName, imagePath, sessionTime, isSync);
        this.base64 = base64;
    }

    /** A POSM photo: its POSM code is both id and type, and status is its note. */
    public Image(String id, String type, String imageName, String imagePath, String sessionTime, String isSync, String base64, String status) {
        this(id, type, imageName, imagePath, sessionTime, isSync, base64);
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getImageName() {
        return imageName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getSessionTime() {
        return sessionTime;
    }

    public String getIsSync() {
        return isSync;
    }

    public String getBase64() {
        return base64;
    }

    public String getStatus() {
        return status;
    }
}
