/*
 * Lets the user pick a time of day and shows it. Each of the two buttons opens the same
 * TimePickerFragment dialog, and the onTimeSet callback writes the chosen hour and minute into the
 * text view. Both buttons share one path, so the shown text never says which button was used.
 */
package com.dravoza.chronosanalytics.chronos;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

public class NotificationSettingActivity extends AppCompatActivity
        implements TimePickerDialog.OnTimeSetListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_notification_setting);
        Button startTime = findViewById(R.id.startTime);
        Button endTime = findViewById(R.id.endTime);
        startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFragment timePicker = new TimePickerFragment();
                timePicker.show(getSupportFragmentManager(), "time picker");
            }
        });

        endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFragment timePicker = new TimePickerFragment();
                timePicker.show(getSupportFragmentManager(), "time picker");
            }
        });

    }


    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        // The view is looked up on each call. With hour 9 and minute 5 it reads "Hour: 9 Minute:
        // 5", with no zero padding.
        TextView textView = findViewById(R.id.textView);
        textView.setText("Hour: "+hour + " Minute: " + minute);
    }
}
