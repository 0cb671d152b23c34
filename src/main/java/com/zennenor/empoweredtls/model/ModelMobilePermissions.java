package com.zennenor.empoweredtls.model;

/**
 * Whether the user may use one feature of the app, named by its code.
 */
public class ModelMobilePermissions {
    private String code;
    private boolean access;

    public String getCode() {
        return code;
    }

    public boolean getAccess() {
        return access;
    }
}
