/*
 * Shows one user's time entries as a live list, newest first, and deletes an entry on a left or
 * right swipe. onCreate resolves the user ID through retreiveUserID and builds the Time Entries
 * reference. It then hands a Firestore query to TimeEntryAdapter, which listens for changes only
 * between onStart and onStop. Sign-in, auth and analytics clients are also created here; analytics
 * records each swipe deletion.
 */
package com.dravoza.chronosanalytics.chronos;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.Toast;

import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

public class MainActivity extends AppCompatActivity {
    public String USERS = "Users";



    // Access a Cloud Firestore instance
    private FirebaseFirestore db = FirebaseFirestore.getInstance();

    private CollectionReference itemEntryRef;
    private CollectionReference categoriesRef;
    private CollectionReference dataRef;
    private CollectionReference userCollection = db.collection(USERS);
    private CollectionReference dataRef2;



    private TimeEntryAdapter adapter;

    private FirebaseUser currentUser;
    private FirebaseAuth mAuth;
    private FirebaseAnalytics mFirebaseAnalytics;

    private GoogleSignInClient mGoogleSignInClient;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);
        setTitle("Chronos Historian");

        // get the unique ID that identifies the user
        String user_id = new retreiveUserID().get_user_ID(this);

        // create item entry reference
        itemEntryRef = userCollection.document(user_id).collection("Time Entries");
        dataRef = userCollection.document(user_id).collection("Pie Chart Data");

        //Instantiates Google SignIn object
        mGoogleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(getString(R.string.default_web_client_id)).requestEmail().build());


        //Instantiate Google Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //Instantiate FirebaseAuth
        mAuth = FirebaseAuth.getInstance();

        // Must run in onCreate: onStart calls adapter.startListening, which needs the adapter
        // already built.
        setUpRecyclerView();

    }

    private void setUpRecyclerView(){

        // query used to populate the recyclerView, newest entries first
        Query query = itemEntryRef.orderBy("_id", Query.Direction.DESCENDING);

        // The options map each snapshot into TimeEntry. Ordering on _id descending puts the
        // largest timestamp at the top.
        FirestoreRecyclerOptions<TimeEntry> options = new FirestoreRecyclerOptions.Builder<TimeEntry>().setQuery(query, TimeEntry.class).build();

        // pass the firebase recycler options to the adapter in order to populate the recyclerview
        adapter = new TimeEntryAdapter(options);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // Only promises that the RecyclerView's own size stays fixed when items change, so it can
        // skip re-laying itself out.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // add swipe callback
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0,ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // No drag flags are given and onMove returns false, so reordering is off and only
                // swipes act.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                Bundle swipeAnalytics = new Bundle();
                swipeAnalytics.putString("touchEvent", "User deleted a time entry");
                mFirebaseAnalytics.logEvent("timeEntryDeleted", swipeAnalytics);

                // The position is read when the swipe happens, and the analytics event is logged
                // before the entry is handed to deleteItem.
                adapter.deleteItem(viewHolder.getAdapterPosition());
            }
        }).attachToRecyclerView(recyclerView);


        adapter.setOnItemClickListener(new TimeEntryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DocumentSnapshot documentSnapshot, int position) {
                String id = documentSnapshot.getId();
                // Shows the tapped entry's list position and its Firestore document ID.
                Toast.makeText(MainActivity.this, "Position: " + position + " ID: " + id,Toast.LENGTH_SHORT).show();


            }
        });
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stopListening in onStop, so snapshot updates reach the list only while the
        // activity is started.
        adapter.startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        adapter.stopListening();
    }


}
