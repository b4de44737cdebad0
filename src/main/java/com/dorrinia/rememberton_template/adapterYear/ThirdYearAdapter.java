package com.dorrinia.rememberton_template.adapterYear;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.model.MyDate;

import java.util.ArrayList;

/**
 * Colours the day cells of one month grid. The month is taken from the entry at index 20, and
 * setText leaves cells of any other month blank.
 */
public class ThirdYearAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<MyDate> monthDays;
    int newMonth, newYear;
    private Context mContext;
    private int prevNextColor,thisMonthColor,todayColor,todayDateBg;
    public ThirdYearAdapter(Context mContext, ArrayList<MyDate> listDays) {
        this.mContext = mContext;

        // One TypedValue is reused, so each resolved colour is copied into a field before the next
        // resolveAttribute call overwrites it.
        TypedValue typedValue=new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.prev_next_month_color_days, typedValue, true);
        prevNextColor=typedValue.data;

        mContext.getTheme().resolveAttribute(R.attr.this_month_days, typedValue, true);
        thisMonthColor=typedValue.data;
        mContext.getTheme().resolveAttribute(R.attr.today_date, typedValue, true);
        todayColor=typedValue.data;
        mContext.getTheme().resolveAttribute(R.attr.footer_color, typedValue, true);
        todayDateBg=typedValue.data;

        updatedList(listDays);
    }

    /**
     * Keeps the caller's list by reference rather than a copy. The month and year come from the
     * 21st entry. With 20 or fewer entries both are set to 0.
     */
    public void updatedList(ArrayList<MyDate> listDays) {
        monthDays=listDays;
        if (listDays.size() > 20) {
            newMonth = monthDays.get(20).getMonth();
            newYear = monthDays.get(20).getYear();
        } else {
            newMonth = 0;
            newYear = 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.year_month_small, parent, false);
        return new ViewHolderItem(v);


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderItem itemHolder = (ViewHolderItem) holder;
        TextView daysName = itemHolder.view.findViewById(R.id.dayTextView);
        // The index comes from the holder's adapter position rather than from the position
        // argument.
        int pos = itemHolder.getAdapterPosition();
        MyDate tempDate = monthDays.get(pos);
        if (daysName != null) {


            setText(tempDate, daysName);
        }
    }

    private void setText(MyDate tempDate, TextView daysName) {
        // The today branch compares only the month and relies on isTodayDate for the rest. The
        // other branch needs both the month and the year to match. A recycled cell may still show
        // another day, so its today background is cleared first and other months' days blanked.
        daysName.setBackground(null);
        if (newMonth == tempDate.getMonth() && tempDate.isTodayDate()) {

            daysName.setTextColor(todayColor);
            daysName.setText(String.valueOf(tempDate.getDay()));

            daysName.setBackgroundColor(todayDateBg);

        } else if (newMonth == tempDate.getMonth() && newYear == tempDate.getYear()) {

            daysName.setTextColor(thisMonthColor);
            daysName.setText(String.valueOf(tempDate.getDay()));
        } else {
            daysName.setText("");
        }


    }

    @Override
    public int getItemCount() {
        return monthDays.size();
    }

    private class ViewHolderItem extends RecyclerView.ViewHolder {
        private View view;

        private ViewHolderItem(View itemView) {
            super(itemView);
            view = itemView;

        }
    }
}
