/*
 * Lets the user log one time entry and save it to Firestore under the signed-in user. onCreate
 * sets up an hour picker (0 to 8) and a minute picker that shows a string array, builds the
 * per-user collection references, and starts loading category names into the spinner. Every save
 * path (the menu item, a view click, or a notification intent carrying "Work") queries the
 * categories collection for a matching category_name. finishSaveNote then turns the first match
 * plus the picker and comment values into a TimeEntry in "Time Entries". When the activity stops,
 * today's chart data is rebuilt.
 */
package com.dravoza.chronosanalytics.chronos;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.Timestamp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

public class SingleTimeEntryActivity extends AppCompatActivity {

    public String USERS = "Users";
    private FirebaseAnalytics mFirebaseAnalytics;
    private FirebaseAuth mAuth;
    private FirebaseUser currentUser;
    private GoogleSignInClient mGoogleSignInClient;
    private NumberPicker timeEntryHour;
    private NumberPicker timeEntryMinutes;
    private Spinner mainCategory;
    private TextView timeEntryComments;
    private TextView UID;
    private CollectionReference itemEntryRef;
    private CollectionReference categoriesRef;
    public String [] items;

    private CollectionReference dataRef;
    private CollectionReference dataRef2;
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Field initializers run top to bottom, so USERS is already set when this line reads it;
     * declaring USERS below this field would make it read null.
     */
    private CollectionReference userCollection = db.collection(USERS);

    public final String CATEGORY_NAME = "category_name";
    /**
     * The minute choices in use; the minute picker holds a 1-based index into this array, not a
     * minute count.
     */
    String[] mins;
    public final int incrementValue = 10;
    String[] mins15 = {"0", "15", "30", "45"};
    String[] mins10 = {"0", "10", "20", "30", "40", "50"};
    String[] mins5 = {"0", "5", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"};
    ArrayAdapter<String> categories;
    /**
     * Filled only by loadcategories, which appends, so a second load would add each name again.
     */
    private ArrayList<String> categoryNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_time_entry_layout);

        mainCategory = findViewById(R.id.time_entry_main_category);
        timeEntryComments = findViewById(R.id.time_entry_comments);

        timeEntryHour = findViewById(R.id.time_entry_hour);
        timeEntryMinutes = findViewById(R.id.time_entry_minutes);
        timeEntryHour.setMinValue(0);
        // With the 15-minute set the longest entry is 8 hours 45 minutes, stored as 525 minutes.
        timeEntryHour.setMaxValue(8);
        // Both sides are string literals, which Java interns, so this test holds and the
        // four-value set 0, 15, 30, 45 is used.
        if ("15" == "15") {
            mins = mins15;
        }

        else if ("15" == "10") {
            mins = mins10;
        }
        else {
            mins = mins5;
        }

        // The picker runs from 1 to mins.length, so finishSaveNote subtracts 1 to index mins; e.g.
        // picker value 3 shows and maps to mins[2] = "30".
        timeEntryMinutes.setMinValue(1);
        timeEntryMinutes.setMaxValue(mins.length);
        timeEntryMinutes.setDisplayedValues(mins);


        // Every collection below sits under this user's document in Users, so each entry and
        // category read here belongs to that user.
        String User_Id = new retreiveUserID().get_user_ID(SingleTimeEntryActivity.this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        categoriesRef = userCollection.document(User_Id).collection("Categories for Time Entries");
        itemEntryRef = userCollection.document(User_Id).collection("Time Entries");
        dataRef = userCollection.document(User_Id).collection("Pie Chart Data");
        dataRef2 = userCollection.document(User_Id).collection("Metadata Pie Chart Data");
        // The query is asynchronous, so the spinner stays empty until it returns; this is why both
        // saveNote methods check for a null selection.
        loadcategories();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.new_time_entry_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The menu save goes through the same category lookup as the other save paths.
            case R.id.save_entry:
                saveNote();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void saveNote() {
        if (mainCategory.getSelectedItem() == null) {
            return; // the spinner has no category yet, so there is nothing to save under
        }
        String selectedCategory = mainCategory.getSelectedItem().toString(); // the users selected title
        // An equality match on the name; if several categories share a name, finishSaveNote uses
        // only the first.
        final Query query = categoriesRef.whereEqualTo(CATEGORY_NAME, selectedCategory);
        // Only a success listener is attached, so a failed query saves nothing and the activity
        // stays open.
        query.get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot documentSnapshots) {
                Log.d("SAVE_NOTE", documentSnapshots.getDocuments().toString());
                finishSaveNote(documentSnapshots);
            }
        });

    }

    /**
     * Builds and stores a TimeEntry from the first matching category document. With no match
     * nothing is saved; extra matches are ignored.
     */
    public void finishSaveNote(QuerySnapshot queryDocumentSnapshots) {
        if (queryDocumentSnapshots.getDocuments().isEmpty()) {
            return;
        }
        DocumentSnapshot data = queryDocumentSnapshots.getDocuments().get(0);
        Category calledCategory = data.toObject(Category.class);
        // The category's tier-1 value becomes the entry's main category, while its name becomes
        // the entry's category.
        String categoryMain = calledCategory.getCategory_tier1_meta();

        Log.d("SAVE_NOTE", data.toString());
        Log.d("SAVE_NOTE", calledCategory.getCategory_name());
        Log.d("SAVE_NOTE", calledCategory.getCategory_tier1_meta());
        String title = calledCategory.getCategory_name(); // title of new time entry
        String description = timeEntryComments.getText().toString();
        // Converts the picker's 1-based index to minutes; e.g. value 2 reads mins[1] = "15",
        // giving 15.
        int minuteValue = Integer.parseInt(mins[timeEntryMinutes.getValue()-1]);
        // Total minutes; e.g. hour 1 with "30" gives 60*1 + 30 = 90.
        int entryValue = 60*timeEntryHour.getValue() + minuteValue;

        Timestamp timeInitiated = Timestamp.now();
        // Seconds since the epoch at save time; two saves in the same second get the same id.
        long newuid = timeInitiated.getSeconds();

        // The constructor also stamps the current local date and time onto the entry.
        TimeEntry timeEntry = new TimeEntry(entryValue, title, categoryMain, description, newuid);
        // Both outcomes log an event named newTimeEntry, told apart only by the bundle's text.
        itemEntryRef.add(timeEntry).addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
            @Override
            public void onSuccess(DocumentReference documentReference) {
                //Analytics
                Bundle bundle = new Bundle();
                bundle.putString("newTimeEntry", "User logged more time");
                mFirebaseAnalytics.logEvent("newTimeEntry", bundle);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                //Analytics
                Bundle bundle = new Bundle();
                bundle.putString("newTimeEntry", "Time entry failed");
                bundle.putString("failed_time_entry", e.toString());
                mFirebaseAnalytics.logEvent("newTimeEntry", bundle);
            }
        });

        // Runs as soon as the add is issued, without waiting for either listener.
        finish();

    }

    /**
     * Collects category names sorted A to Z and binds them to the spinner.
     */
    private void loadcategories() {
        final Query query = categoriesRef.orderBy(CATEGORY_NAME, Query.Direction.ASCENDING);
        query.get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {

                for(QueryDocumentSnapshot queryDocumentSnapshot : queryDocumentSnapshots) {
                    Category category = queryDocumentSnapshot.toObject(Category.class);
                    String cate = category.getCategory_name();
                    // Names are appended in the query's A to Z order, which the spinner keeps.
                    categoryNames.add(cate);

                    String id = queryDocumentSnapshot.getId();

                    Log.i("DOCUMENT ID", id);
                }
                // The adapter is built after the loop, so the spinner gets the whole list at once.
                categories = new ArrayAdapter<String>(getApplicationContext(),
                        android.R.layout.simple_spinner_item, categoryNames);

                mainCategory.setAdapter(categories);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();

        FirebaseDataHandler firebaseDataHandler = new FirebaseDataHandler(getApplicationContext());
        // Runs on every stop, including the one that follows finish() after a save.
        firebaseDataHandler.refreshTodaysChartData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // getStringExtra gives null when the extra is absent, and "Work".equals(null) is false, so
        // such intents save nothing.
        String button_type = intent.getStringExtra("addCategory");
        if ("Work".equals(button_type)) {
            saveNoteFromNotification("Work");
        }


    }

    private void saveNoteFromNotification(String selectedCategory) {
        // Skips the spinner and looks up a fixed category name, but finishSaveNote still reads the
        // current pickers and comment text.
        final Query query = categoriesRef.whereEqualTo(CATEGORY_NAME, selectedCategory);
        query.get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot documentSnapshots) {
                Log.d("SAVE_NOTE", documentSnapshots.getDocuments().toString());
                finishSaveNote(documentSnapshots);
            }
        });
    }

    /**
     * Same steps as saveNote(); the View parameter fits the signature Android uses for click
     * handlers.
     */
    public void saveNote(View v) {
        if (mainCategory.getSelectedItem() == null) {
            return; // the spinner has no category yet, so there is nothing to save under
        }
        String selectedCategory = mainCategory.getSelectedItem().toString(); // the users selected title

        final Query query = categoriesRef.whereEqualTo(CATEGORY_NAME, selectedCategory);
        query.get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot documentSnapshots) {
                Log.d("SAVE_NOTE", documentSnapshots.getDocuments().toString());
                finishSaveNote(documentSnapshots);
            }
        });
    }

}
