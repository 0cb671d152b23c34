package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's PieEntry, because that library is not served here: one slice's
 * value. See {@link com.github.mikephil.charting.charts.PieChart}.
 */
public class PieEntry {
    private final float value;

    public PieEntry(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
