/*
 * Feeds a RecyclerView with one item per week of the picked year. The constructor and
 * updateListWeek flatten the per-month week lists into weekList through makeWeeks. The adapter
 * position then serves as the week number in the header and as the index into entityListsWeeks,
 * which setEntityLists supplies separately. onBindViewHolder fills seven date cells, seven day
 * labels and a 7x6 grid of event slots whose views are found by resource name. Tapping a date
 * opens DayViewActivity and tapping an event opens EventViewActivity; both first cast mContext to
 * WeekActivity to set openDayOrNew, so the Context must be that activity.
 */
package com.dorrinia.rememberton_template.adapterWeek;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.activity.DayViewActivity;
import com.dorrinia.rememberton_template.activity.EventViewActivity;
import com.dorrinia.rememberton_template.activityCalendar.WeekActivity;
import com.dorrinia.rememberton_template.database.EntityTypeEvent;
import com.dorrinia.rememberton_template.helpers.Constants;
import com.dorrinia.rememberton_template.model.MyDate;
import com.dorrinia.rememberton_template.model.WeekArrayModel;
import com.dorrinia.rememberton_template.model.WeekStruct;
import com.dorrinia.rememberton_template.model.WeeksYearStruct;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The MainWeekAdapter class is a adapter for recyclerview.
 * It uses an ArrayList to update a RecyclerView.
 */
public class MainWeekAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Flattened weeks of the year in order; adapter position p shows week p+1.
     */
    private ArrayList<WeekStruct> weekList;
    private Context mContext;
    /**
     * Per-month source list; makeWeeks reads its first MONTH_COUNT entries.
     */
    private ArrayList<WeeksYearStruct> weekMonthArray;
    /**
     * Absolute year: the picked index plus Constants.START_YEAR. It is only used in the header
     * text.
     */
    private int yearPicked;
    /**
     * Taken once at construction, so today-highlighting compares against this instant and not the
     * current time at bind.
     */
    private Calendar todayCalendar;
    private int todayColor;
    private int thisMonthColor;
    private int todayDateBg;
    private String[] daysIndicator;
    /**
     * Parallel to weekList by adapter position. It starts empty, so until setEntityLists is called
     * the event lookup in onBindViewHolder throws and is swallowed, leaving only dates shown.
     */
    private ArrayList<WeekArrayModel> entityListsWeeks;
    /**
     * Tint palette indexed by the "IconColor" value in an event's icon JSON.
     */
    private int[] arrayColor;

    /**
     * Instantiates a new Main week adapter.
     *
     * @param c           the context
     * @param weekList    the week list
     * @param yearPickedI the year picked
     */
    public MainWeekAdapter(Context c, ArrayList<WeeksYearStruct> weekList, int yearPickedI) {
        mContext = c;
        yearPicked = yearPickedI + Constants.START_YEAR;
        weekMonthArray = weekList;
        // Must run after weekMonthArray is assigned, because makeWeeks reads it.
        makeWeeks();
        entityListsWeeks = new ArrayList<>();
        arrayColor = mContext.getResources().getIntArray(R.array.icons_color);

        // One TypedValue is reused for all three theme lookups; each resolveAttribute overwrites
        // it, so data is copied out right after each call.
        TypedValue typedValue = new TypedValue();
        mContext.getTheme().resolveAttribute(R.attr.today_date, typedValue, true);
        todayColor = typedValue.data;

        mContext.getTheme().resolveAttribute(R.attr.footer_color, typedValue, true);
        todayDateBg = typedValue.data;

        mContext.getTheme().resolveAttribute(R.attr.this_month_days, typedValue, true);
        thisMonthColor = typedValue.data;

        todayCalendar = Calendar.getInstance();
        // Assigned to the indicator labels by column index, Monday first, matching
        // fillArrayDaysIndicator.
        daysIndicator = mContext.getResources().getStringArray(R.array.days_order_short);
    }

    /**
     * This method updates the list of weeks
     *
     * @param weekList    the list of weeks
     * @param yearPickedI the year picked
     */
    public void updateListWeek(ArrayList<WeeksYearStruct> weekList, int yearPickedI) {
        // entityListsWeeks is not touched here; callers refresh events separately through
        // setEntityLists.
        weekMonthArray = weekList;
        yearPicked = yearPickedI + Constants.START_YEAR;
        makeWeeks();
        notifyDataSetChanged();
    }

    /**
     * This method updates the list of entities
     *
     * @param entityLists week entities list
     */
    public void setEntityLists(ArrayList<WeekArrayModel> entityLists) {
        entityListsWeeks = entityLists;
        notifyDataSetChanged();
    }

    /**
     * This method make flat list of weeks
     */
    private void makeWeeks() {
        weekList = new ArrayList<>();

        // Needs weekMonthArray to hold at least MONTH_COUNT entries, or get(i) throws
        // IndexOutOfBoundsException. All weeks of month i are appended before those of month i+1.
        for (int i = 0; i < Constants.MONTH_COUNT; i++) {
            WeeksYearStruct struct = new WeeksYearStruct();
            struct.setWeekArrayList(weekMonthArray.get(i).getWeekArrayList());
            for (int j = 0; j < struct.getWeekArrayList().size(); j++) {

                WeekStruct tempWeekStruct = new WeekStruct();
                tempWeekStruct.setWholeArray(struct.getWeekArrayList().get(j).getWholeArray());
                weekList.add(tempWeekStruct);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every position uses the same week layout.
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.week_view_item, parent, false);
        return new ViewHolderItem(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderItem item = (ViewHolderItem) holder;

        // View lookups are repeated on every bind rather than cached in the holder.
        TextView weekTv = item.view.findViewById(R.id.weekIdNumber);
        TextView weekTvRange = item.view.findViewById(R.id.weekIdNumberRange);
        ArrayList<TextView> textViewList = fillArrayTV(item);
        ArrayList<TextView> daysIndicatorTv = fillArrayDaysIndicator(item);
        ArrayList<ConstraintLayout> constraintList = fillConstraintList(item.view);

        // The adapter position both picks the week and numbers it, e.g. position 9 with yearPicked
        // 2024 gives "Week 10, 2024".
        WeekStruct weekStruct = weekList.get(item.getAdapterPosition());

        weekTv.setText(String.format(Locale.getDefault(), "%s %d, %d", "Week", (item.getAdapterPosition() + 1), yearPicked));
        // Uses the first (index 0) and last (index 6) day; months are stored zero-based, hence +1.
        // Day 3 month 0 through day 9 month 0 reads "03.01 - 09.01.".
        weekTvRange.setText(String.format(Locale.getDefault(), "%02d.%02d - %02d.%02d.", weekStruct.getArrayWeekItem(0).getDay(), weekStruct.getArrayWeekItem(0).getMonth() + 1,
                weekStruct.getArrayWeekItem(6).getDay(), weekStruct.getArrayWeekItem(6).getMonth() + 1));

        // Event slot grids: the outer index is the day column 0..6 and the inner index is the row
        // 0..5.
        ArrayList<ArrayList<ConstraintLayout>> constrView = setUPConstraintLayoutViews("itemHolder_", item);
        ArrayList<ArrayList<ImageView>> iconViews = setUPImageViewViews("icon_", item);
        ArrayList<ArrayList<TextView>> textViews = setUPTextViewViews("text_", item);

        // One pass per day column; the column index selects date cell, label, slot column and day
        // list alike.
        for (int i = 0; i < Constants.NUM_DAYS_PER_WEEK; i++) {
            showDate(i, textViewList, weekStruct, constraintList);
            daysIndicatorTv.get(i).setText(daysIndicator[i]);

            // Any exception in this block is swallowed, so the date cells still render. This
            // covers a missing entity list for this week or a bad icon colour index.
            try {
                ArrayList<ConstraintLayout> constrViewTemp = constrView.get(i);
                ArrayList<ImageView> iconViewTemp = iconViews.get(i);
                ArrayList<TextView> textViewTemp = textViews.get(i);
                // A recycled week item still holds the events of the week it showed before.
                for (int j = 0; j < 6; j++) {
                    // Rotation is reset because the overflow icon is rotated 90 degrees and the
                    // view may be reused for a normal event.
                    iconViewTemp.get(j).setImageDrawable(null);
                    iconViewTemp.get(j).setRotation(0);
                    textViewTemp.get(j).setText("");
                    // Without this a slot emptied on rebind would still open the event it showed
                    // before.
                    constrViewTemp.get(j).setOnClickListener(null);
                    constrViewTemp.get(j).setClickable(false);
                }

                // Events of day column i for this week; a missing week entry throws here and skips
                // the day's events.
                ArrayList<EntityTypeEvent> dayEvents = entityListsWeeks.get(item.getAdapterPosition()).getDayList(i);
                for (int j = 0; j < dayEvents.size(); j++) {
                    // There are six slots. Up to six events fill them all; with seven or more,
                    // slot 5 shows the rotated "more" icon with no listener and the loop stops.
                    // For 8 events, slots 0 to 4 show events and slot 5 shows "more".
                    if (j == 5 && dayEvents.size() > 6) {
                        int iconResID = mContext.getResources().getIdentifier("vector_more_btn", "drawable", mContext.getPackageName());
                        iconViewTemp.get(j).setImageResource(iconResID);
                        iconViewTemp.get(j).setRotation(90);
                        break;
                    } else {
                        // Captured by the listener below, so each slot opens its own event uid.
                        EntityTypeEvent entityTypeEventTemp = dayEvents.get(j);
                        ConstraintLayout constraint = constrViewTemp.get(j);
                        constraint.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((WeekActivity) mContext).openDayOrNew = true;
                                Intent intent = new Intent(mContext, EventViewActivity.class);
                                // Extras read by EventViewActivity: AppOrReal false plus the uid
                                // of the event to edit.
                                intent.putExtra("AppOrReal", false);
                                intent.putExtra("EditEventUid", entityTypeEventTemp.getUid());
                                mContext.startActivity(intent);
                            }
                        });

                        // Sets tint and drawable from the event's icon JSON, overwriting the
                        // cleared slot state.
                        setIconData(iconViewTemp.get(j), entityTypeEventTemp.getIconData()); //icon
                        textViewTemp.get(j).setText(entityTypeEventTemp.getTitleEvent());
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Parses JSON with "IconColor" (index into arrayColor) and "IconPosition" (suffix of drawable
     * "event_icon_<n>"). A JSONException leaves the view as cleared; an out-of-range colour index
     * is not caught here and reaches the catch in onBindViewHolder, ending that day's remaining
     * events.
     */
    private void setIconData(ImageView imageView, String iconData) {
        try {
            JSONObject iconObj = new JSONObject(iconData);

            int iconColor = iconObj.getInt("IconColor");
            int iconPosition = iconObj.getInt("IconPosition");

            // SRC_IN keeps the drawable's shape and replaces its colour with the palette entry.
            imageView.setColorFilter(arrayColor[iconColor], PorterDuff.Mode.SRC_IN);

            // getIdentifier returns 0 when no drawable has that name.
            int iconResID = mContext.getResources().getIdentifier("event_icon_" + iconPosition, "drawable", mContext.getPackageName());
            imageView.setImageResource(iconResID);

        } catch (JSONException e) {
        }
    }

    /**
     * Show day per columns
     *
     * @param pos                the position
     * @param textViewArrayList  the textview array
     * @param constraintViewList the constraint layout array
     * @param tempWeekStruct     the temp week struct model
     */
    private void showDate(final int pos, final ArrayList<TextView> textViewArrayList, final WeekStruct tempWeekStruct, ArrayList<ConstraintLayout> constraintViewList) {
        // pos is the column 0..6, so WeekStruct must hold seven dates.
        MyDate tempDate = tempWeekStruct.getArrayWeekItem(pos);
        int month = todayCalendar.get(Calendar.MONTH);

        textViewArrayList.get(pos).setText(String.format(Locale.getDefault(), "%02d", tempWeekStruct.getArrayWeekItem(pos).getDay()));

        // Highlighting needs both a calendar match (day, zero-based month, year against
        // todayCalendar) and the date's own isTodayDate flag.
        if ((todayCalendar.get(Calendar.DATE) == tempDate.getDay() && todayCalendar.get(Calendar.YEAR) == tempDate.getYear()) && month == tempDate.getMonth() && (tempDate.isTodayDate())) {
            textViewArrayList.get(pos).setTextColor(todayColor);
            textViewArrayList.get(pos).setBackgroundColor(todayDateBg);
        } else {
            // Both colours are reset in the else branch because recycled cells keep the colours of
            // the week they showed before.
            textViewArrayList.get(pos).setTextColor(thisMonthColor);
            textViewArrayList.get(pos).setBackgroundColor(Color.TRANSPARENT);
        }

        constraintViewList.get(pos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date is read from the week at click time, using the pos captured at bind.
                MyDate clickedDate = tempWeekStruct.getArrayWeekItem(pos);
                ((WeekActivity) mContext).openDayOrNew = true;
                Intent intent = new Intent(mContext, DayViewActivity.class);
                // Month is passed zero-based, as stored in MyDate.
                intent.putExtra("Day", clickedDate.getDay());
                intent.putExtra("Month", clickedDate.getMonth());
                intent.putExtra("Year", clickedDate.getYear());

                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Create constraint layout array
     *
     * @param rootView the rootview
     * @return the constraint layout array
     */
    private ArrayList<ConstraintLayout> fillConstraintList(View rootView) {
        // Order Monday to Sunday must match the column index used by showDate and the event grid.
        ArrayList<ConstraintLayout> constraintViewList = new ArrayList<>();

        constraintViewList.add(rootView.findViewById(R.id.mondayHolder));
        constraintViewList.add(rootView.findViewById(R.id.tuesdayHolder));
        constraintViewList.add(rootView.findViewById(R.id.wednesdayHolder));
        constraintViewList.add(rootView.findViewById(R.id.thursdayHolder));
        constraintViewList.add(rootView.findViewById(R.id.fridayHolder));
        constraintViewList.add(rootView.findViewById(R.id.saturdayHolder));
        constraintViewList.add(rootView.findViewById(R.id.sundayHolder));

        return constraintViewList;
    }

    /**
     * Create date format
     *
     * @param dayS the day
     * @param day  the day int
     * @param mont the month
     * @return the string
     */
    private String createDate(String dayS, int day, int mont) {
        // Builds label plus day/month with month made one-based, e.g. ("Mon", 3, 0) gives
        // "Mon\n03/01".
        return String.format(Locale.getDefault(), "%s\n%02d/%02d", dayS, day, (mont + 1));
    }

    /**
     * create textview array for days indicator
     *
     * @param holder the holder
     * @return the textview array
     */
    private ArrayList<TextView> fillArrayDaysIndicator(ViewHolderItem holder) {
        // Order must match daysIndicator, which is applied by index.
        ArrayList<TextView> textViewArrayList = new ArrayList<>();

        textViewArrayList.add(holder.view.findViewById(R.id.daysNameMon));
        textViewArrayList.add(holder.view.findViewById(R.id.daysNameTue));
        textViewArrayList.add(holder.view.findViewById(R.id.daysNameWen));
        textViewArrayList.add(holder.view.findViewById(R.id.daysNameThu));
        textViewArrayList.add(holder.view.findViewById(R.id.daysNameFri));
        textViewArrayList.add(holder.view.findViewById(R.id.daysNameSat));
        textViewArrayList.add(holder.view.findViewById(R.id.daysNameSun));

        return textViewArrayList;
    }

    /**
     * create textview array for days
     *
     * @param holder the holder
     * @return the textview array
     */
    private ArrayList<TextView> fillArrayTV(ViewHolderItem holder) {
        // Index order Monday to Sunday; showDate writes into these by column.
        ArrayList<TextView> textViewArrayList = new ArrayList<>();

        textViewArrayList.add(holder.view.findViewById(R.id.mondayWeekTextView));
        textViewArrayList.add(holder.view.findViewById(R.id.tuesdayWeekTextView));
        textViewArrayList.add(holder.view.findViewById(R.id.wednesdayWeekTextView));
        textViewArrayList.add(holder.view.findViewById(R.id.thursdayyWeekTextView));
        textViewArrayList.add(holder.view.findViewById(R.id.fridayWeekTextView));
        textViewArrayList.add(holder.view.findViewById(R.id.saturdayWeekTextView));
        textViewArrayList.add(holder.view.findViewById(R.id.sundayWeekTextView));

        return textViewArrayList;
    }

    @Override
    public int getItemCount() {
        // One item per flattened week from makeWeeks.
        return weekList.size();
    }

    /**
     * ViewHolder of RecyclerView, to hold all the views.
     */
    private class ViewHolderItem extends RecyclerView.ViewHolder {
        /**
         * Only the root is kept; every child is looked up again in onBindViewHolder.
         */
        private View view;

        /**
         * Instantiates a new View holder item.
         *
         * @param itemView the item view
         */
        private ViewHolderItem(View itemView) {
            super(itemView);
            view = itemView;
        }
    }

    /**
     * Looks up IDs by name, e.g. "icon_" gives "icon_0_0" up to "icon_6_5". A name with no
     * matching resource yields ID 0.
     */
    private ArrayList<ArrayList<ImageView>> setUPImageViewViews(String viewStr, ViewHolderItem holder) {
        ArrayList<ArrayList<ImageView>> weeksTV = new ArrayList<>();
        for (int i = 0; i < Constants.NUM_DAYS_PER_WEEK; i++) {
            weeksTV.add(setUpImageViewViewsIDs(viewStr + String.valueOf(i) + "_", holder));
        }

        return weeksTV;
    }

    private ArrayList<ImageView> setUpImageViewViewsIDs(String viewStr, ViewHolderItem holder) {
        ArrayList<ImageView> weeksTV = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Builds names such as "icon_2_4" for day 2, row 4, giving six rows per day column.
            int viewId = mContext.getResources().getIdentifier(viewStr + String.valueOf(i), "id", mContext.getPackageName());
            weeksTV.add(holder.view.findViewById(viewId));
        }
        return weeksTV;
    }

    /**
     * Same scheme as the icon grid with prefix "text_": one list per day, six TextViews per list.
     */
    private ArrayList<ArrayList<TextView>> setUPTextViewViews(String viewStr, ViewHolderItem holder) {
        ArrayList<ArrayList<TextView>> weeksTV = new ArrayList<>();
        for (int i = 0; i < Constants.NUM_DAYS_PER_WEEK; i++) {
            weeksTV.add(setUpTextViewViewsIDs(viewStr + String.valueOf(i) + "_", holder));
        }

        return weeksTV;
    }

    private ArrayList<TextView> setUpTextViewViewsIDs(String viewStr, ViewHolderItem holder) {
        ArrayList<TextView> weeksTV = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Each lookup resolves the name through Resources on every bind, e.g. "text_0_5" for
            // Monday's last row.
            int viewId = mContext.getResources().getIdentifier(viewStr + String.valueOf(i), "id", mContext.getPackageName());
            weeksTV.add(holder.view.findViewById(viewId));
        }
        return weeksTV;
    }

    /**
     * Same scheme with prefix "itemHolder_"; these layouts receive the per-event click listeners.
     */
    private ArrayList<ArrayList<ConstraintLayout>> setUPConstraintLayoutViews(String viewStr, ViewHolderItem holder) {
        ArrayList<ArrayList<ConstraintLayout>> weeksTV = new ArrayList<>();
        for (int i = 0; i < Constants.NUM_DAYS_PER_WEEK; i++) {
            weeksTV.add(setUpConstraintLayoutViewsIDs(viewStr + String.valueOf(i) + "_", holder));
        }

        return weeksTV;
    }

    private ArrayList<ConstraintLayout> setUpConstraintLayoutViewsIDs(String viewStr, ViewHolderItem holder) {
        ArrayList<ConstraintLayout> weeksTV = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Row index 0..5 matches the slot index j used in onBindViewHolder.
            int viewId = mContext.getResources().getIdentifier(viewStr + String.valueOf(i), "id", mContext.getPackageName());
            weeksTV.add(holder.view.findViewById(viewId));
        }
        return weeksTV;
    }
}
