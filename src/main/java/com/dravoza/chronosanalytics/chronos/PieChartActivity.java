/*
 * Shows a per-user pie chart of time totals read from Firestore and links to the app's other
 * screens. onCreate styles the chart, builds the Google sign-in client and analytics instance, and
 * resolves collections under Users/{uID}. Each onResume starts a Timer that runs queryAndLoadData
 * three seconds later; its success callback hands filtered entries to setData, and onPause cancels
 * the Timer. The options menu signs out, opens other activities, or schedules and cancels an
 * hourly broadcast alarm while toggling BootReceiver, and the two alarm cases share alarmIntent.
 * Chart gestures and slice selections are logged as analytics events.
 */
package com.dravoza.chronosanalytics.chronos;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("ALL")
public class PieChartActivity extends AppCompatActivity implements OnChartGestureListener, OnChartValueSelectedListener {

    /**
     * Must stay declared above userCollection. Instance field initializers run in textual order,
     * so moving USERS below it would leave it null when db.collection(USERS) runs.
     */
    public String USERS = "Users";
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Both of these are resolved when the activity object is constructed, before onCreate, and
     * every user-scoped collection built in onCreate hangs off userCollection.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance(); //Database Instance
    private CollectionReference userCollection = db.collection(USERS); //Get User collection
    private FirebaseAnalytics mFirebaseAnalytics;
    private CollectionReference categoriesRef;
    private CollectionReference itemEntryRef;
    private CollectionReference dataRef;
    private CollectionReference dataRef2;
    private FirebaseAuth mAuth;
    private FirebaseUser currentUser;
    /**
     * Filled by the setNotifications menu case and read by cancelNotifications. A fresh activity
     * instance starts with null here, which is why the cancel case rebuilds it.
     */
    private PendingIntent alarmIntent;
    private AlarmManager alarmMgr;
    private NotificationManagerCompat notificationManager;
    public String TAG = "DBHandler";
    public final String TIMESTAMP_KEY = "_id";
    private PieChart mChart;
    /**
     * Replaced on every onResume and cancelled in onPause. A cancelled java.util.Timer cannot
     * schedule again, so one is never reused.
     */
    private Timer t;
    /**
     * 86400 = 24 × 60 × 60. The derived constants below are 432000 for five days and 604800 for a
     * week.
     */
    public final long SECONDS_IN_A_DAY = 86400;
    public final long SECONDS_IN_FIVE_DAYS = SECONDS_IN_A_DAY * 5;
    public final long SECONDS_IN_A_WEEK = SECONDS_IN_A_DAY * 7;
    private ArrayList<String> categoryNames = new ArrayList<>();
    public final String CATEGORY_NAME = "category_name";
    ArrayAdapter<String> categories;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_piechart);

        // getSupportActionBar can return null under a theme without an action bar, and
        // setNavigationBarColor needs API 21, hence the NewApi suppression. Any exception is only
        // logged, so the chart setup below still runs.
        try {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);
            setTitle("Chronos Analytics");
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorBlack));
        }
        catch (Exception e) {
            Log.d("Theme", "No Action Bar");
        }



        FloatingActionButton floatingButton = findViewById(R.id.button_add_single_time_entry2);
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                    /*
                    Once the button is pressed, an intent is created which launches the single
                    time entry screen. Also, a subsequent log event is sent to the firebase
                    analytics tool.
                     */
                startActivity(new Intent(PieChartActivity.this, SingleTimeEntryActivity.class));
                Bundle b = new Bundle();
                b.putString("touchEvent", "Add Time Entry");
                // mFirebaseAnalytics is assigned later in onCreate, but a click can only arrive
                // after onCreate returns, so it is set by then.
                mFirebaseAnalytics.logEvent("newTimeEntry", b);

            }

        });

        mChart = findViewById(R.id.chart1);
        // With percent values on, each slice shows its share of the total. Slices of 30 and 10
        // read 75 % and 25 % once setData applies PercentFormatter.
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(5, 10, 5, 5);

        // A value close to 1 lets a flung chart keep spinning for a while before it stops; 0 would
        // stop it at once.
        mChart.setDragDecelerationFrictionCoef(0.95f);

        // The text is prepared now but stays hidden by setDrawCenterText(false) below until
        // setData first supplies data.
        mChart.setCenterText(generateCenterSpannableText());

        mChart.setDrawHoleEnabled(true);
        // An ARGB string with zero alpha, so the hole and the background are fully transparent and
        // the layout behind shows through.
        mChart.setHoleColor(Color.parseColor("#00000000"));
        mChart.setBackgroundColor(Color.parseColor("#00000000"));

        // The hole radius is a percentage of the pie radius, which leaves a ring 42 percent of the
        // radius thick.
        mChart.setHoleRadius(58f);
        mChart.setDrawCenterText(false);

        mChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        mChart.setRotationEnabled(true);
        mChart.setHighlightPerTapEnabled(true);

        // This activity receives both slice selections and gestures; the handlers below turn most
        // of them into analytics events.
        mChart.setOnChartValueSelectedListener(this);
        mChart.setOnChartGestureListener(this);
        mChart.setEntryLabelColor(Color.WHITE);
        mChart.setEntryLabelTextSize(12);
        Legend l = mChart.getLegend();
        // With the legend hidden, category names appear only as the white entry labels on the
        // slices.
        l.setEnabled(false);

        // The client is kept only so that the SignOut case can call revokeAccess on it.
        mGoogleSignInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build());

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mAuth = FirebaseAuth.getInstance();

        //Creates field variables for the collection we wish to store/remove/get data from.
        // Every collection below sits under Users/{uID}, so chart data and time entries are read
        // per user.
        String uID = new retreiveUserID().get_user_ID(PieChartActivity.this);
        this.categoriesRef = this.userCollection.document(uID).collection("Categories for Time Entries");
        this.itemEntryRef = this.userCollection.document(uID).collection("Time Entries");
        dataRef = this.userCollection.document(uID).collection("Pie Chart Data");
        dataRef2 = this.userCollection.document(uID).collection("Metadata Pie Chart Data");

        Log.d(TAG,   "onCreate");

    }

    //Create a new options menu. The xml file which describes this menu is found in res/menu/pie.xml
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pie, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    /*
    Each menu item selected determines which activity the button will redirect to.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch(id){

            case R.id.SignOut:

                /*
                The following code undertakes the following: records the user request log event
                using Firebase Analytics; signs the user out; and redirects the user back to the
                "Sign In" screen.
                 */
                Bundle bundle = new Bundle();
                String message = "User requested to sign out of application";
                bundle.putString("touchEvent", message);
                mFirebaseAnalytics.logEvent("signOut", bundle);
                // Firebase sign-out applies at once. revokeAccess returns a Task that is not
                // awaited, so the sign-in screen may start before revocation completes. finish()
                // removes this screen, so Back cannot return to the chart.
                mAuth.signOut();
                mGoogleSignInClient.revokeAccess();
                startActivity(new Intent(PieChartActivity.this, GoogleSignInActivity.class));
                finish();
                return true;

            case R.id.addNewCategory:

                /*
                The following code undertakes the following: records the user interaction with a
                menu item and redirects them to the Category Entry screen, allowing them to add
                a new category.
                 */
                startActivity(new Intent(this, CategoryEntryActivityPort.class));
                Bundle bundle2 = new Bundle();
                String message2 = "Add new Category";
                bundle2.putString("touchEvent", message2);
                mFirebaseAnalytics.logEvent("enterNewCategory", bundle2);
                return true;

            case R.id.viewTimeEntries:

                /*
                The following code undertakes the following: records the user interaction and
                redirects them to the Ledger screen, allowing them to view logged time entries.
                 */
                startActivity(new Intent(this, MainActivity.class));
                Bundle bundle3 = new Bundle();
                String message3 = "Changed Activity to view ledger";
                bundle3.putString("touchEvent", message3);
                mFirebaseAnalytics.logEvent("viewTimeEntryLedger", bundle3);
                return true;

            case R.id.setNotifications:

                //Set repeating notifications every hour.
                alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                Intent intent = new Intent(this, NotificationReceiver.class);
                // Request code 0 and no flags. The cancel case builds an equal PendingIntent (same
                // receiver component and request code), so the system matches it to this alarm.
                alarmIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
                Calendar calendar = Calendar.getInstance();
                // The first trigger is the current time, so the receiver fires almost immediately
                // and then roughly every AlarmManager.INTERVAL_HOUR (3,600,000 ms). Repeating
                // alarms are inexact from API 19, and RTC_WAKEUP wakes the device for each one.
                calendar.setTimeInMillis(System.currentTimeMillis());

                alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(),
                        AlarmManager.INTERVAL_HOUR,
                        alarmIntent);




                // BootReceiver's enabled state follows the menu: it is set here and cleared in
                // cancelNotifications. DONT_KILL_APP keeps the app process running through the
                // state change.
                ComponentName receiver = new ComponentName(PieChartActivity.this, BootReceiver.class);
                PackageManager pm = getPackageManager();
                pm.setComponentEnabledSetting(receiver,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

                Bundle notificationBundle = new Bundle();
                String notificationMessage = "User requested to set notifications";
                notificationBundle.putString("touchEvent", notificationMessage);
                mFirebaseAnalytics.logEvent("setNotification", notificationBundle);
                return true;

            case R.id.cancelNotifications:
                // Both outcomes log the cancelNotification event. The bundle key, passed or
                // failed, tells whether AlarmManager was available.
                alarmMgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
                Bundle notificationCancelBundle = new Bundle();

                if (alarmMgr!= null) {
                    // Rebuild the alarm's PendingIntent when this instance never set it
                    if (alarmIntent == null) {
                        alarmIntent = PendingIntent.getBroadcast(this, 0,
                                new Intent(this, NotificationReceiver.class), 0);
                    }
                    alarmMgr.cancel(alarmIntent);
                     // receiver and pm were declared in the setNotifications case. All cases of a
                     // switch share one scope, so they are reassigned here, because redeclaring
                     // them would not compile.
                     receiver = new ComponentName(PieChartActivity.this, BootReceiver.class);
                     pm = getPackageManager();
                    pm.setComponentEnabledSetting(receiver,
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    notificationCancelBundle.putString("passed", "User requested to cancel notifications");
                }

                else {
                    notificationCancelBundle.putString("failed", "User requested to cancel notifications");

                }

                mFirebaseAnalytics.logEvent("cancelNotification", notificationCancelBundle);



                return true;


            // Unknown item ids are also consumed by returning true, so the superclass handler
            // never sees them.
            default:

                return true;
        }


    }

    /**
     * Replaces the chart's data wholesale with the given entries. It is called from
     * queryAndLoadData's success callback, which Tasks delivers on the main thread, so the view is
     * updated there.
     */
    private void setData(ArrayList<PieEntry> arrayList) {

        PieDataSet dataSet = new PieDataSet(arrayList, "");
        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(15f);

        // add a lot of colors

        ArrayList<Integer> colors = new ArrayList<>();

        // Sixteen copies of one translucent white. PieDataSet picks colors by entry index modulo
        // the list size, so every slice gets this color whatever the count, and only the 3-pixel
        // slice space separates them.
        colors.add(ContextCompat.getColor(this, R.color.colorWhiteAlpha30));
        colors.add(ContextCompat.getColor(this, R.color.colorWhiteAlpha30));
        colors.add(ContextCompat.getColor(this, R.color.colorWhiteAlpha30));
        colors.add(ContextCompat.getColor(this, R.color.colorWhiteAlpha30));
        colors.add(ContextCompat.getColor(this, R.color.colorWhiteAlpha30));
        colors.add(ContextCompat.getColor(this, R.color.colorWhiteAlpha30));
        colors.add(ContextCompat.getColor(this, R.color.colorWhiteAlpha30));
        colors.add(ContextCompat.getColor(this, R.color.colorWhiteAlpha30));
        colors.add(ContextCompat.getColor(this, R.color.colorWhiteAlpha30));
        colors.add(ContextCompat.getColor(this, R.color.colorWhiteAlpha30));
        colors.add(ContextCompat.getColor(this, R.color.colorWhiteAlpha30));
        colors.add(ContextCompat.getColor(this, R.color.colorWhiteAlpha30));
        colors.add(ContextCompat.getColor(this, R.color.colorWhiteAlpha30));
        colors.add(ContextCompat.getColor(this, R.color.colorWhiteAlpha30));
        colors.add(ContextCompat.getColor(this, R.color.colorWhiteAlpha30));
        colors.add(ContextCompat.getColor(this, R.color.colorWhiteAlpha30));

        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(15f);
        data.setValueTextColor(Color.WHITE);
        mChart.setData(data);
        // Turns on the center text that onCreate hid, now that the chart has data.
        mChart.setDrawCenterText(true);
        // undo all highlights
        mChart.highlightValues(null);

        mChart.invalidate();
    }


    private SpannableString generateCenterSpannableText() {

        // The string is 38 characters long: indices 0–7 hold "CHRONOS", 28 is length − 10, and
        // 21–38 (length − 17 to the end) hold "Chronos Analytics".
        SpannableString s = new SpannableString("CHRONOS \n powered by Chronos Analytics");
        // 0–7 renders "CHRONOS" at 1.7× size in white.
        s.setSpan(new RelativeSizeSpan(1.7f), 0, 7, 0);
        s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 7, 0);
        // 7–28 covers " \n powered by Chronos" in normal black. 17–21 (" by ") shrinks to 0.9×,
        // and 21–38 sets "Chronos Analytics" in italic colorBlack, overlapping the black span from
        // 21 to 28.
        s.setSpan(new StyleSpan(Typeface.NORMAL), 7, s.length() - 10, 0);
        s.setSpan(new ForegroundColorSpan(Color.BLACK), 7, s.length() - 10, 0);
        s.setSpan(new RelativeSizeSpan(.9f), 17, s.length() - 17, 0);
        s.setSpan(new StyleSpan(Typeface.ITALIC), s.length() - 17, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorBlack)), s.length() - 17, s.length(), 0);
        return s;
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // A null entry means no slice was hit, so nothing is logged.
        if (e == null)
            return;
        Log.i("VAL SELECTED",
                "Value: " + e.getY() + ", index: " + h.getX()
                        + ", DataSet index: " + h.getDataSetIndex());
        Bundle analytics =  new Bundle();
        // The entry's toString text is sent as the Slice_Chosen parameter.
        analytics.putString("Slice_Chosen", e.toString());
        mFirebaseAnalytics.logEvent("onValueSelected", analytics);
    }

    @Override
    public void onNothingSelected() {
        Log.i("PieChart", "nothing selected");

    }



    public void queryAndLoadData(){


        Log.d("query", "query entered");
        // Descending order makes the largest category the first slice. The whole collection is
        // read on each call, with no limit.
        dataRef.orderBy("value", Query.Direction.DESCENDING).get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        ArrayList<PieEntry> loadedEntries = new ArrayList<>();
                        for (QueryDocumentSnapshot documentSnapshot: queryDocumentSnapshots){
                            dataVisualizationEntry entry = documentSnapshot.toObject(dataVisualizationEntry.class);
                            Log.d(TAG, entry.getmainCategory());
                            Log.d(TAG, Integer.toString(entry.getvalue()));
                            // Only values above 1 are plotted. Documents with 5, 1 and 0 yield a
                            // single slice of 5.
                            if (entry.getvalue() > 1) {
                                loadedEntries.add(new PieEntry(entry.getvalue(), entry.getmainCategory()));
                            }

                            Log.d(TAG,documentSnapshot.getMetadata().toString());

                        }
                        // This runs even when every document was filtered out, replacing any
                        // previous slices with an empty data set.
                        setData(loadedEntries);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // On failure the chart keeps whatever it last showed; nothing is retried
                        // until the next onResume.
                        Log.d(TAG, "Load Failed");
                    }

                });

    }



    protected void onPostResume(){
        super.onPostResume();


    }

    @SuppressLint("ResourceType")
    @Override
    protected void onResume() {

        super.onResume();
        Log.d(TAG, "onResume");

        // Every resume schedules one run 3000 ms later on a new Timer, which onPause cancels. The
        // sound plays right after the query is issued, not after the data arrives.
        t = new Timer();


        // run() executes on the Timer's own background thread. queryAndLoadData only starts the
        // Firestore request there, and its callbacks return on the main thread.
        t.schedule(new TimerTask() {
            public void run() {
                queryAndLoadData();
                try {
                    // Resource URI for res/raw/slowspringboard in this package. getRingtone can
                    // return null or playback can fail, and any such exception is only printed.
                    String uriPath = "android.resource://"
                            + getPackageName() + "/raw/slowspringboard" ;
                    Uri uri = Uri.parse(uriPath);
                    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), uri);
                    r.play();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 3000);




        Log.d(TAG,  "Data re-loaded from onResumeMethod");

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen within the three-second delay cancels the pending load, so the chart
        // refreshes only if the activity stays resumed that long.
        t.cancel();
    }

    protected void onStart(){
        super.onStart();


        // Only logs; the chart data is loaded by the timer scheduled in onResume.
        Log.d(TAG,   "onStart");

        Log.d(TAG,  "Data re-loaded from onStart");
    }

    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

    }

    /**
     * Gesture start, end, scale and translate need no action; these exist to satisfy
     * OnChartGestureListener.
     */
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
        Bundle longPressedBundle = new Bundle();
        // Long press, double tap and single tap each send only an event name, with an empty
        // parameter bundle.
        mFirebaseAnalytics.logEvent("onLongPress", longPressedBundle);


    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

        Bundle doubleTappedBundle = new Bundle();
        mFirebaseAnalytics.logEvent("onDoubleTapped", doubleTappedBundle);

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

        Bundle singleTappedBundle = new Bundle();
        mFirebaseAnalytics.logEvent("onSingleTapped", singleTappedBundle);

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        Bundle flingBundle = new Bundle();
        // Velocities are sent as hexadecimal float strings: 1.0f becomes "0x1.0p0" and -2.5f
        // becomes "-0x1.4p1".
        flingBundle.putString("SpeedX", Float.toHexString(velocityX));
        flingBundle.putString("SpeedY", Float.toHexString(velocityY));
        mFirebaseAnalytics.logEvent("onChartFling", flingBundle);


    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }


}
