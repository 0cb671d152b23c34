package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Legend, because that library is not served here: whether the
 * chart draws its legend (a colour square per slice and the data set's label) under the pie.
 */
public class Legend {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
