/*
 * Lets the user name a new time-entry category, pick one of six main categories with radio
 * buttons, and save it to Firestore. onClick checks the tapped button, unchecks the other five and
 * records its label in main_category. The submit listener copies the inputs into the static
 * fields. It shows an alert if the title is blank or no main category is chosen, and otherwise
 * calls saveCategory. saveCategory writes a Category to the user's "Categories for Time Entries"
 * collection, whose reference onCreate builds from the id that retreiveUserID returns.
 */
package com.dravoza.chronosanalytics.chronos;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;

public class CategoryEntryActivityPort extends Activity implements View.OnClickListener {
    /**
     * Public and static, so the values from the last submit click stay readable from other classes
     * after this activity finishes.
     */
    public static String category_main,category_sub,category_title,category_desc;
    private CollectionReference dataRef,dataRef2, itemEntryRef,categoriesRef;
    public static ArrayList<String> subcatery = new ArrayList<>();
    public static ArrayList<String> subcaterys = new ArrayList<>();
    RadioButton personal,professional,goals,procrastination,social,entertainment,work,home;
    EditText title,descrip;
    Button life_style,mental,submit,physical,mg,other,og,lg,pg;
    ImageView tick1,tick2,tick3,back;
    /**
     * An empty main_category means no radio button has been tapped yet, and the submit check
     * relies on that.
     */
    String main_category="",p="",m="",l="",o="";

    //The USERS collection ref from firestore
    public String USERS = "Users";
    //Creating the database instance of the class and setting firestore database connection initialized to variable db
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    //Reference to the Users collection
    private  CollectionReference userCollection = db.collection(USERS);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or those lookups find no
        // views.
        setContentView(R.layout.activity_category_entry_port);
        personal = findViewById(R.id.personal_btn);
        professional = findViewById(R.id.work_btn);
        goals = findViewById(R.id.goal_btn);
        procrastination = findViewById(R.id.procrastination_btn);
        social = findViewById(R.id.social_btn);
        entertainment = findViewById(R.id.entertainment_btn);
        title = findViewById(R.id.edit1);
        descrip = findViewById(R.id.edit2);
        submit = findViewById(R.id.submit);

        // All six radio buttons share this activity's onClick, which tells them apart by view id.
        personal.setOnClickListener(this);
        professional.setOnClickListener(this);
        goals.setOnClickListener(this);
        procrastination.setOnClickListener(this);
        social.setOnClickListener(this);
        entertainment.setOnClickListener(this);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a whitespace-only title count as empty, so "  " becomes "" and
                // raises the title alert.
                category_title = title.getText().toString().trim();
                category_desc = descrip.getText().toString().trim();
                // These static fields are assigned before validation, so they hold the last
                // attempted values even when an alert blocks the save.
                category_main = main_category;
                // The title is checked first, so when both fields are missing only the title alert
                // appears.
                if(category_title.equals("")){
                    AlertDialog alertDialog = new AlertDialog.Builder(CategoryEntryActivityPort.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setMessage("Please input Title of Category field");
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }else if(main_category.equals("")){
                    AlertDialog alertDialog = new AlertDialog.Builder(CategoryEntryActivityPort.this).create();
                    alertDialog.setTitle("Alert");
                    alertDialog.setMessage("Please choose value from Main Category field");
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }else {
                    // Both checks passed, so the title is non-empty and a main category has been
                    // chosen.
                    saveCategory();
                }
            }
        });

        // Click events arrive only after onCreate returns, so categoriesRef is already set
        // whenever saveCategory runs.
        String userID = new retreiveUserID().get_user_ID(this);
        categoriesRef = userCollection.document(userID).collection("Categories for Time Entries");

    }

    @Override
    public void onClick(View v) {
        // A view with any other id matches no case and changes nothing.
        switch (v.getId()){
            case R.id.personal_btn:
                personal.setChecked(true);
                Log.d("Meta Radio", "personal button checked");
                professional.setChecked(false);
                goals.setChecked(false);
                procrastination.setChecked(false);
                social.setChecked(false);
                entertainment.setChecked(false);
                // This label becomes the saved category's tier1 meta, for example "Personal".
                main_category = "Personal";
                break;
            case R.id.work_btn:
                professional.setChecked(true);
                Log.d("Meta Radio", "professional button checked");
                personal.setChecked(false);
                goals.setChecked(false);
                procrastination.setChecked(false);
                social.setChecked(false);
                entertainment.setChecked(false);
                main_category = "Professional";
                break;
            case R.id.goal_btn:
                goals.setChecked(true);
                Log.d("Meta Radio", "goals button checked");
                personal.setChecked(false);
                professional.setChecked(false);
                procrastination.setChecked(false);
                social.setChecked(false);
                entertainment.setChecked(false);
                main_category = "Goals";
                break;
            case R.id.procrastination_btn:
                procrastination.setChecked(true);
                Log.d("Meta Radio", "procrastination button checked");
                personal.setChecked(false);
                professional.setChecked(false);
                goals.setChecked(false);
                social.setChecked(false);
                entertainment.setChecked(false);
                main_category = "Procrastination";
                break;
            case R.id.social_btn:
                social.setChecked(true);
                Log.d("Meta Radio", "social button checked");
                personal.setChecked(false);
                professional.setChecked(false);
                goals.setChecked(false);
                procrastination.setChecked(false);
                entertainment.setChecked(false);
                main_category = "Social";
                break;
            case R.id.entertainment_btn:
                entertainment.setChecked(true);
                Log.d("Meta Radio", "entertainment button checked");
                personal.setChecked(false);
                professional.setChecked(false);
                goals.setChecked(false);
                procrastination.setChecked(false);
                social.setChecked(false);
                main_category = "Entertainment";
                break;
        }
    }

    /**
     * Re-reads and trims the title from the EditText, giving the same value the submit listener
     * validated.
     */
    private void saveCategory() {
        String category_name = title.getText().toString().trim();
        String category_tier1_meta = main_category;

        // The description is not part of the saved object, and the owner comes from the
        // constructor as "Admin".
        Category category = new Category(category_name,category_tier1_meta);

        // add() creates a document with a new generated id, so submitting the same title twice
        // stores two documents. Only success gets a listener.
        categoriesRef.add(category).addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
            @Override
            public void onSuccess(DocumentReference documentReference) {
                Toast.makeText(getApplicationContext(),"Category saved to Cloud",Toast.LENGTH_SHORT).show();
            }
        });

        // The activity closes right after the write is queued, without waiting for it to finish.
        // The toast uses the application context so it can still appear after the activity is
        // gone.
        finish();
    }


}
