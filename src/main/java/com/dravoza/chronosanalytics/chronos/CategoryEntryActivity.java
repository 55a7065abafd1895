/*
 * Shows the category entry layout and adds no behaviour of its own.
 */
package com.dravoza.chronosanalytics.chronos;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class CategoryEntryActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_entry);
    }
}
