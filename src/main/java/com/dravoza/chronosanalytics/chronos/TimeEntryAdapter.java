/*
 * Binds Firestore time entry documents to list rows. FirestoreRecyclerAdapter supplies the
 * TimeEntry models and their snapshots. onCreateViewHolder inflates a row, and onBindViewHolder
 * fills in the category, description, minutes and id. Row clicks pass the document snapshot
 * through the holder to an optional listener, and deleteItem removes the document behind a
 * position.
 */
package com.dravoza.chronosanalytics.chronos;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.firebase.ui.firestore.FirestoreRecyclerAdapter;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.firestore.DocumentSnapshot;

public class TimeEntryAdapter extends FirestoreRecyclerAdapter<TimeEntry, TimeEntryAdapter.TimeEntryHolder> {

    private OnItemClickListener listener;

    public TimeEntryAdapter(@NonNull FirestoreRecyclerOptions<TimeEntry> options) {
        super(options);
    }

    @Override
    protected void onBindViewHolder(@NonNull TimeEntryHolder holder, int position, @NonNull TimeEntry model) {
        // The row title shows _category, the category name the activity stores, not the title
        // field.
        holder.textViewTitle.setText(model.get_category());
        holder.textViewDescription.setText(model.get_categorydesc());
        // e.g. an entry of 90 minutes reads "90 min".
        holder.textViewNumEntry.setText(Integer.toString(model.get_itemizedTimeEntry()) + " min");
        holder.textViewUniqueID.setText(String.valueOf(model.get_id()));

    }

    @NonNull
    @Override
    public TimeEntryHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.time_entry_item, parent, false);
        return new TimeEntryHolder(v);
    }


    class TimeEntryHolder extends RecyclerView.ViewHolder {
        TextView textViewTitle;
        TextView textViewDescription;
        TextView textViewNumEntry;
        TextView textViewUniqueID;

        public TimeEntryHolder(View itemView) {
            super(itemView);
            textViewTitle = itemView.findViewById(R.id.time_entry_title);
            textViewDescription = itemView.findViewById(R.id.time_entry_description);
            textViewNumEntry = itemView.findViewById(R.id.time_entry_number);
            textViewUniqueID = itemView.findViewById(R.id.unique_id);

            // Forwards item clicks to the registered listener
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is NO_POSITION while a layout is pending or the item is gone,
                    // so the check avoids fetching a missing snapshot; the listener may also be
                    // unset.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && listener != null) {
                        listener.onItemClick(getSnapshots().getSnapshot(position), position);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(DocumentSnapshot documentSnapshot, int position);
    }

    /**
     * The position must index the current snapshot list; the delete task's result is not observed.
     */
    public void deleteItem(int position) {
        getSnapshots().getSnapshot(position).getReference().delete();
    }

    /**
     * Holds one listener; each call replaces the previous one.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
