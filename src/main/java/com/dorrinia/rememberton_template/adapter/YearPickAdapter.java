package com.dorrinia.rememberton_template.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.activityCalendar.MonthActivity;
import com.dorrinia.rememberton_template.activityCalendar.YearActivity;
import com.dorrinia.rememberton_template.customView.CircleCustomImage;

import java.util.ArrayList;

/**
 * Shows year labels in a picker dialog. Tapping one reports its index to the hosting MonthActivity
 * or YearActivity and closes the dialog.
 */
public class YearPickAdapter extends RecyclerView.Adapter<YearPickAdapter.ViewHolder> {

    private ArrayList<String> yearStrings;
    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {
        // each data item is just a string in this case
        private ConstraintLayout mLinearLayout;

        private ViewHolder(ConstraintLayout v) {
            super(v);
            mLinearLayout = v;
        }
    }

    private Context mContext;
    private Dialog dialogYear;

    // Provide a suitable constructor (depends on the kind of dataset)
    public YearPickAdapter(Context context, ArrayList<String> items, Dialog dialogY) {
        // The context must be a MonthActivity or a YearActivity, because clicks cast it to one.
        mContext = context;
        yearStrings = new ArrayList<>();
        // The list is held by reference, not copied, so later changes to it show only after a
        // notify call.
        yearStrings = items;
        dialogYear = dialogY;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public YearPickAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ConstraintLayout v = (ConstraintLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.year_pick_item, parent, false);
        return new ViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, int pos) {
        // The position is captured at bind time, so a click reports the index this row had when it
        // was last bound.
        final int currentPosition = holder.getAdapterPosition();

        ConstraintLayout rootView = holder.mLinearLayout.findViewById(R.id.rootView);
        CircleCustomImage colorPreviewImg = holder.mLinearLayout.findViewById(R.id.colorPreviewImg);
        final TextView yearText = holder.mLinearLayout.findViewById(R.id.yearPickTextView);

        try{
            yearText.setText(yearStrings.get(holder.getAdapterPosition()));

            if(rootView != null){
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mContext instanceof YearActivity) {
                            ((YearActivity) mContext).setNewYear(currentPosition);
                        } else {
                            ((MonthActivity) mContext).setNewYear(currentPosition);
                        }

                        // The dialog may be null or already dismissed; in both cases the dismiss
                        // is skipped.
                        if(dialogYear!=null && dialogYear.isShowing()){
                            dialogYear.dismiss();
                        }
                    }
                });
            }
        } catch (Exception | OutOfMemoryError e){

        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return yearStrings.size();
    }
}
