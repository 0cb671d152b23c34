/*
 * Holds the dashboard settings that APIInterface.getDashboardConfig returns. Gson fills every
 * field by name from the server's JSON without running the constructor. An object built in code
 * through the constructor gets only the three message fields, so both show flags stay false.
 */
package com.zennenor.empoweredtls.model;

/**
 * The dashboard's settings: the CEO message and when it shows.
 */
public class ModelDashboardConfiguration {
    private String ceoMessageHeading;
    private String ceoMessageDescription;
    private String ceoProfilePicture;
    /**
     * Neither show flag is set by the constructor or by any setter, so each stays false unless the
     * server's JSON carries it.
     */
    private boolean showCEOMessageAfterLogin;
    private boolean showCEOMessageOnLandingPage;

    public ModelDashboardConfiguration(String ceoMessageHeading, String ceoMessageDescription, String ceoProfilePicture) {
        this.ceoMessageHeading = ceoMessageHeading;
        this.ceoMessageDescription = ceoMessageDescription;
        this.ceoProfilePicture = ceoProfilePicture;
    }

    public String getCeoMessageHeading() {
        return ceoMessageHeading;
    }

    public String getCeoMessageDescription() {
        return ceoMessageDescription;
    }

    public String getCeoProfilePicture() {
        return ceoProfilePicture;
    }

    public boolean isShowCEOMessageAfterLogin() {
        return showCEOMessageAfterLogin;
    }

    public boolean isShowCEOMessageOnLandingPage() {
        return showCEOMessageOnLandingPage;
    }
}
