// Stand-in for MPAndroidChart's PieChart: a plain view that draws one arc per entry with labels, hole and center text, reports taps on slices
// and hands taps, double taps, long presses and flings to its gesture listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class PieChart extends View {

    /**
     * Kept only for the getters: this view draws neither, while MPAndroidChart draws an enabled
     * description and legend.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint centerTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private PieData data;
    private boolean usePercentValues = false;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;
    /**
     * The drag friction and rotationEnabled are stored only, and slices never turn under a drag
     * here. In MPAndroidChart an enabled pie rotates with the finger and keeps turning after a
     * fling.
     */
    private float dragDecelerationFrictionCoef = 0.9f;
    private CharSequence centerText = "";
    private boolean drawHoleEnabled = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private OnChartValueSelectedListener listener;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    /**
     * Recorded but never drawn; MPAndroidChart pushes a highlighted slice outward by the data
     * set's selection shift.
     */
    private Highlight[] highlighted;
    private OnChartGestureListener gestureListener;
    private final GestureDetector gestureDetector;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        holePaint.setStyle(Paint.Style.FILL);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setColor(Color.BLACK);
        centerTextPaint.setTextSize(sp(12f));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                gestureListener.onChartSingleTapped(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                gestureListener.onChartDoubleTapped(e);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                gestureListener.onChartLongPressed(e);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                gestureListener.onChartFling(e1, e2, velocityX, velocityY);
                return true;
            }
        });
    }

    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
    }

    public Description getDescription() {
        return description;
    }

    /** Extra space (in dp) kept free around the pie. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public void setCenterText(CharSequence text) {
        centerText = text != null ? text : "";
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHoleEnabled = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    /** Angle (degrees, clockwise from 3 o'clock) at which the first slice starts. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    /** Entry label text size in sp. */
    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    /** Sets the highlighted slices; null clears the highlight. */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<PieEntry> entries = entries();
        float total = total(entries);
        float r = radius();
        // Without data nothing is drawn, whereas MPAndroidChart shows its no-data text.
        if (total <= 0f || r <= 0f) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float holeR = holeRadiusPx(r);

        // With a hole the slices are drawn as a ring, so the hole stays see-through even when the
        // hole colour is transparent.
        boolean ring = holeR > 0f;
        float ringWidth = r - holeR;
        float arcR = ring ? r - ringWidth / 2f : r;
        oval.set(cx - arcR, cy - arcR, cx + arcR, cy + arcR);
        slicePaint.setStyle(ring ? Paint.Style.STROKE : Paint.Style.FILL);
        slicePaint.setStrokeWidth(ringWidth);
        float gap = entries.size() > 1
                ? (float) Math.toDegrees(dp(data.getDataSet().getSliceSpace()) / r) : 0f;

        float start = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getY() / total * 360f;
            if (sweep - gap > 0f && (!ring || ringWidth > 0f)) {
                slicePaint.setColor(data.getDataSet().getColor(i));
                canvas.drawArc(oval, start + gap / 2f, sweep - gap, !ring, slicePaint);
            }
            start += sweep;
        }

        // No transparent circle is drawn around the hole, which MPAndroidChart adds by default.
        if (ring) {
            holePaint.setColor(holeColor);
            canvas.drawCircle(cx, cy, holeR, holePaint);
        }

        // Label and value share one line, in the entry label colour and size. PieData's value text
        // size and colour are never read, unlike in MPAndroidChart, which draws values with them.
        labelPaint.setColor(entryLabelColor);
        labelPaint.setTextSize(sp(entryLabelTextSize));
        float labelR = (r + holeR) / 2f;
        float textMiddle = (labelPaint.ascent() + labelPaint.descent()) / 2f;
        start = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = entry.getY() / total * 360f;
            if (sweep > 0f) {
                double middle = Math.toRadians(start + sweep / 2f);
                float x = cx + labelR * (float) Math.cos(middle);
                float y = cy + labelR * (float) Math.sin(middle);
                canvas.drawText(labelText(entry, total), x, y - textMiddle, labelPaint);
            }
            start += sweep;
        }

        if (drawCenterText && centerText.length() > 0) {
            int width = (int) (ring ? holeR * 2f * 0.9f : r);
            if (width > 0) {
                StaticLayout layout = StaticLayout.Builder
                        .obtain(centerText, 0, centerText.length(), centerTextPaint, width)
                        .setAlignment(Layout.Alignment.ALIGN_CENTER)
                        .build();
                canvas.save();
                canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
                layout.draw(canvas);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only tap, double tap, long press and fling reach the listener; MPAndroidChart also
        // reports gesture start and end around each touch.
        if (gestureListener != null) {
            gestureDetector.onTouchEvent(event);
        }
        // Any ACTION_UP on a slice selects it, including the end of a fling or long press, and
        // tapping the selected slice again selects it again. MPAndroidChart highlights only on a
        // single tap and clears the highlight when the same slice is tapped twice.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && highlightPerTapEnabled && data != null) {
            int index = sliceAt(event.getX(), event.getY());
            if (index >= 0) {
                Highlight h = new Highlight(index, 0);
                highlighted = new Highlight[] { h };
                if (listener != null) {
                    listener.onValueSelected(entries().get(index), h);
                }
            } else {
                highlighted = null;
                if (listener != null) {
                    listener.onNothingSelected();
                }
            }
        }
        return true;
    }

    /** Index of the slice under (x, y), or -1 when the point is outside the pie or in the hole. */
    private int sliceAt(float x, float y) {
        List<PieEntry> entries = entries();
        float total = total(entries);
        float r = radius();
        if (total <= 0f || r <= 0f) {
            return -1;
        }
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        double dist = Math.sqrt(dx * dx + dy * dy);
        if (dist > r || dist < holeRadiusPx(r)) {
            return -1;
        }
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle;
        angle = ((angle % 360f) + 360f) % 360f;
        if (angle >= 360f) {
            angle -= 360f;
        }
        float start = 0f;
        int last = -1;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getY() / total * 360f;
            if (sweep > 0f) {
                last = i;
                if (angle < start + sweep) {
                    return i;
                }
            }
            start += sweep;
        }
        return last; // float rounding left the angle just past the last slice
    }

    private String labelText(PieEntry entry, float total) {
        String value;
        if (usePercentValues) {
            PercentFormatter formatter = data.getValueFormatter() != null
                    ? data.getValueFormatter() : new PercentFormatter();
            value = formatter.getFormattedValue(entry.getY() / total * 100f);
        } else {
            value = String.valueOf(entry.getY());
        }
        String label = entry.getLabel();
        return label == null || label.length() == 0 ? value : label + " " + value;
    }

    private List<PieEntry> entries() {
        return data != null && data.getDataSet() != null ? data.getDataSet().getEntries() : null;
    }

    /** Sum of the entry values; 0 when there is nothing to draw. */
    private float total(List<PieEntry> entries) {
        float total = 0f;
        if (entries != null) {
            for (int i = 0; i < entries.size(); i++) {
                total += entries.get(i).getY();
            }
        }
        return total;
    }

    private float radius() {
        float halfW = getWidth() / 2f - Math.max(dp(offsetLeft), dp(offsetRight));
        float halfH = getHeight() / 2f - Math.max(dp(offsetTop), dp(offsetBottom));
        return Math.min(halfW, halfH);
    }

    private float holeRadiusPx(float r) {
        if (!drawHoleEnabled) {
            return 0f;
        }
        return r * Math.max(0f, Math.min(100f, holeRadius)) / 100f;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
