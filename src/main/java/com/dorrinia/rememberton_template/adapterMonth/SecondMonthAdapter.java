/*
 * Fills a month grid with one cell per MyDate. Each cell shows the day number in a theme colour:
 * today, the displayed month, or a neighbouring month. A click opens DayViewActivity for that
 * date. Events whose day, month and year match the cell are drawn as up to six icons. Each event's
 * icon is described by a JSON string, which setIconData turns into a tint from icons_color and a
 * drawable named by position.
 */
package com.dorrinia.rememberton_template.adapterMonth;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.activity.DayViewActivity;
import com.dorrinia.rememberton_template.activityCalendar.MonthActivity;
import com.dorrinia.rememberton_template.database.EntityTypeEvent;
import com.dorrinia.rememberton_template.model.MyDate;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SecondMonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<MyDate> monthDays;
    private Context mContext;
    private int newMonth, newYear;
    private ArrayList<EntityTypeEvent> entityLists;
    private int[] arrayColor;
    private int thisMonthColor, prevNextColor, todayColor, todayDateBg;

    public SecondMonthAdapter(Context c, ArrayList<MyDate> listDays, ArrayList<EntityTypeEvent> events) {
        mContext = c;
        monthDays = listDays;
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = mContext.getTheme();

        // One TypedValue is reused, so each colour's data is copied into its field right after its
        // resolveAttribute call, before the next call overwrites it.
        theme.resolveAttribute(R.attr.prev_next_month_color_days, typedValue, true);
        prevNextColor = typedValue.data;

        theme.resolveAttribute(R.attr.this_month_days, typedValue, true);
        thisMonthColor = typedValue.data;

        theme.resolveAttribute(R.attr.today_date, typedValue, true);
        todayColor = typedValue.data;

        theme.resolveAttribute(R.attr.footer_color, typedValue, true);
        todayDateBg = typedValue.data;




        // the cell at index 20 always lies in the displayed month
        newMonth = monthDays.get(20).getMonth();
        // Month and year both come from cell 20, so a date list with fewer than 21 entries throws
        // here, in the constructor.
        newYear = monthDays.get(20).getYear();

        entityLists = events;
        // IconColor values in event JSON are indexes into this array.
        arrayColor = mContext.getResources().getIntArray(R.array.icons_color);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        return new ViewHolderItem(inflater.inflate(R.layout.day_item, viewGroup, false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // Any exception while binding stops the rest of this cell's binding, with nothing
        // reported.
        try {
            ViewHolderItem viewHolder = (ViewHolderItem) holder;
            ImageView img0 = viewHolder.view.findViewById(R.id.icon_0);
            ImageView img1 = viewHolder.view.findViewById(R.id.icon_1);
            ImageView img2 = viewHolder.view.findViewById(R.id.icon_2);
            ImageView img3 = viewHolder.view.findViewById(R.id.icon_3);
            ImageView img4 = viewHolder.view.findViewById(R.id.icon_4);
            ImageView img5 = viewHolder.view.findViewById(R.id.icon_5);
            final TextView textView = viewHolder.view.findViewById(R.id.textViewSecond);
            final ConstraintLayout rootLayout = viewHolder.view.findViewById(R.id.rootView);


            // The position is captured as a final value so the click listener can read the same
            // date later.
            final int pos = viewHolder.getAdapterPosition();
            final MyDate source = monthDays.get(pos);


            if (textView != null) {
                // The checks run in priority order: today's colour and background win, then the
                // displayed month and year, then any other month.
                if (source.isTodayDate()) {
                    textView.setTextColor(todayColor);
                    if (rootLayout != null) {
                        rootLayout.setBackgroundColor(todayDateBg);
                    }
                } else if ((newMonth == source.getMonth()) && (newYear == source.getYear())) {
                    textView.setTextColor(thisMonthColor);
                } else if (newMonth != source.getMonth()) {
                    textView.setTextColor(prevNextColor);
                }
                textView.setText(String.valueOf(source.getDay()));
            }
            if (rootLayout != null) {
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click sets MonthActivity's openDayOrNew flag before starting the
                        // activity. This adapter therefore needs a MonthActivity as its context.
                        MyDate clickedDate = monthDays.get(pos);
                        ((MonthActivity) mContext).openDayOrNew = true;

                        Intent intent = new Intent(mContext, DayViewActivity.class);
                        // The date is passed as three int extras under the keys "Day", "Month" and
                        // "Year".
                        intent.putExtra("Day", clickedDate.getDay());
                        intent.putExtra("Month", clickedDate.getMonth());
                        intent.putExtra("Year", clickedDate.getYear());
                        mContext.startActivity(intent);
                    }
                });
            }

            // Each bind scans the whole event list, and an event matches only if all three date
            // parts are equal.
            if (entityLists != null && entityLists.size() > 0) {
                ArrayList<EntityTypeEvent> dayEvents = new ArrayList<>();
                for (int z = 0; z < entityLists.size(); z++) {
                    if ((entityLists.get(z).getDayEvent() == source.getDay()) && (entityLists.get(z).getMonthEvent() == source.getMonth()) && (entityLists.get(z).getYearEvent() == source.getYear())) {
                        dayEvents.add(entityLists.get(z));
                    }
                }
                if (dayEvents.size() > 0) {
                    // One to three events fill slots 3 to 5. Four or more fill slots 0 to 3, then
                    // slot 4. Above five, slot 5 shows the more icon instead. For example, 7
                    // events put the first five icons in slots 0 to 4 and the more icon in slot 5.
                    // Exactly 4 events fill slots 0 to 3 only.
                    if (dayEvents.size() <= 3) {
                        setIconData(img3, dayEvents.get(0).getIconData());
                        if (dayEvents.size() >= 2) {
                            setIconData(img4, dayEvents.get(1).getIconData());
                        }
                        if (dayEvents.size() >= 3) {
                            setIconData(img5, dayEvents.get(2).getIconData());
                        }
                    } else {
                        setIconData(img0, dayEvents.get(0).getIconData());
                        setIconData(img1, dayEvents.get(1).getIconData());
                        setIconData(img2, dayEvents.get(2).getIconData());
                        setIconData(img3, dayEvents.get(3).getIconData());
                        if (dayEvents.size() >= 5) {
                            setIconData(img4, dayEvents.get(4).getIconData());
                        }
                        if (dayEvents.size() > 5) {
                            // The drawable is resolved by name at runtime through getIdentifier,
                            // and it is turned 90 degrees.
                            img5.setImageResource(mContext.getResources().getIdentifier("vector_more_btn", "drawable", mContext.getPackageName()));
                            img5.setRotation(90f);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // do nothing
        }

    }

    /**
     * Reads the JSON fields IconColor and IconPosition. For example,
     * {"IconColor":2,"IconPosition":5} tints with the third colour of icons_color and shows
     * drawable event_icon_5. Malformed JSON or a missing key is caught, and the image is left
     * unchanged. An IconColor outside the array throws, and that exception reaches the catch in
     * onBindViewHolder.
     */
    private void setIconData(ImageView img, String jsData) {
        try {
            JSONObject object = new JSONObject(jsData);
            int iconColor = object.getInt("IconColor");
            int iconPosition = object.getInt("IconPosition");
            // SRC_IN keeps the drawable's shape and replaces its colours with the tint.
            img.setColorFilter(arrayColor[iconColor], PorterDuff.Mode.SRC_IN);
            img.setImageResource(mContext.getResources().getIdentifier("event_icon_" + iconPosition, "drawable", mContext.getPackageName()));
        } catch (JSONException e) {
            // do nothing
        }
    }


    @Override
    public int getItemCount() {
        // One cell per date supplied for the month, including neighbouring-month days shown in the
        // grid.
        return monthDays.size();
    }

    private class ViewHolderItem extends RecyclerView.ViewHolder {

        private View view;

        private ViewHolderItem(View itemView) {
            super(itemView);
            this.view = itemView;

        }

    }
}
