/*
 * Robolectric tests that run GoogleSignInActivity end to end. signInWith signs out, opens the
 * screen, taps the button, feeds the given intent back as the picker's result and drains the
 * looper. account builds that result from an email and an id token, so the token decides which
 * Firebase user results. An intent carrying neither acts as a failed pick.
 */
package com.dravoza.chronosanalytics.chronos;

import static com.dravoza.chronosanalytics.chronos.ChronosTestSupport.idle;
import static com.dravoza.chronosanalytics.chronos.ChronosTestSupport.userData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private ShadowActivity signInWith(Intent result) {
        // Signing out first means every run starts with no current user, including the second
        // sign-in within one test.
        FirebaseAuth.getInstance().signOut();
        GoogleSignInActivity activity = Robolectric.setupActivity(GoogleSignInActivity.class);
        ShadowActivity screen = shadowOf(activity);
        activity.findViewById(R.id.sign_in_button).performClick();
        Intent signIn = screen.getNextStartedActivity();
        // RESULT_OK is sent even in the failing case, because the activity ignores the result code
        // and fails only on the missing account data.
        screen.receiveResult(signIn, Activity.RESULT_OK, result);
        idle();
        return screen;
    }

    private static Intent account(String idToken) {
        return new Intent().putExtra("email", "ada@example.com").putExtra("idToken", idToken);
    }

    @Test
    public void signInSeedsANewUserOnceAndOpensTheChart() {
        ShadowActivity screen = signInWith(account("token-sign-in"));

        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        assertEquals(PieChartActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        assertTrue(FirebaseFirestore.getInstance().collection("Users").document(uid).get().getResult().exists());
        // Nine categories and seven chart documents are what the seeding gives a new user.
        assertEquals(9, userData(uid, "Categories for Time Entries").get().getResult().getDocuments().size());
        assertEquals(7, userData(uid, "Pie Chart Data").get().getResult().getDocuments().size());

        // The same account again is an existing user: nothing is seeded twice.
        signInWith(account("token-sign-in"));
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertEquals(9, userData(uid, "Categories for Time Entries").get().getResult().getDocuments().size());
    }

    @Test
    public void signInWithoutAnAccountFailsAndStays() {
        ShadowActivity screen = signInWith(new Intent());

        assertEquals("Google sign in failed", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // No started activity means the chart was never opened after the failed pick.
        assertNull(screen.getNextStartedActivity());
    }
}
