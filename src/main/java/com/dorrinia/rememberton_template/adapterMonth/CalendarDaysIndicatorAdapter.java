/*
 * Supplies the weekday header row of a month view, binding each string of the given array in order
 * to one inflated days_name_item cell. MainMonthAdapter creates it for every month row with the
 * short day names and places it in a grid of NUM_DAYS_PER_WEEK columns.
 */
package com.dorrinia.rememberton_template.adapterMonth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;

public class CalendarDaysIndicatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private String[] daysArray;

    public CalendarDaysIndicatorAdapter(Context context, String[] daysArray) {
        this.mContext = context;
        this.daysArray = daysArray;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        return new CalendarDaysIndicatorAdapter.ViewHolderItem(inflater.inflate(R.layout.days_name_item, viewGroup, false));


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        CalendarDaysIndicatorAdapter.ViewHolderItem viewHolder = (CalendarDaysIndicatorAdapter.ViewHolderItem) holder;
        // The TextView is looked up again on every bind because the holder keeps only the root
        // view; a layout without daysName leaves the cell blank instead of failing.
        TextView textView = viewHolder.view.findViewById(R.id.daysName);
        if (textView != null){
            textView.setText(daysArray[position]);
        }

    }

    @Override
    public int getItemCount() {

            // One cell per array entry, so a seven-name array fills exactly one grid row of seven
            // columns.
            return daysArray.length;

    }

    private class ViewHolderItem extends RecyclerView.ViewHolder {

        private View view;

        private ViewHolderItem(View itemView) {
            super(itemView);
            this.view = itemView;

        }

    }
}
