package com.google.firebase.iid;

/**
 * Stand-in for Firebase's InstanceIdResult (see {@link FirebaseInstanceId}): the token that
 * getInstanceId() hands back.
 */
public class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
