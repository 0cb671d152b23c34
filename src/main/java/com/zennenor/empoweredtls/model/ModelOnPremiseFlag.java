package com.zennenor.empoweredtls.model;

/**
 * Whether the organisation runs its own server, which takes the password encoded.
 */
public class ModelOnPremiseFlag {
    private boolean onPremise;

    public boolean isOnPremise() {
        return onPremise;
    }
}
