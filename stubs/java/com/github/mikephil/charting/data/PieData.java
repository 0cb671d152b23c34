package com.github.mikephil.charting.data;

import android.graphics.Color;

/**
 * Stand-in for MPAndroidChart's PieData, because that library is not served here: one data set
 * and how its values are written on the slices (text size in dp, text colour).
 */
public class PieData {
    private final PieDataSet dataSet;
    private float valueTextSize = 13;
    private int valueTextColor = Color.BLACK;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
