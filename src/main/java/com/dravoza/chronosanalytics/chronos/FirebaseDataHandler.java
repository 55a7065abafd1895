/*
 * Keeps one user's pie chart totals in Firestore, rebuilding them from the user's time entries,
 * and seeds a new user's chart and category documents. All collection references point under
 * Users/<user id>. The constructor sets them from retreiveUserID, and createNewUserDB re-points
 * them, so each later call acts on whichever user was set last. A rebuild runs as an async task
 * chain: a zeroing write, then a read of time entries, then one transaction per entry adding its
 * time to the chart document named by its main category. Outcomes only reach the log; no method
 * returns a value or a task.
 */
package com.dravoza.chronosanalytics.chronos;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Transaction;
import com.google.firebase.firestore.WriteBatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDataHandler {
    /**
     * Top-level collection with one document per user. userCollection is built from it during
     * field initialisation, so changing it afterwards affects createNewUserDB's lookup but not
     * userCollection.
     */
    public String USERS = "Users";



    // Access a Cloud Firestore instance
    private FirebaseFirestore db = FirebaseFirestore.getInstance();

    /**
     * The per-user subcollections are first set in the constructor and re-pointed by
     * createNewUserDB and executeBatchedWrite. Each method reads them when it runs, so the order
     * of calls decides which user's data is touched.
     */
    private CollectionReference categoriesRef;
    private CollectionReference itemEntryRef;
    private CollectionReference userCollection = db.collection(USERS);
    private CollectionReference dataRef;
    private CollectionReference dataRef2;

    public String TAG = "DBHandler";



    private Context context;

    /**
     * Field holding an entry's time in seconds. The day window compares it with
     * Timestamp.now().getSeconds(), so entries must store seconds, not milliseconds.
     */
    private String TIMESTAMP = "_id";
    /**
     * 86,400 seconds. The five-day and one-week spans below are multiples of it: 432,000 and
     * 604,800.
     */
    private long SECONDS_IN_A_DAY = 60 * 60 * 24;
    private long SECONDS_IN_FIVE_DAYS = SECONDS_IN_A_DAY * 5;
    private long SECONDS_IN_ONE_WEEK = SECONDS_IN_A_DAY * 7;
    private ArrayList<String> categoriesFound = new ArrayList<>();
    private String META_KEY = "mainCategory";
    /**
     * Boxed zero written to every reset and every seeded "value" field.
     */
    public Integer ZERO = 0;
    public String UNLOGGED_TIME = "Un-Logged";


    //Constructor
    public FirebaseDataHandler(Context context) {
        // The context is kept for executeBatchedWrite, which reads category names from string
        // resources through it.
        this.context = context;

        // get the user unique id
        String userID = new retreiveUserID().get_user_ID(context);

        // create categories reference
        categoriesRef = userCollection.document(userID).collection("Categories for Time Entries");
        // create item entry reference
        itemEntryRef = userCollection.document(userID).collection("Time Entries");
        // call to instantiate chart holders
        dataRef = userCollection.document(userID).collection("Pie Chart Data");
        // call to instantiate chart holders
        dataRef2 = userCollection.document(userID).collection("Metadata Pie Chart Data");
    }



    // Zeroes the pie chart data and adds the time entries of the past 24 hours
    public void refreshTodaysChartData(){
        // A batch update requires every named document to exist. If any one is missing, the whole
        // commit fails, nothing is zeroed, and the dependent query below never runs.
        WriteBatch batch = db.batch();


        // zero out categories before proceeding

        batch.update(dataRef.document("Entertainment"), "value", ZERO);
        batch.update(dataRef.document("Social"), "value", ZERO);
        batch.update(dataRef.document("Personal"), "value", ZERO);
        batch.update(dataRef.document("Professional"), "value", ZERO);
        batch.update(dataRef.document("Procrastination"), "value", ZERO);
        batch.update(dataRef.document("Goals"), "value", ZERO);

        // Commit the batch
        Task<Void> zeroing = batch.commit().addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // addOnFailureListener and addOnSuccessListener return the commit task itself, so
                // zeroing completes exactly when the batch does.
                Log.w(TAG, "Error writing document", e);
            }
        }).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.w(TAG, "Categories zeroed successfully");
            }
        });

        // The query below starts only once the zeroing commit has succeeded, so no zeroing lands
        // after an entry was added. It keeps entries whose _id is strictly greater than now minus
        // one day: at now = 1,000,000 the cutoff is 913,600.
        final long startTime = Timestamp.now().getSeconds();



        // query time entries of the past day
        zeroing.onSuccessTask(new SuccessContinuation<Void, QuerySnapshot>() {
            @Override
            public Task<QuerySnapshot> then(Void aVoid) {
                // startTime is taken once, before the commit is awaited, so a slow commit does not
                // shift the one-day window.
                return itemEntryRef.whereGreaterThan(TIMESTAMP, (startTime - SECONDS_IN_A_DAY)).get();
            }
        })
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {

                        // counter only feeds the debug log. The chart values come solely from the
                        // per-entry transactions below.
                        int counter = 0;

                        // Each entry in the window launches its own asynchronous chart write, so
                        // the loop finishes before any transaction commits, and the commits land
                        // in no fixed order.
                        for (QueryDocumentSnapshot document: queryDocumentSnapshots){

                            TimeEntry timeEntry = document.toObject(TimeEntry.class);




                            final String mainCategory = timeEntry.get_categorymain();

                            // running total of the logged time
                            counter = counter + timeEntry.get_itemizedTimeEntry();

                            Log.d("value", mainCategory);
                            Log.d("value", Integer.toString(counter));

                            // getting document
                            dataRef.document(mainCategory).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                                @Override
                                public void onSuccess(DocumentSnapshot categorySnapshot) {


                                    //Update document field -- data

                                    final DocumentReference chartDocRef = dataRef.document(mainCategory);
                                    // The transaction rereads the chart document itself, so the
                                    // outer categorySnapshot does not feed the sum. Firestore may
                                    // call apply more than once on contention, so it must do
                                    // nothing outside the transaction. Example: stored 30 plus an
                                    // entry of 45 writes 75.
                                    db.runTransaction(new Transaction.Function<Integer>() {
                                        @Override
                                        @Nullable
                                        public Integer apply(@NonNull Transaction transaction) throws FirebaseFirestoreException {
                                            // Firestore requires every read in a transaction to
                                            // come before its writes, so this get has to precede
                                            // the update.
                                            DocumentSnapshot snapshot = transaction.get(chartDocRef);

                                            // manipulate data
                                            int newValue = snapshot.toObject(dataVisualizationEntry.class).getvalue() + timeEntry.get_itemizedTimeEntry();

                                            // update fields with new value
                                            transaction.update(chartDocRef, "value", newValue);

                                            // Success
                                            return newValue;
                                        }
                                    }).addOnSuccessListener(new OnSuccessListener<Integer>() {

                                        @Override
                                        public void onSuccess(Integer newValue) {

                                            Log.d("value", "Field " + mainCategory + ":has been updated with new value: " + Integer.toString(newValue));
                                        }
                                    });
                                }
                            });

                        }


                    }
                });


    }

    public void addUnloggedTime() {

        // Reads whatever totals are stored when this get runs. The refresh methods return no task
        // to wait on, so a call made right after one may see partly rebuilt values.
        dataRef.get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {

                // service variable for holding time required to reach 24 hours
                int counter = 1440;

                // The query returns every chart document; "Un-logged" itself is skipped so its
                // previous value is not subtracted. Example: categories summing to 600 give 840.
                // The result goes negative once more than 1440 is logged.
                for (QueryDocumentSnapshot document: queryDocumentSnapshots) {

                    // equals is case-sensitive. Only a document with exactly the ID "Un-logged" is
                    // skipped here and written below.
                    if (document.getId().equals("Un-logged")) continue;

                    dataVisualizationEntry value = document.toObject(dataVisualizationEntry.class);

                    counter = counter - value.getvalue();

                    Log.d("Counter", Integer.toString(counter));


                }

                // update, unlike set, fails if "Un-logged" does not exist; executeBatchedWrite
                // creates it when a user is seeded.
                dataRef.document("Un-logged").update("value", counter).addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.i("Counter", "Counter Works");

                    }
                });


            }
        });
    }

    // sets the category's chart value to the given value plus the time entry's time
    public void updatePieChartDataEntry(final TimeEntry timeEntry, final String mainCategory, final int value){

        // establish cumulative value that will be added to the original time entry

        int newValue = value + timeEntry.get_itemizedTimeEntry();

        // No read or transaction happens here. The stored value becomes exactly value plus the
        // entry's time, whatever it held before. Example: value 120 with an entry of 30 writes
        // 150.
        dataRef.document(mainCategory).update("value", newValue).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

                Log.i("PieChartData", mainCategory + " Document Updated Successfully");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

                // Failures, such as a missing category document, are only logged; the caller is
                // not told.
                Log.e("PieChartData", e.toString());
            }
        });

    }


    /**
     * Rebuilds every chart total from all time entries, regardless of age. The re-adding pass
     * starts only once every zeroing update has succeeded, so no zeroing lands after it.
     */
    public void refreshAllChartData(){

        // fetch chart data to iterate over

        Task<Void> zeroing = dataRef.get().onSuccessTask(new SuccessContinuation<QuerySnapshot, Void>() {
            @Override
            public Task<Void> then(QuerySnapshot queryDocumentSnapshots) {

                // Holds one update per chart document, "Un-logged" included, so that Tasks.whenAll
                // can gate the re-adding pass on all of them.
                List<Task<Void>> zeroUpdates = new ArrayList<>();

                for(QueryDocumentSnapshot document: queryDocumentSnapshots){

                    final String externalUpdateDocumentID = document.getId();


                    // remove entry value

                    zeroUpdates.add(dataRef.document(externalUpdateDocumentID).update("value", ZERO).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {

                            Log.i("DB_Handler", "onSuccess: Zeroed out successfully");

                        }
                    }));


                }

                // whenAll succeeds only if every update does; a single failure fails zeroing, and
                // no time entries are re-added. An empty chart collection gives an empty list,
                // which completes at once.
                return Tasks.whenAll(zeroUpdates);
            }
        }).addOnFailureListener(new OnFailureListener() {
            // Catches a failed chart read as well as a failed zeroing update, since both surface
            // on the chained task.
            @Override
            public void onFailure(@NonNull Exception e) {

                Log.e("Zero out data entries", e.toString());

            }
        });


        // query time entries once the zeroing pass is done

        zeroing.onSuccessTask(new SuccessContinuation<Void, QuerySnapshot>() {
            @Override
            public Task<QuerySnapshot> then(Void aVoid) {
                // Reads every time entry with no date filter, unlike the one-day query in
                // refreshTodaysChartData.
                return itemEntryRef.get();
            }
        }).addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot queryDocumentSnapshots) {

                for (QueryDocumentSnapshot document : queryDocumentSnapshots){

                    final TimeEntry timeEntry = document.toObject(TimeEntry.class);

                    final String mainCategory = timeEntry.get_categorymain();

                    // Captured as a final local so the transaction function can read it on each
                    // retry.
                    final int timeValue = timeEntry.get_itemizedTimeEntry();

                    Log.d("Value", mainCategory);

                    // Each entry reads and updates its chart document in a transaction, as
                    // refreshTodaysChartData does, so entries of one category don't overwrite
                    // each other.
                    db.runTransaction(new Transaction.Function<Integer>() {
                        @Override
                        public Integer apply(@NonNull Transaction transaction) throws FirebaseFirestoreException {

                            // If an entry names a category with no chart document, toObject yields
                            // null here; that entry's transaction then fails and its time is not
                            // added.
                            dataVisualizationEntry documentValue = transaction.get(dataRef.document(mainCategory)).toObject(dataVisualizationEntry.class);

                            //chart document holder
                            final String chartDataRetrieval = documentValue.getmainCategory();

                            // The write targets the document named by the stored mainCategory
                            // field. executeBatchedWrite seeds that field equal to the document
                            // ID, so the read and the write hit the same document. Example: 60
                            // plus 25 gives 85.
                            int updateChartCounter = documentValue.getvalue() + timeValue;

                            // update with cumulative value

                            transaction.update(dataRef.document(chartDataRetrieval), "value", updateChartCounter);

                            return updateChartCounter;
                        }
                    }).addOnSuccessListener(new OnSuccessListener<Integer>() {
                        @Override
                        public void onSuccess(Integer newValue) {

                            Log.i("Value", Integer.toString(newValue));
                        }
                    });



                }
            }
        });

    }

    // Creates the most basic DB schema for a user if the profile does not exist yet
    public void createNewUserDB(final String UID_string) {
        // The re-pointing of the references at the end runs synchronously, before this lookup
        // completes, so any method called right after createNewUserDB already targets UID_string.
        Log.d("TAG", " Create new User DB Method Entered");
        Log.d(TAG, "User profile Id:" + UID_string);


        //Check if the user profile document already exists in Firestore

        DocumentReference docRef = db.collection(USERS).document(UID_string);

        docRef.get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot document) {


                // Only a missing user document triggers seeding. An existing profile is left as it
                // is, even if its chart documents are absent.
                if (document.exists()) {
                    Log.d(TAG, " User profile exists");
                    Log.d(TAG, document.toString());
                } else {
                    Log.d(TAG, " User profile does not exist");
                    // executeBatchedWrite points dataRef and categoriesRef at this UID before it
                    // builds its batch. The flag write below is a separate write that may commit
                    // before or after that batch.
                    executeBatchedWrite(UID_string);

                    //Flag that the user profile has been created
                    Map<String, Object> datatoAdd = new HashMap<>();
                    datatoAdd.put("userProfileCreated", true);

                    // Writing the flag creates the user document, so the exists check above is
                    // true on every later call.
                    userCollection.document(UID_string).set(datatoAdd);
                    Log.d(TAG, " User profile created and persistence flag set");
                }


            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.d(TAG, " User profile does not exist - failure listener");
                // A failed lookup also seeds defaults, and writes the flag as well, so the next call
                // finds the profile and does not seed a second time.
                executeBatchedWrite(UID_string);
                // set without merge replaces the user document's fields with this one flag.
                Map<String, Object> datatoAdd = new HashMap<>();
                datatoAdd.put("userProfileCreated", true);
                userCollection.document(UID_string).set(datatoAdd);
            }
        });

        // create categories reference
        categoriesRef = userCollection.document(UID_string).collection("Categories for Time Entries");
        // create item entry reference
        itemEntryRef = userCollection.document(UID_string).collection("Time Entries");
        // call to instantiate chart holders
        dataRef = userCollection.document(UID_string).collection("Pie Chart Data");
        // call to instantiate chart holders
        dataRef2 = userCollection.document(UID_string).collection("Metadata Pie Chart Data");

    }

    // Helper method for createNewUserDB
    private void executeBatchedWrite(String UID_string){


        // pie chart data collection

        dataRef = userCollection.document(UID_string).collection("Pie Chart Data");
        // A single batch carries 7 chart documents and 9 category documents, 16 writes in all,
        // well under Firestore's 500-write batch limit. It commits atomically.
        WriteBatch pieChartBatch = db.batch();

        // create hashmap objects for standard tags:

        Map<String, Object> entertainment = new HashMap<>();
        // Entertainment uses a literal name, while the other five names come from string
        // resources. Each name serves both as the document ID and as its mainCategory field.
        entertainment.put("mainCategory", "Entertainment");
        entertainment.put("value", ZERO);

        // Needs the context saved by the constructor, since resource strings are read through it.
        String professional = context.getResources().getString(R.string.professional);
        Map<String, Object> professional_dp = new HashMap<>();
        professional_dp.put("mainCategory", professional);
        professional_dp.put("value", ZERO);

        String goals = context.getResources().getString(R.string.goals);
        Map<String, Object> goals_dp = new HashMap<>();
        goals_dp.put("mainCategory", goals);
        goals_dp.put("value", ZERO);

        String procrastination = context.getResources().getString(R.string.procrastination);
        Map<String, Object> procrastination_dp = new HashMap<>();
        procrastination_dp.put("mainCategory", procrastination);
        procrastination_dp.put("value", ZERO);

        String social = context.getResources().getString(R.string.social);
        Map<String, Object> social_dp = new HashMap<>();
        social_dp.put("mainCategory", social);
        social_dp.put("value", ZERO);

        String personal = context.getResources().getString(R.string.personal);
        Map<String, Object> personal_dp = new HashMap<>();
        personal_dp.put("mainCategory", personal);
        personal_dp.put("value", ZERO);

        // "Un-logged" is the chart document that addUnloggedTime updates; zeroData leaves it alone.
        Map<String, Object> unlogged_dp = new HashMap<>();
        unlogged_dp.put("mainCategory", "Un-logged");
        unlogged_dp.put("value", ZERO);

        // set overwrites any existing document with the same ID, so seeding again resets these
        // seven values to zero.
        pieChartBatch.set(dataRef.document("Entertainment"), entertainment);
        pieChartBatch.set(dataRef.document(professional), professional_dp);
        pieChartBatch.set(dataRef.document(goals), goals_dp);
        pieChartBatch.set(dataRef.document(procrastination), procrastination_dp);
        pieChartBatch.set(dataRef.document(social), social_dp);
        pieChartBatch.set(dataRef.document(personal), personal_dp);
        pieChartBatch.set(dataRef.document("Un-logged"), unlogged_dp);

        // add user categories to collection

        categoriesRef = userCollection.document(UID_string).collection("Categories for Time Entries");

        // baseline categories for the user

        Map<String, Object> entertainmentCatg= new HashMap<>();
        // category_tier1_meta holds one of the chart names built above, and category_tier2_meta is
        // left empty for every seeded category.
        entertainmentCatg.put("category_name", "Entertainment");
        entertainmentCatg.put("category_owner", UID_string);
        entertainmentCatg.put("category_tier1_meta", "Entertainment");
        entertainmentCatg.put("category_tier2_meta","");



        Map<String, Object> commutingCatg= new HashMap<>();
        commutingCatg.put("category_name", "Commuting");
        commutingCatg.put("category_owner", UID_string);
        commutingCatg.put("category_tier1_meta",professional);
        commutingCatg.put("category_tier2_meta","");


        Map<String, Object> netflixCatg= new HashMap<>();
        netflixCatg.put("category_name", "Netflix");
        netflixCatg.put("category_owner", UID_string);
        netflixCatg.put("category_tier1_meta",personal);
        netflixCatg.put("category_tier2_meta","");

        Map<String, Object> workCatg= new HashMap<>();
        workCatg.put("category_name", "Work");
        workCatg.put("category_owner", UID_string);
        workCatg.put("category_tier1_meta",professional);
        workCatg.put("category_tier2_meta","");

        Map<String, Object> exerciseCatg= new HashMap<>();
        exerciseCatg.put("category_name", "Exercise");
        exerciseCatg.put("category_owner", UID_string);
        exerciseCatg.put("category_tier1_meta",goals);
        exerciseCatg.put("category_tier2_meta","");

        Map<String, Object> sleepCatg= new HashMap<>();
        sleepCatg.put("category_name", "Sleep");
        sleepCatg.put("category_owner", UID_string);
        sleepCatg.put("category_tier1_meta",goals);
        sleepCatg.put("category_tier2_meta","");

        Map<String, Object> cookingCatg= new HashMap<>();
        cookingCatg.put("category_name", "Eating or Cooking");
        cookingCatg.put("category_owner", UID_string);
        cookingCatg.put("category_tier1_meta",goals);
        cookingCatg.put("category_tier2_meta","");

        Map<String, Object> socializingCatg= new HashMap<>();
        socializingCatg.put("category_name", "Socializing");
        socializingCatg.put("category_owner", UID_string);
        socializingCatg.put("category_tier1_meta",social);
        socializingCatg.put("category_tier2_meta","");

        Map<String, Object> procrastinateCatg= new HashMap<>();
        procrastinateCatg.put("category_name", "Procrastinating");
        procrastinateCatg.put("category_owner", UID_string);
        procrastinateCatg.put("category_tier1_meta",procrastination);
        procrastinateCatg.put("category_tier2_meta","");

        // categoriesRef.document() makes a new random ID on each call, so seeding again adds a
        // second copy of these nine categories instead of replacing them.
        pieChartBatch.set(categoriesRef.document(), entertainmentCatg);
        pieChartBatch.set(categoriesRef.document(), commutingCatg);
        pieChartBatch.set(categoriesRef.document(), netflixCatg);
        pieChartBatch.set(categoriesRef.document(), workCatg);
        pieChartBatch.set(categoriesRef.document(), sleepCatg);
        pieChartBatch.set(categoriesRef.document(), exerciseCatg);
        pieChartBatch.set(categoriesRef.document(), cookingCatg);
        pieChartBatch.set(categoriesRef.document(), socializingCatg);
        pieChartBatch.set(categoriesRef.document(), procrastinateCatg);

        // Commit the batch
        pieChartBatch.commit().addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // On failure the batch is atomic, so none of the 16 documents is written.
                Log.w(TAG, "Error writing document", e);
            }
        }).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.w(TAG, "Batched write successfully completed");
            }
        });
    }

    /**
     * Resets all entries (not meta entries) in the user's pie chart data to 0.
     */
    public void zeroData(){


        // Touches only these six fixed IDs. Any other chart document keeps its value, unlike
        // refreshAllChartData, which zeroes every one.
        WriteBatch batch = db.batch();


        // zero out categories

        batch.update(dataRef.document("Entertainment"), "value", ZERO);
        batch.update(dataRef.document("Social"), "value", ZERO);
        batch.update(dataRef.document("Personal"), "value", ZERO);
        batch.update(dataRef.document("Professional"), "value", ZERO);
        batch.update(dataRef.document("Procrastination"), "value", ZERO);
        batch.update(dataRef.document("Goals"), "value", ZERO);

        // Commit the batch
        batch.commit().addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.w(TAG, "Error writing document", e);
            }
        }).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.w(TAG, "Categories zeroed successfully");
            }
        });
    }


    /**
     * Zeroes the same six chart documents and queries the past day's entries, but starts the query
     * without waiting for the commit, so the two run concurrently.
     */
    public void refreshTodaysChartData2(){
        WriteBatch batch = db.batch();


        // zero out categories before proceeding

        batch.update(dataRef.document("Entertainment"), "value", ZERO);
        batch.update(dataRef.document("Social"), "value", ZERO);
        batch.update(dataRef.document("Personal"), "value", ZERO);
        batch.update(dataRef.document("Professional"), "value", ZERO);
        batch.update(dataRef.document("Procrastination"), "value", ZERO);
        batch.update(dataRef.document("Goals"), "value", ZERO);

        // Commit the batch
        batch.commit().addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.w(TAG, "Error writing document", e);
            }
        }).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.w(TAG, "Categories zeroed successfully");
            }
        });

        final long startTime = Timestamp.now().getSeconds();



        // query time entries of the past day
        itemEntryRef.whereGreaterThan(TIMESTAMP, (startTime - SECONDS_IN_A_DAY)).get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {


                        for (QueryDocumentSnapshot document: queryDocumentSnapshots){

                        }


                    }
                });


    }




}
