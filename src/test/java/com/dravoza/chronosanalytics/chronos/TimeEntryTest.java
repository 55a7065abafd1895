/*
 * Drives SingleTimeEntryActivity under Robolectric against per-user data prepared by the
 * ChronosTestSupport helpers. Each test opens the screen through openEntryScreen and acts on it
 * through its pickers, save button, save menu item, lifecycle or new intents. It calls idle, and
 * only then reads back the user's Time Entries documents through entries or the pie-chart values
 * through chartValue. fill and categories read the same spinner adapter, so a category is picked
 * by its position in the listed names.
 */
package com.dravoza.chronosanalytics.chronos;

import static com.dravoza.chronosanalytics.chronos.ChronosTestSupport.addEntry;
import static com.dravoza.chronosanalytics.chronos.ChronosTestSupport.chartValue;
import static com.dravoza.chronosanalytics.chronos.ChronosTestSupport.clickMenu;
import static com.dravoza.chronosanalytics.chronos.ChronosTestSupport.idle;
import static com.dravoza.chronosanalytics.chronos.ChronosTestSupport.newUser;
import static com.dravoza.chronosanalytics.chronos.ChronosTestSupport.setChartValue;
import static com.dravoza.chronosanalytics.chronos.ChronosTestSupport.signIn;
import static com.dravoza.chronosanalytics.chronos.ChronosTestSupport.userData;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TimeEntryTest {

    /**
     * setup runs create, start and resume. The idle after it lets work started while opening
     * finish before a test touches the screen.
     */
    private ActivityController<SingleTimeEntryActivity> openEntryScreen() {
        ActivityController<SingleTimeEntryActivity> controller = Robolectric.buildActivity(SingleTimeEntryActivity.class).setup();
        idle();
        return controller;
    }

    /** Picks a category, hours and the minute step's position, as a user does on the pickers. */
    private static void fill(SingleTimeEntryActivity activity, String category, int hours, int minuteStep) {
        Spinner spinner = activity.findViewById(R.id.time_entry_main_category);
        // The position comes from the adapter's own list, so the name must match an item exactly;
        // a name not in the list gives indexOf -1.
        spinner.setSelection(categories(spinner).indexOf(category));
        ((NumberPicker) activity.findViewById(R.id.time_entry_hour)).setValue(hours);
        ((NumberPicker) activity.findViewById(R.id.time_entry_minutes)).setValue(minuteStep);
    }

    static List<String> categories(Spinner spinner) {
        List<String> names = new ArrayList<>();
        Adapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add((String) adapter.getItem(i));
        }
        return names;
    }

    private static List<TimeEntry> entries(String uid) {
        List<TimeEntry> entries = new ArrayList<>();
        for (DocumentSnapshot document : userData(uid, "Time Entries").get().getResult().getDocuments()) {
            entries.add(document.toObject(TimeEntry.class));
        }
        return entries;
    }

    @Test
    public void saveButtonStoresTheEntryAndCloses() {
        String uid = newUser("token-log-time");
        SingleTimeEntryActivity activity = openEntryScreen().get();
        Spinner spinner = activity.findViewById(R.id.time_entry_main_category);
        NumberPicker hours = activity.findViewById(R.id.time_entry_hour);
        NumberPicker minutes = activity.findViewById(R.id.time_entry_minutes);
        assertEquals("[Commuting, Eating or Cooking, Entertainment, Exercise, Netflix, Procrastinating, Sleep,"
                + " Socializing, Work]", categories(spinner).toString());
        assertEquals(0, hours.getMinValue());
        assertEquals(8, hours.getMaxValue());
        assertArrayEquals(new String[] {"0", "15", "30", "45"}, minutes.getDisplayedValues());

        // Minute value 3 stands for 30 minutes, as the stored 150 for 2 hours shows: 2 * 60 + 30 =
        // 150.
        fill(activity, "Exercise", 2, 3);
        ((TextView) activity.findViewById(R.id.time_entry_comments)).setText("Morning run");
        // Taken before the save, so the stored id, in epoch seconds, must lie between this value
        // and the time checked afterwards.
        long before = Timestamp.now().getSeconds();
        // Saved in a zone where it is now 15:00, so the stored hour must be on the 24-hour clock.
        TimeZone zone = TimeZone.getDefault();
        // The offset makes local time 15:00 whatever the UTC hour. At 10 UTC, (39 - 10) % 24 = 5
        // gives GMT+5, and at 15 UTC it gives GMT+0. The result always stays within 0 to 23.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + (39 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)) % 24));
        // Read after the zone switch, in the same zone the save uses, so it matches the stored
        // hour unless the clock crosses an hour boundary before the click.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The button is found by position, as the last child of the layout root, so reordering the
        // layout breaks this lookup; the text check catches a wrong pick.
        Button save = (Button) screen.getChildAt(screen.getChildCount() - 1);
        assertEquals("Save", save.getText().toString());
        save.performClick();
        idle();
        TimeZone.setDefault(zone);

        TimeEntry entry = entries(uid).get(0);
        assertEquals(150, entry.get_itemizedTimeEntry());
        assertEquals("Exercise", entry.get_category());
        // Exercise is filed under the main category Goals, as Work is filed under Professional.
        assertEquals("Goals", entry.get_categorymain());
        assertEquals("Morning run", entry.get_categorydesc());
        assertTrue(entry.get_id() >= before && entry.get_id() <= Timestamp.now().getSeconds());
        assertEquals(hour, entry.get_hour());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savingWithoutTheCategorySavesNothingAndStays() {
        String uid = signIn("token-no-categories");
        ActivityController<SingleTimeEntryActivity> controller = openEntryScreen();
        // Neither the save menu item nor the quick Work intent stores anything for this user, and
        // the screen stays open.
        clickMenu(controller.get(), R.id.save_entry);
        controller.newIntent(new Intent().putExtra("addCategory", "Work"));
        idle();

        assertTrue(entries(uid).isEmpty());
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void leavingTheEntryScreenRebuildsTodaysTotals() {
        String uid = newUser("token-todays-totals");
        // Preset to 99 so that the assertion shows the rebuild also resets a category with no
        // entry today.
        setChartValue(uid, "Social", 99);
        // Dated two days back (2 * 86400 seconds), so this Goals entry must not count toward
        // today's totals.
        addEntry(uid, 100, "Sleep", "Goals", Timestamp.now().getSeconds() - 2 * 86400);
        ActivityController<SingleTimeEntryActivity> controller = openEntryScreen();
        // One hour plus minute value 2 gives 75 minutes under Professional.
        fill(controller.get(), "Work", 1, 2);
        clickMenu(controller.get(), R.id.save_entry);
        // Stopping the screen starts the rebuild, and chart values are read only after idle.
        controller.pause().stop();
        idle();

        assertEquals(75, chartValue(uid, "Professional"));
        assertEquals(0, chartValue(uid, "Goals"));
        assertEquals(0, chartValue(uid, "Social"));
    }

    @Test
    public void zeroingFailsWholeWhenAChartDocumentIsMissing() {
        String uid = newUser("token-missing-chart");
        setChartValue(uid, "Social", 50);
        // With the Goals document gone, Social keeps its 50. No chart value is reset, not even
        // those whose documents still exist.
        userData(uid, "Pie Chart Data").document("Goals").delete();
        openEntryScreen().pause().stop();
        idle();

        assertEquals(50, chartValue(uid, "Social"));
    }

    @Test
    public void quickWorkIntentSavesAWorkEntryAndOtherValuesNothing() throws Exception {
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), SingleTimeEntryActivity.class), 0);
        // singleTop lets a repeat launch reach the open screen through onNewIntent instead of
        // stacking a second copy, and controller.newIntent imitates that here.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
        String uid = newUser("token-quick-work");
        ActivityController<SingleTimeEntryActivity> controller = openEntryScreen();

        // Only Work acts as a quick category here; Sleep saves nothing.
        controller.newIntent(new Intent().putExtra("addCategory", "Sleep"));
        idle();
        assertTrue(entries(uid).isEmpty());

        controller.newIntent(new Intent().putExtra("addCategory", "Work"));
        idle();
        assertEquals("Work", entries(uid).get(0).get_category());
        assertEquals("Professional", entries(uid).get(0).get_categorymain());
    }
}
