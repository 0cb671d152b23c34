/*
 * News item that Gson fills from the server's JSON; the getters hand each value to the screen
 * unchanged.
 */
package com.zennenor.empoweredtls.model;

/**
 * A news item.
 */
public class ModelNewsUpdate {
    private String headline;
    private String detailDescription;
    /**
     * Either media path may be missing from the JSON, and then its getter returns null.
     */
    private String imagePath;
    private String videoPath;

    public String getHeadline() {
        return headline;
    }

    public String getDetailDescription() {
        return detailDescription;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
