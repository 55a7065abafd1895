/*
 * Fills list cards from Firestore documents mapped to dataVisualizationEntry, showing each entry's
 * category name and integer value.
 */
package com.dravoza.chronosanalytics.chronos;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;

public class dataVisualizationAdapter extends FirestoreRecyclerAdapter<dataVisualizationEntry, dataVisualizationAdapter.dataVisHolder> {

    public dataVisualizationAdapter(@NonNull FirestoreRecyclerOptions<dataVisualizationEntry> options) {
        super(options);
    }

    @Override
    protected void onBindViewHolder(@NonNull dataVisHolder holder, int position, @NonNull dataVisualizationEntry model) {
        holder.textViewCategory.setText(model.getmainCategory());
        Log.i("MYCODE", "SET TEXT Successful");
        // String.valueOf matters here, because setText(int) would treat the number as a string
        // resource id.
        holder.textViewValue.setText(String.valueOf(model.getvalue()));
    }

    @NonNull
    @Override
    public dataVisHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Passing the parent with attachToRoot false applies the parent's layout params and leaves
        // attaching the view to RecyclerView.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.data_visualization_info_card, parent, false);
        return new dataVisHolder(v);
    }

    class dataVisHolder extends RecyclerView.ViewHolder {
        TextView textViewCategory;
        TextView textViewValue;

        public dataVisHolder(View  itemView) {
            super(itemView);
            textViewCategory = itemView.findViewById(R.id.textViewCategory);
            textViewValue = itemView.findViewById(R.id.textViewValue);
        }
    }
}
