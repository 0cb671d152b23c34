/*
 * Holds plain settings that a dialog reads through the getters to pick its look, its texts and its
 * buttons. Nothing links the fields to each other, so callers must set every value the dialog
 * needs. Any field left unset keeps Java's default: false for the flags and null for the texts.
 */
package com.zennenor.empoweredtls.model;

/**
 * The configuration of a {@link com.zennenor.empoweredtls.dialog.CustomAlertDialog}: its look,
 * texts and which buttons it shows.
 */
public class ModelAlertDialog {
    /**
     * success and info are separate flags; nothing here stops both from being true, or both false.
     */
    private boolean success;
    private boolean info;
    /**
     * Title and message are stored as given and stay null until they are set.
     */
    private String alertTitle;
    private String alertMsg;
    /**
     * Each button flag starts false, so a button is enabled only after its setter is called with
     * true.
     */
    private boolean positiveEnabled;
    private boolean negativeEnabled;
    private boolean neutralEnabled;
    /**
     * The labels are independent of the enable flags: an enabled button can still have a null
     * label if its text setter is never called.
     */
    private String textPositiveBtn;
    private String textNegativeBtn;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isInfo() {
        return info;
    }

    public void setInfo(boolean info) {
        this.info = info;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }

    public String getAlertMsg() {
        return alertMsg;
    }

    public void setAlertMsg(String alertMsg) {
        this.alertMsg = alertMsg;
    }

    public boolean isPositiveEnabled() {
        return positiveEnabled;
    }

    public void setPositiveEnabled(boolean positiveEnabled) {
        this.positiveEnabled = positiveEnabled;
    }

    public boolean isNegativeEnabled() {
        return negativeEnabled;
    }

    public void setNegativeEnabled(boolean negativeEnabled) {
        this.negativeEnabled = negativeEnabled;
    }

    public void setNeutralEnabled(boolean neutralEnabled) {
        this.neutralEnabled = neutralEnabled;
    }

    public String getTextPositiveBtn() {
        return textPositiveBtn;
    }

    public void setTextPositiveBtn(String textPositiveBtn) {
        this.textPositiveBtn = textPositiveBtn;
    }

    public String getTextNegativeBtn() {
        return textNegativeBtn;
    }

    public void setTextNegativeBtn(String textNegativeBtn) {
        this.textNegativeBtn = textNegativeBtn;
    }
}
