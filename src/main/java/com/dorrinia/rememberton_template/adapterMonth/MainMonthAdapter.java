/*
 * Shows one row per month of a chosen year; each row has a title, a weekday header and a grid of
 * day cells. The months come from the CalendarController singleton, looked up by the year's offset
 * from the start year. Each month's dates go to a SecondMonthAdapter along with that month's
 * events. setEntityLists and updateListMonth replace the data and redraw every row.
 */
package com.dorrinia.rememberton_template.adapterMonth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.database.EntityTypeEvent;
import com.dorrinia.rememberton_template.helpers.CalendarController;
import com.dorrinia.rememberton_template.helpers.Constants;
import com.dorrinia.rememberton_template.model.MonthStruct;

import java.util.ArrayList;

public class MainMonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private RecyclerView.LayoutManager layoutManager;
    private SecondMonthAdapter adapter;
    private ArrayList<MonthStruct> listMonths;
    private ArrayList<ArrayList<EntityTypeEvent>> entityLists;
    private String[] monthsIndicator, daysIndicator;
    private CalendarDaysIndicatorAdapter calendarDaysIndicatorAdapter;
    private int yearPicked;

    public MainMonthAdapter(Context c, int yearPickOrNow) {
        this.mContext = c;
        listMonths = new ArrayList<>();
        yearPicked = yearPickOrNow;
        fillArray();

        // Start with MONTH_COUNT empty event lists so that entityLists.get(position) in
        // onBindViewHolder has an entry before setEntityLists is first called.
        entityLists = new ArrayList<>();
        for (int i = 0; i < Constants.MONTH_COUNT; i++) {
            entityLists.add(new ArrayList<EntityTypeEvent>());
        }
        daysIndicator = mContext.getResources().getStringArray(R.array.days_order_short);
        monthsIndicator = mContext.getResources().getStringArray(R.array.month_names);
    }

    private void fillArray() {

        // the list of years starts at 2000
        try {
            // Year index is yearPicked minus 2000, e.g. 2024 maps to index 24; a year before 2000
            // or past the end of the list throws and falls through to the retry.
            listMonths = CalendarController.getInstance().getListYears().get(yearPicked - Constants.START_YEAR).getYearArray();

        } catch (Exception e) {
            // If the first lookup fails, a CalendarController is constructed with the context and
            // getInstance() is read again. If that also throws, the adapter shows no months, since
            // getItemCount returns 0, and a short error toast appears.
            try {
                new CalendarController(mContext);
                listMonths = CalendarController.getInstance().getListYears().get(yearPicked - Constants.START_YEAR).getYearArray();
            } catch (Exception e2) {
                listMonths = new ArrayList<>();
                Toast.makeText(mContext, mContext.getString(R.string.error), Toast.LENGTH_SHORT).show();
            }

        }


    }

    /**
     * The outer list is indexed by month position, so it needs at least as many entries as
     * listMonths. Otherwise onBindViewHolder throws on entityLists.get(position).
     */
    public void setEntityLists(ArrayList<ArrayList<EntityTypeEvent>> entityLists) {

        this.entityLists = entityLists;

        notifyDataSetChanged();

    }

    /**
     * Reloads the months for the given year and rebinds every row.
     */
    public void updateListMonth(int year) {
        // The year is stored before fillArray runs because fillArray reads yearPicked to pick the
        // year index. The title text also uses it.
        yearPicked = year;
        fillArray();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        final LayoutInflater inflater = LayoutInflater.from(mContext);


        return new ViewHolderItem(inflater.inflate(R.layout.month_item_view, viewGroup, false));


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ViewHolderItem viewHolder = (ViewHolderItem) holder;
        ConstraintLayout rootView = viewHolder.view.findViewById(R.id.rootView);
        RecyclerView rv = viewHolder.view.findViewById(R.id.itemRV);

        // A new GridLayoutManager is made for each inner RecyclerView because one manager cannot
        // serve two views. The layoutManager and adapter fields are overwritten on every bind, so
        // only the last row's objects stay referenced.
        layoutManager = new GridLayoutManager(mContext, Constants.NUM_DAYS_PER_WEEK);
        rv.setLayoutManager(layoutManager);


        // Each bind builds a fresh day adapter from this month's dates and the event list at the
        // same index, so event list i must belong to month i.
        adapter = new SecondMonthAdapter(mContext, listMonths.get(position).getDates(), entityLists.get(position));
        rv.setHasFixedSize(true);
        rv.setAdapter(adapter);

        TextView textView = viewHolder.view.findViewById(R.id.monthName);
        // The month name is taken by adapter position from month_names. For example, position 2
        // with yearPicked 2024 shows the third name followed by ", 2024".
        textView.setText(monthsIndicator[viewHolder.getAdapterPosition()] + ", " + yearPicked);


        RecyclerView rvCalendarDays = viewHolder.view.findViewById(R.id.daysIndicatorRV);
        rvCalendarDays.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(mContext, Constants.NUM_DAYS_PER_WEEK);
        rvCalendarDays.setLayoutManager(layoutManager);
        // The header adapter shares the same daysIndicator array for every month row.
        calendarDaysIndicatorAdapter = new CalendarDaysIndicatorAdapter(mContext, daysIndicator);
        rvCalendarDays.setAdapter(calendarDaysIndicatorAdapter);


    }

    @Override
    public int getItemCount() {
        return listMonths.size();
    }

    private class ViewHolderItem extends RecyclerView.ViewHolder {

        private View view;

        private ViewHolderItem(View itemView) {
            super(itemView);
            this.view = itemView;

        }

    }
}
