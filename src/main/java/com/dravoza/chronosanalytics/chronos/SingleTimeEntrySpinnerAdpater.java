/*
 * Restyles spinner rows built from a String array. The closed spinner and each dropdown row are
 * first drawn by ArrayAdapter's normal getView, then shown as centred white text at size 50 on a
 * translucent white background.
 */
package com.dravoza.chronosanalytics.chronos;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class SingleTimeEntrySpinnerAdpater extends ArrayAdapter {



    public SingleTimeEntrySpinnerAdpater(@NonNull Context context, int resource, @NonNull String[] objects) {
        super(context, resource, objects);
    }


    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // The base class builds or recycles the row from the constructor's resource; a row that
        // isn't a TextView is returned unstyled.
        View v = super.getView(position, convertView, parent);
        if (v instanceof TextView) {
            // Cast it to TextView
            TextView tv = (TextView) v;
            tv.setTextColor(Color.WHITE);
            // setTextSize(float) takes scaled pixels, so this is 50sp and follows the user's font
            // scale.
            tv.setTextSize(50);
            v.setBackgroundColor(getContext().getResources().getColor(R.color.colorWhiteAlpha30));
            tv.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        return v;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Dropdown rows are built by the same base getView, and the cast has no check, so the
        // resource must be a TextView layout.
        View v = super.getView(position, convertView, parent);
        TextView tv = (TextView) v;
        tv.setTextColor(Color.WHITE);

        tv.setBackgroundColor(getContext().getResources().getColor(R.color.colorWhiteAlpha30));
        tv.setTextSize(50);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        return v;
    }
}
