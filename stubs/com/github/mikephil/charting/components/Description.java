// Stand-in for MPAndroidChart's Description: a plain holder of the enabled flag.
package com.github.mikephil.charting.components;

public class Description {

    /**
     * Stored only; this PieChart never draws a description.
     */
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
