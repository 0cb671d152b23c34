/*
 * Profile that APIInterface.getUserDetails returns for the signed-in user and getMyTeam returns
 * once per team member; Gson fills it, and the getters only read.
 */
package com.zennenor.empoweredtls.model;

/**
 * The profile of a user.
 */
public class ModelProfile {
    private int userId;
    private String userName;
    private String emailId;

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmailId() {
        return emailId;
    }
}
