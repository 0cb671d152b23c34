package com.zennenor.empoweredtls.model;

/**
 * A notification for the user; its type and url say what it opens.
 */
public class ModelNotification {
    private int id;
    private String type;
    private String url;
    private String message;
    private boolean read;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getMessage() {
        return message;
    }

    public boolean isRead() {
        return read;
    }
}
