package com.zennenor.empoweredtls.model;

/**
 * The token that the login gives, with the HTTP status of its reply and the time of the
 * user's last login.
 */
public class ModelLoginResponse {
    private String access_token;
    private String token_type;
    private int statusCode;
    private String lastLoggedInTime;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getLastLoggedInTime() {
        return lastLoggedInTime;
    }
}
