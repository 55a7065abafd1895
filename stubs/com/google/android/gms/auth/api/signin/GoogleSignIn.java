// Stand-in for Google Sign-In's GoogleSignIn (a sign-in service, not rebuilt here): the sign-in
// screen's result Intent carries the chosen account as the extras "email" and "idToken".
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /** The account in the result, or a failed task when the result brings no account. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("email") == null || data.getStringExtra("idToken") == null) {
            // The failure is a plain Exception, where Google Sign-In fails with an ApiException
            // that carries the status code.
            return Tasks.forException(new Exception("12501: sign-in brought back no account"));
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra("idToken")));
    }
}
