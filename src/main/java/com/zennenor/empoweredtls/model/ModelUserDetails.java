package com.zennenor.empoweredtls.model;

/**
 * The name and e-mail of the signed-in user.
 */
public class ModelUserDetails {
    private String userName;
    private String emailId;

    public String getUserName() {
        return userName;
    }

    public String getEmailId() {
        return emailId;
    }
}
