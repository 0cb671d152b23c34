/*
 * Reply of APIInterface.getOrganizationDetail; Gson fills both fields by name, and any field
 * missing from the reply stays null.
 */
package com.zennenor.empoweredtls.model;

/**
 * The organisation of the signed-in user.
 */
public class ModelOrganizationDetails {
    private String subOrgValue;
    private String customerCode;

    public String getSubOrgValue() {
        return subOrgValue;
    }

    public String getCustomerCode() {
        return customerCode;
    }
}
