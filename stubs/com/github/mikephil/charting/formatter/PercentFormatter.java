// Stand-in for MPAndroidChart's PercentFormatter: formats a percent with one decimal and " %".
package com.github.mikephil.charting.formatter;

import java.util.Locale;

public class PercentFormatter {

    public PercentFormatter() {
    }

    public String getFormattedValue(float value) {
        // Formats without grouping, so 1234.5 gives "1234.5 %", where the library's DecimalFormat
        // gives "1,234.5 %".
        return String.format(Locale.US, "%.1f %%", value);
    }
}
