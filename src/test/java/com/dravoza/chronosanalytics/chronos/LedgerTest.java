/*
 * Robolectric test of the time-entry ledger opened from the chart's menu. It checks that the
 * RecyclerView lists stored entries in descending id order and picks up an entry added while it is
 * open. It also checks that a tapped row reports its position and document id in a toast, and that
 * a right swipe deletes that row's entry. row() joins a row's four text views with pipes, so each
 * assertion compares a whole row at once.
 */
package com.dravoza.chronosanalytics.chronos;

import static com.dravoza.chronosanalytics.chronos.ChronosTestSupport.addEntry;
import static com.dravoza.chronosanalytics.chronos.ChronosTestSupport.clickMenu;
import static com.dravoza.chronosanalytics.chronos.ChronosTestSupport.idle;
import static com.dravoza.chronosanalytics.chronos.ChronosTestSupport.newUser;
import static com.dravoza.chronosanalytics.chronos.ChronosTestSupport.userData;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LedgerTest {

    private static String row(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        return ((TextView) row.findViewById(R.id.time_entry_title)).getText() + "|"
                + ((TextView) row.findViewById(R.id.time_entry_description)).getText() + "|"
                + ((TextView) row.findViewById(R.id.time_entry_number)).getText() + "|"
                + ((TextView) row.findViewById(R.id.unique_id)).getText();
    }

    /**
     * Moves from near the left edge to the full list width in ten 10 ms steps, then runs two
     * seconds of looper time so the swipe animation and the delete it triggers can complete.
     */
    private static void swipeRight(RecyclerView list, View row) {
        float y = row.getTop() + row.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 5, y, 0));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 10, MotionEvent.ACTION_MOVE,
                    5 + step * list.getWidth() / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, list.getWidth(), y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void ledgerListsEntriesNewestFirstLiveAndSwipeDeletes() {
        String uid = newUser("token-ledger");
        // This entry exists before the ledger opens, and the second is added afterwards, so both
        // the first load and live updates are covered.
        addEntry(uid, 45, "Work", "Professional", 100);
        PieChartActivity chart = Robolectric.setupActivity(PieChartActivity.class);
        clickMenu(chart, R.id.viewTimeEntries);
        MainActivity ledger = Robolectric.buildActivity(MainActivity.class,
                shadowOf(chart).getNextStartedActivity()).setup().get();
        idle();
        addEntry(uid, 30, "Sleep", "Goals", 200);
        idle();

        RecyclerView list = ledger.findViewById(R.id.recycler_view);
        assertEquals(2, list.getChildCount());
        // Rows are expected in descending _id order (200, then 100), the same order the query
        // below uses to find the document behind row 1.
        assertEquals("Sleep||30 min|200", row(list, 0));
        assertEquals("Work||45 min|100", row(list, 1));

        QuerySnapshot stored = userData(uid, "Time Entries").orderBy("_id", Query.Direction.DESCENDING).get().getResult();
        list.getChildAt(1).performClick();
        // The toast carries the Firestore document id, not the _id field, so it is compared with
        // the id of the second document in that order.
        assertEquals("Position: 1 ID: " + stored.getDocuments().get(1).getId(), ShadowToast.getTextOfLatestToast());

        swipeRight(list, list.getChildAt(0));
        // Swiping row 0 removes Sleep, leaving one stored document and Work as the only row.
        assertEquals(1, userData(uid, "Time Entries").get().getResult().getDocuments().size());
        assertEquals("Work||45 min|100", row(list, 0));
    }
}
