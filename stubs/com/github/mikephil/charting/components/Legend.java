// Stand-in for MPAndroidChart's Legend: a plain holder of the enabled flag.
package com.github.mikephil.charting.components;

public class Legend {

    /**
     * Stored only; this PieChart never draws a legend.
     */
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
