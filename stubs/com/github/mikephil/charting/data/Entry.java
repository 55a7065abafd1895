// Stand-in for MPAndroidChart's Entry: holds one y value.
package com.github.mikephil.charting.data;

public class Entry {

    /**
     * Only y is held; MPAndroidChart's Entry holds an x value as well.
     */
    private final float y;

    public Entry(float y) {
        this.y = y;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "Entry, y: " + y;
    }
}
