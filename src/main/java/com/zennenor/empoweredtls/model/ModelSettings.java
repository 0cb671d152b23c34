/*
 * One row of the paged list that APIInterface.getUserSetting returns. Gson fills the four fields
 * by name, and the setters let the app change a row in place after it arrives. Every holder of the
 * same object then sees the change.
 */
package com.zennenor.empoweredtls.model;

/**
 * A user setting: a column that the organisation configured, and its name on screen.
 */
public class ModelSettings {
    /**
     * False when the JSON omits it, because Gson leaves an absent boolean at its default.
     */
    private boolean configured;
    private String fieldType;
    private String changedColumnName;
    private String configuredColumnName;

    public boolean isConfigured() {
        return configured;
    }

    public void setConfigured(boolean configured) {
        this.configured = configured;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public String getChangedColumnName() {
        return changedColumnName;
    }

    public void setChangedColumnName(String changedColumnName) {
        this.changedColumnName = changedColumnName;
    }

    public String getConfiguredColumnName() {
        return configuredColumnName;
    }

    public void setConfiguredColumnName(String configuredColumnName) {
        this.configuredColumnName = configuredColumnName;
    }
}
