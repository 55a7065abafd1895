/*
 * Robolectric checks for smaller screens and one adapter. The reminder time picker writes the
 * chosen time to a label, and the chart data list orders its rows by value. The plain category
 * screen inflates a layout, and the spinner adapter styles closed and drop-down rows alike. Each
 * test builds its own activity; only the data list needs a seeded user.
 */
package com.dravoza.chronosanalytics.chronos;

import static com.dravoza.chronosanalytics.chronos.ChronosTestSupport.idle;
import static com.dravoza.chronosanalytics.chronos.ChronosTestSupport.newUser;
import static com.dravoza.chronosanalytics.chronos.ChronosTestSupport.setChartValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void chosenReminderTimeIsShown() {
        NotificationSettingActivity activity = Robolectric.setupActivity(NotificationSettingActivity.class);
        activity.findViewById(R.id.endTime).performClick();
        // Runs the fragment transaction the click queued, so the picker can be found by its tag
        // straight away.
        activity.getSupportFragmentManager().executePendingTransactions();
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("time picker");
        TimePickerDialog dialog = (TimePickerDialog) picker.getDialog();
        // updateTime followed by the positive button sends 9:05 through the picker's callback; the
        // label is expected without zero padding.
        dialog.updateTime(9, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("Hour: 9 Minute: 5", ((TextView) activity.findViewById(R.id.textView)).getText().toString());
    }

    @Test
    public void chartRowsAreListedHighestFirst() {
        String uid = newUser("token-chart-rows");
        setChartValue(uid, "Social", 30);
        setChartValue(uid, "Goals", 90);
        DataVisualizationActivity activity = Robolectric.setupActivity(DataVisualizationActivity.class);
        idle();

        RecyclerView list = activity.findViewById(R.id.dataVisView);
        // Seven rows match the seven Pie Chart Data documents of a new user; only the two given
        // values have a known order to check.
        assertEquals(7, list.getAdapter().getItemCount());
        String[] expected = {"Goals 90", "Social 30"};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((TextView) list.getChildAt(i).findViewById(R.id.textViewCategory)).getText()
                    + " " + ((TextView) list.getChildAt(i).findViewById(R.id.textViewValue)).getText());
        }
    }

    @Test
    public void categoryEntryScreenShowsItsLayout() {
        CategoryEntryActivity activity = Robolectric.setupActivity(CategoryEntryActivity.class);
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void spinnerRowsAreLargeWhiteAndCentredOnTranslucentWhite() {
        SingleTimeEntrySpinnerAdpater adapter = new SingleTimeEntrySpinnerAdpater(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_spinner_item, new String[] {"Work"});
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // scaledDensity turns 50 sp into pixels, because getTextSize reports pixels.
        float fiftySp = 50 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().scaledDensity;
        // The same checks run on getView and getDropDownView, so the closed spinner and its open
        // list must look alike.
        for (TextView row : new TextView[] {(TextView) adapter.getView(0, null, parent),
                (TextView) adapter.getDropDownView(0, null, parent)}) {
            assertEquals("Work", row.getText().toString());
            assertEquals(Color.WHITE, row.getCurrentTextColor());
            assertEquals(fiftySp, row.getTextSize(), 0.01f);
            // The mask accepts any gravity that includes horizontal centring, such as CENTER.
            assertTrue((row.getGravity() & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL);
            assertEquals(0x4DFFFFFF, ((ColorDrawable) row.getBackground()).getColor());
        }
    }
}
