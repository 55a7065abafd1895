// Stand-in for MPAndroidChart's PieDataSet: the slice entries, their colours and slice spacing.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    private static final int DEFAULT_COLOR = Color.rgb(140, 234, 255);

    private final List<PieEntry> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<Integer>();
    /**
     * drawIcons, iconsOffset and selectionShift are stored only and nothing reads them.
     * MPAndroidChart draws entry icons and shifts a highlighted slice by the selection shift.
     */
    private boolean drawIcons = true;
    private float sliceSpace = 0f;
    private MPPointF iconsOffset = new MPPointF(0, 0);
    private float selectionShift = 18f;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<PieEntry>();
        this.label = label;
    }

    public void setDrawIcons(boolean drawIcons) {
        this.drawIcons = drawIcons;
    }

    /** Gap between slices, in dp. */
    public void setSliceSpace(float sliceSpace) {
        this.sliceSpace = sliceSpace;
    }

    public void setIconsOffset(MPPointF iconsOffset) {
        this.iconsOffset = iconsOffset;
    }

    public void setSelectionShift(float selectionShift) {
        this.selectionShift = selectionShift;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors != null ? colors : new ArrayList<Integer>();
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    /** Colour for the slice at index, cycling through the colour list. */
    public int getColor(int index) {
        if (colors.isEmpty()) {
            return DEFAULT_COLOR;
        }
        return colors.get(index % colors.size());
    }

    public float getSliceSpace() {
        return sliceSpace;
    }
}
