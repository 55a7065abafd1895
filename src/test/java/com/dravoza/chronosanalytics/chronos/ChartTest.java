/*
 * Robolectric tests that drive PieChartActivity as a user would. They check drawn slice labels,
 * logged chart gestures, started activities, sign-out, the reminder alarm, and the enabled state
 * of BootReceiver. Chart content is read by drawing the PieChart onto a bitmap-backed canvas and
 * collecting the text Robolectric records, so labels appear only after the data has loaded. Each
 * test seeds its own user first, because the chart reads that user's stored values.
 */
package com.dravoza.chronosanalytics.chronos;

import static com.dravoza.chronosanalytics.chronos.ChronosTestSupport.clickMenu;
import static com.dravoza.chronosanalytics.chronos.ChronosTestSupport.idle;
import static com.dravoza.chronosanalytics.chronos.ChronosTestSupport.newUser;
import static com.dravoza.chronosanalytics.chronos.ChronosTestSupport.setChartValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.PieChart;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The component whose enabled setting the set-reminders and cancel-reminders menu items are
     * expected to toggle.
     */
    private final ComponentName bootReceiver = new ComponentName(app, BootReceiver.class);

    private PieChartActivity openChart() {
        return Robolectric.setupActivity(PieChartActivity.class);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Draws the chart once and returns every drawn text string in draw order; an empty list means
     * the data has not arrived yet. The chart must already be laid out, because its width and
     * height size the bitmap.
     */
    private static List<String> labels(PieChart chart) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            labels.add(drawn.getDrawnTextEvent(i).text);
        }
        return labels;
    }

    @Test
    public void chartShowsCategoriesOverOneMinuteAndReportsATappedSlice() throws Exception {
        String uid = newUser("token-chart");
        // Goals 6 and Social 2 give 6 / 8 = 75 % and 2 / 8 = 25 %. Personal's 1 is left out of
        // both the labels and the total, as the test name's over-one-minute rule expects.
        setChartValue(uid, "Goals", 6);
        setChartValue(uid, "Social", 2);
        setChartValue(uid, "Personal", 1);
        PieChart chart = openChart().findViewById(R.id.chart1);
        // The chart loads about 3 s after the screen resumes.
        for (int wait = 0; wait < 50 && labels(chart).isEmpty(); wait++) {
            Thread.sleep(200);
            idle();
        }
        assertEquals("[Goals 75.0 %, Social 25.0 %]", labels(chart).toString());

        // Goals runs from 0 to 270 degrees clockwise: tap the middle of its ring.
        float radius = Math.min(chart.getWidth(), chart.getHeight()) / 2f * 0.75f;
        // 0.7071 is cos 45°, so the tap lands 45° off both axes, down and left of centre, at three
        // quarters of the half-size.
        float x = chart.getWidth() / 2f - radius * 0.7071f;
        float y = chart.getHeight() / 2f + radius * 0.7071f;
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Entry 0 is Goals with value 6, so a tap inside the Goals ring is expected to log that
        // selection.
        assertEquals("Value: 6.0, index: 0.0, DataSet index: 0", ShadowLog.getLogsForTag("VAL SELECTED").get(0).msg);
    }

    @Test
    public void longPressAndFlingOnTheChartAreLogged() {
        newUser("token-gestures");
        PieChart chart = openChart().findViewById(R.id.chart1);
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Advancing the looper a full second while the finger is down lets the long-press timeout
        // fire before the up event.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 100, 0));

        t = SystemClock.uptimeMillis();
        // Four events 10 ms apart make a fast rightward swipe: down at x 100, moves at 200 and
        // 300, up at 400.
        for (int i = 0; i <= 3; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, 100 + 100 * i, 100, 0));
        }
        String log = ShadowLog.getLogsForTag("FirebaseAnalytics").toString();
        // The whole log is passed as the failure message, so a miss shows what was logged instead.
        assertTrue(log, log.contains("onLongPress"));
        assertTrue(log, log.contains("onChartFling"));
    }

    @Test
    public void floatingButtonOpensTheTimeEntryScreen() {
        newUser("token-fab");
        PieChartActivity activity = openChart();
        activity.findViewById(R.id.button_add_single_time_entry2).performClick();
        assertEquals(SingleTimeEntryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signOutLeavesForTheSignInScreen() {
        newUser("token-sign-out");
        PieChartActivity activity = openChart();
        clickMenu(activity, R.id.SignOut);

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(GoogleSignInActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The chart is expected to finish on sign-out, so back cannot return to it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setRemindersSetsAnHourlyAlarmAndEnablesTheBootReceiver() {
        newUser("token-set-reminders");
        clickMenu(openChart(), R.id.setNotifications);

        // The interval and the intent saved inside the alarm's PendingIntent together identify the
        // hourly NotificationReceiver alarm.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.interval);
        assertEquals(NotificationReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(bootReceiver));
    }

    @Test
    public void cancelRemindersCancelsAnAlarmSetByAnEarlierLaunch() {
        newUser("token-cancel-reminders");
        // Separate chart launches show that cancelling builds a matching PendingIntent of its own
        // rather than reusing one held by the first screen.
        clickMenu(openChart(), R.id.setNotifications);
        clickMenu(openChart(), R.id.cancelNotifications);

        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                app.getPackageManager().getComponentEnabledSetting(bootReceiver));
    }
}
