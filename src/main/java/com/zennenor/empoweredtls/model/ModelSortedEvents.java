package com.zennenor.empoweredtls.model;

import java.util.List;

/**
 * The calendar events of one day (date as yyyy-MM-dd).
 */
public class ModelSortedEvents {
    private String date;
    private List<ModelCalenderEvents> calenderEventsArrayList;

    public String getDate() {
        return date;
    }

    public List<ModelCalenderEvents> getCalenderEventsArrayList() {
        return calenderEventsArrayList;
    }
}
