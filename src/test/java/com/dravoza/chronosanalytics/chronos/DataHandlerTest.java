/*
 * Robolectric tests for the chart arithmetic in FirebaseDataHandler. Each test seeds a fresh user,
 * sets Pie Chart Data values directly, calls one handler method, drains the main looper and reads
 * the values back. Together they fix which categories a reset touches, how unlogged time is
 * derived, how one entry is added, and how a full rebuild sums entries.
 */
package com.dravoza.chronosanalytics.chronos;

import static com.dravoza.chronosanalytics.chronos.ChronosTestSupport.addEntry;
import static com.dravoza.chronosanalytics.chronos.ChronosTestSupport.chartValue;
import static com.dravoza.chronosanalytics.chronos.ChronosTestSupport.idle;
import static com.dravoza.chronosanalytics.chronos.ChronosTestSupport.newUser;
import static com.dravoza.chronosanalytics.chronos.ChronosTestSupport.setChartValue;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataHandlerTest {

    private FirebaseDataHandler handler() {
        return new FirebaseDataHandler(RuntimeEnvironment.getApplication());
    }

    @Test
    public void zeroDataResetsTheSixCategoriesAndKeepsUnlogged() {
        String uid = newUser("token-zero");
        setChartValue(uid, "Entertainment", 40);
        setChartValue(uid, "Goals", 20);
        // Un-logged is given a value so the test can show that zeroData leaves it untouched.
        setChartValue(uid, "Un-logged", 300);
        handler().zeroData();
        idle();

        assertEquals(0, chartValue(uid, "Entertainment"));
        assertEquals(0, chartValue(uid, "Goals"));
        assertEquals(300, chartValue(uid, "Un-logged"));
    }

    @Test
    public void unloggedTimeIsTheRestOfTheDay() {
        String uid = newUser("token-unlogged");
        setChartValue(uid, "Professional", 480);
        setChartValue(uid, "Goals", 120);
        // The old 99 is replaced, not added to: 1440 minutes in a day minus 480 and 120 logged
        // leaves 840.
        setChartValue(uid, "Un-logged", 99);
        handler().addUnloggedTime();
        idle();

        assertEquals(840, chartValue(uid, "Un-logged"));
    }

    @Test
    public void updatePieChartDataEntryAddsTheEntrysMinutesToTheGivenValue() {
        String uid = newUser("token-update-entry");
        setChartValue(uid, "Goals", 5);
        // The third argument is the base, not the stored 5, so 20 plus the entry's 45 minutes
        // gives 65.
        handler().updatePieChartDataEntry(new TimeEntry(45, "Exercise", "Goals", "", 1), "Goals", 20);
        idle();

        assertEquals(65, chartValue(uid, "Goals"));
    }

    @Test
    public void refreshAllChartDataRebuildsEveryValueFromAllEntries() {
        String uid = newUser("token-refresh-all");
        // Social has no entries, so the rebuild must overwrite its 77 with 0.
        setChartValue(uid, "Social", 77);
        addEntry(uid, 90, "Work", "Professional", 1);
        addEntry(uid, 60, "Commuting", "Professional", 2);
        // Entries count whatever their id, small or current-seconds: Professional sums to 90 + 60
        // = 150.
        addEntry(uid, 30, "Sleep", "Goals", System.currentTimeMillis() / 1000);
        handler().refreshAllChartData();
        idle();

        assertEquals(150, chartValue(uid, "Professional"));
        assertEquals(30, chartValue(uid, "Goals"));
        assertEquals(0, chartValue(uid, "Social"));
    }
}
