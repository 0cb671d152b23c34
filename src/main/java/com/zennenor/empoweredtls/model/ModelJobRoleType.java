package com.zennenor.empoweredtls.model;

/**
 * A job role that the user can choose.
 */
public class ModelJobRoleType {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
