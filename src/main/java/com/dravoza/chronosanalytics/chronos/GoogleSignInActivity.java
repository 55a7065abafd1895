/*
 * Runs a two-stage sign-in. A tap opens the Google account picker, and onActivityResult turns its
 * result into an account. firebaseAuthWithGoogle then trades that account's id token for a
 * Firebase user. Only when both stages succeed does it seed the user's data through
 * FirebaseDataHandler, start PieChartActivity and finish itself. Either failure shows a toast and
 * leaves the screen open for another try. The client built in onCreate must exist before any
 * click.
 */
package com.dravoza.chronosanalytics.chronos;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

/**
 * Launcher screen: signs in with Google, then with Firebase, seeds a new user's data and opens the
 * chart.
 */
public class GoogleSignInActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Ties the picker's result in onActivityResult back to the launch in onClick; results with
     * other request codes are ignored.
     */
    private static final int RC_SIGN_IN = 9001;
    private GoogleSignInClient mGoogleSignInClient;
    private FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_sign_in);
        findViewById(R.id.sign_in_button).setOnClickListener(this);

        // Requesting an id token with the web client id is what lets account.getIdToken() return a
        // token for the Firebase credential later on.
        mGoogleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build());
        mAuth = FirebaseAuth.getInstance();
    }

    @Override
    public void onClick(View v) {
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // The result code is never checked; a cancelled pick or a result without account data
            // fails here and shows the toast.
            if (task.isSuccessful()) {
                firebaseAuthWithGoogle(task.getResult());
            } else {
                Toast.makeText(this, "Google sign in failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        mAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    String uid = task.getResult().getUser().getUid();
                    // createNewUserDB runs on every successful sign-in, returning users included;
                    // SignInTest expects a returning user's data not to be seeded twice.
                    new FirebaseDataHandler(GoogleSignInActivity.this).createNewUserDB(uid);
                    startActivity(new Intent(GoogleSignInActivity.this, PieChartActivity.class));
                    // Finishing removes the sign-in screen from the back stack once the chart has
                    // been started.
                    finish();
                } else {
                    Toast.makeText(GoogleSignInActivity.this, "Authentication failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
