package com.zennenor.empoweredtls.model;

/**
 * Whether the user accepted the terms and conditions and changed the first password.
 */
public class ModelIsTermsAndPassword {
    private boolean termsConditionsAccepted;
    private boolean passwordModified;

    public boolean isTermsConditionsAccepted() {
        return termsConditionsAccepted;
    }

    public boolean isPasswordModified() {
        return passwordModified;
    }
}
