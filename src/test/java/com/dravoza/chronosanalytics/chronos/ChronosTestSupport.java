/*
 * Shared helpers for the Robolectric tests. They sign a user in, seed that user's data as sign-in
 * does, run queued main-thread work, read and write per-user Firestore collections under
 * Users/uid, and pick toolbar menu items. Callers run idle() after writes or app calls, so that
 * work posted to the main looper has run before results are read.
 */
package com.dravoza.chronosanalytics.chronos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.Toolbar;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.robolectric.RuntimeEnvironment;

/** Signs users in through the sign-in stand-in and reads what the app stored for them. */
class ChronosTestSupport {

    /** Signs in with Google's id token; each test uses its own token, so its own user. */
    static String signIn(String idToken) {
        // The returned task is not awaited; the next line reads the current user straight away and
        // expects sign-in to have completed.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken, null));
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /** Signs in and seeds the user as the sign-in screen does. */
    static String newUser(String idToken) {
        String uid = signIn(idToken);
        // Uses the application context because no screen exists yet when a test seeds its user.
        new FirebaseDataHandler(RuntimeEnvironment.getApplication()).createNewUserDB(uid);
        idle();
        return uid;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collection names must match the app's names exactly, spaces included, or reads return
     * nothing.
     */
    static CollectionReference userData(String uid, String collection) {
        return FirebaseFirestore.getInstance().collection("Users").document(uid).collection(collection);
    }

    static void setChartValue(String uid, String mainCategory, int value) {
        // update fails on a missing document, so this works only for a main category the seeding
        // created; the assert turns a misspelled name into a failure.
        assertTrue(userData(uid, "Pie Chart Data").document(mainCategory).update("value", value).isSuccessful());
    }

    static long chartValue(String uid, String mainCategory) {
        DocumentSnapshot chart = userData(uid, "Pie Chart Data").document(mainCategory).get().getResult();
        return chart.toObject(dataVisualizationEntry.class).getvalue();
    }

    static void addEntry(String uid, int minutes, String category, String mainCategory, long id) {
        // The empty description shows as a blank middle field in LedgerTest's row strings.
        userData(uid, "Time Entries").add(new TimeEntry(minutes, category, mainCategory, "", id));
    }

    /** Picks an item of the activity's options menu from its action bar, as a user does. */
    static void clickMenu(Activity activity, int itemId) {
        // Idling first lets the activity finish building its options menu; idling afterwards runs
        // whatever the chosen item posted.
        idle();
        Toolbar bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        // performIdentifierAction returns false when no item has that id, so a wrong id fails here
        // instead of silently doing nothing.
        assertTrue(bar.getMenu().performIdentifierAction(itemId, 0));
        idle();
    }
}
