package com.zennenor.empoweredtls.model;

/**
 * Which course tabs the organisation shows.
 */
public class ModelGetShowtab {
    private String value;

    public String getValue() {
        return value;
    }
}
