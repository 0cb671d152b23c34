package com.zennenor.empoweredtls.model;

/**
 * One event of the calendar.
 */
public class ModelCalenderEvents {
    private String title;

    public String getTitle() {
        return title;
    }
}
