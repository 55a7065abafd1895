package com.dravoza.chronosanalytics.chronos;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

/**
 * Lists the user's Pie Chart Data entries, highest value first, and updates live while visible.
 */
public class DataVisualizationActivity extends AppCompatActivity {

    private CollectionReference userCollection, categoriesRef, itemEntryRef, dataRef,dataRef2;

    //Creating the database instance of the class and setting firestore database connection initialized to variable db
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    //The adapter backing the data visualization list
    private dataVisualizationAdapter adapter;
    //The field we are ordering collection by
    private String VALUE = "value";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_visualization);

        String userID = new retreiveUserID().get_user_ID(this);
        // The user's collections sit under Users/{userID}, where the rest of the app keeps them.
        userCollection = db.collection("Users");
        categoriesRef=userCollection.document(userID).collection("Categories for Time Entries");
        itemEntryRef=userCollection.document(userID).collection("Time Entries");
        dataRef=userCollection.document(userID).collection("Pie Chart Data");
        dataRef2=userCollection.document(userID).collection("Metadata Pie Chart Data");

        setUpRecyclerView();
    }

    private void setUpRecyclerView(){
        //Ordering the entries by value, highest first
        Query query = dataRef.orderBy(VALUE, Query.Direction.DESCENDING);

        FirestoreRecyclerOptions<dataVisualizationEntry> options = new FirestoreRecyclerOptions.Builder<dataVisualizationEntry>()
                .setQuery(query, dataVisualizationEntry.class)
                .build();

        // The adapter must exist before onStart, which calls startListening on it.
        adapter = new dataVisualizationAdapter(options);
        RecyclerView recyclerView = findViewById(R.id.dataVisView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listening only between onStart and onStop stops snapshot updates while the screen is
        // hidden.
        adapter.startListening();
    }
    @Override
    protected void onStop() {
        super.onStop();
        adapter.stopListening();
    }
}
