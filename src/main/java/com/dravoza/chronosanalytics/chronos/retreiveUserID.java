/*
 * Returns the Firebase user ID of whoever is signed in.
 */
package com.dravoza.chronosanalytics.chronos;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class retreiveUserID {

    private GoogleSignInClient mGoogleSignInClient;
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseAuth mAuth;
    private FirebaseUser currentUser;
    private Context context;

    private String UID;

    /**
     * With nobody signed in, getCurrentUser() returns null and the call throws; the exception is
     * logged and swallowed, and a fresh instance then returns null.
     */
    public String get_user_ID (Context context) {
        this.context = context;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.context);
        mAuth = FirebaseAuth.getInstance();

        // Look up the signed-in user's ID
        try {
            this.UID = mAuth.getCurrentUser().getUid();
        }
        catch (Exception e) {
            Log.d("USER_ID", "User login failed, user not signed in");
        }
        return UID;
    }
}
