/*
 * Robolectric tests for adding a category. Each test opens the category screen the way the chart's
 * menu does, fills the title, picks a main-category button, submits, and then checks what was
 * stored for its own user. submit reports the text of any alert that is showing. A validation
 * failure therefore comes back as a message, and a success comes back as null with the activity
 * finishing. newUser gives every test a fresh user, so stored counts start from the seeded set.
 */
package com.dravoza.chronosanalytics.chronos;

import static com.dravoza.chronosanalytics.chronos.ChronosTestSupport.clickMenu;
import static com.dravoza.chronosanalytics.chronos.ChronosTestSupport.idle;
import static com.dravoza.chronosanalytics.chronos.ChronosTestSupport.newUser;
import static com.dravoza.chronosanalytics.chronos.ChronosTestSupport.userData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    /**
     * Asserts that the menu item targets CategoryEntryActivityPort, then builds that activity from
     * the exact intent the chart started, so any extras the chart adds reach it.
     */
    private CategoryEntryActivityPort openFromChart() {
        PieChartActivity chart = Robolectric.setupActivity(PieChartActivity.class);
        clickMenu(chart, R.id.addNewCategory);
        Intent started = shadowOf(chart).getNextStartedActivity();
        assertEquals(CategoryEntryActivityPort.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(CategoryEntryActivityPort.class, started).setup().get();
    }

    /**
     * A mainCategoryButton of 0 clicks no button, which leaves the main category unset. The method
     * returns the latest dialog's message while it is showing, or null otherwise.
     */
    private static String submit(CategoryEntryActivityPort activity, String title, int mainCategoryButton) {
        ((EditText) activity.findViewById(R.id.edit1)).setText(title);
        if (mainCategoryButton != 0) {
            activity.findViewById(mainCategoryButton).performClick();
        }
        activity.findViewById(R.id.submit).performClick();
        idle();
        Dialog alert = ShadowDialog.getLatestDialog();
        return alert != null && alert.isShowing() ? ((TextView) alert.findViewById(android.R.id.message)).getText().toString() : null;
    }

    @Test
    public void newCategoryIsSavedAndOfferedWhenLoggingTime() {
        String uid = newUser("token-add-category");
        CategoryEntryActivityPort activity = openFromChart();
        activity.findViewById(R.id.social_btn).performClick();
        // Social is clicked before Goals is clicked in submit, so the stored Goals shows that the
        // last choice wins. The padded " Reading " checks that the title is trimmed before saving.
        submit(activity, " Reading ", R.id.goal_btn);

        assertTrue(activity.isFinishing());
        Category saved = userData(uid, "Categories for Time Entries").whereEqualTo("category_name", "Reading")
                .get().getResult().getDocuments().get(0).toObject(Category.class);
        assertEquals("Goals", saved.getCategory_tier1_meta());
        assertEquals("Admin", saved.getCategory_owner());

        SingleTimeEntryActivity entryScreen = Robolectric.setupActivity(SingleTimeEntryActivity.class);
        idle();
        Spinner spinner = entryScreen.findViewById(R.id.time_entry_main_category);
        // A freshly opened entry screen lists the new category, so the saved document reaches the
        // time-entry spinner.
        assertTrue(TimeEntryTest.categories(spinner).contains("Reading"));
    }

    @Test
    public void blankTitleOrNoMainCategoryShowsItsAlertAndSavesNothing() {
        String uid = newUser("token-category-alerts");
        CategoryEntryActivityPort activity = openFromChart();

        assertEquals("Please input Title of Category field", submit(activity, "   ", R.id.work_btn));
        // The first alert is dismissed and a new screen is opened, so the second check starts with
        // no leftover input or dialog.
        ShadowDialog.getLatestDialog().dismiss();
        CategoryEntryActivityPort fresh = openFromChart();
        assertEquals("Please choose value from Main Category field", submit(fresh, "Reading", 0));

        assertFalse(activity.isFinishing() || fresh.isFinishing());
        // Nine is the seeded count for a new user, so a category saved by either rejected attempt
        // would make it ten.
        assertEquals(9, userData(uid, "Categories for Time Entries").get().getResult().getDocuments().size());
    }
}
