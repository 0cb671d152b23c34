package com.zennenor.empoweredtls.model;

/**
 * One option of an assessment question; selected marks the user's choice.
 */
public class ModelOptions {
    private boolean selected;
    private int assessmentOptionID;
    private String optionText;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getAssessmentOptionID() {
        return assessmentOptionID;
    }

    public String getOptionText() {
        return optionText;
    }
}
