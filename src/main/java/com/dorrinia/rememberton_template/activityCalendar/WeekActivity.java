/*
 * Shows one picked year as a horizontally snapping list of weeks, each day filled with that day's
 * events. onCreate builds the list and asks EventModel for the year's events. EventModel answers
 * through readAllEventsDone, and setUpWeeks turns that answer into one WeekArrayModel per week for
 * the adapter. The picked year offset, the zero-based week position and the derived month are
 * fields shared by the snap callback, the today button and the month hand-off. onStart reloads the
 * year and week from the ".CalendarSP" preferences only while onStartFlag is set. Taps closer
 * together than Constants.clickThreshold are dropped.
 */
package com.dorrinia.rememberton_template.activityCalendar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.activity.AddEventActivity;
import com.dorrinia.rememberton_template.activity.AppContactActivity;
import com.dorrinia.rememberton_template.adapterWeek.MainWeekAdapter;
import com.dorrinia.rememberton_template.database.EntityTypeEvent;
import com.dorrinia.rememberton_template.databaseModel.EventModel;
import com.dorrinia.rememberton_template.helpers.CalendarController;
import com.dorrinia.rememberton_template.helpers.Constants;
import com.dorrinia.rememberton_template.helpers.CountDownTimer;
import com.dorrinia.rememberton_template.helpers.CustomScrollListener;
import com.dorrinia.rememberton_template.helpers.LocaleHelper;
import com.dorrinia.rememberton_template.helpers.ThemeChanger;
import com.dorrinia.rememberton_template.model.WeekArrayModel;
import com.dorrinia.rememberton_template.model.WeeksYearStruct;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeekActivity extends AppCompatActivity implements View.OnClickListener,
        CustomScrollListener.OnSnapPositionChangeListener, EventModel.EventModelListeners {

    /**
     * Set when the add-event screen is opened, so onResume re-queries the year and a saved event
     * shows up. Nothing shown sets it back to false.
     */
    public boolean openDayOrNew;
    EventModel eventModel;
    /**
     * Replaced with a new list on every events result.
     */
    ArrayList<WeekArrayModel> entityListsWeeks;

    RecyclerView recyclerViewWeek;
    MainWeekAdapter adapterWeek;
    RecyclerView.LayoutManager layoutManagerWeek;
    LinearSnapHelper pagerSnapHelperWeek;
    CustomScrollListener customScrollListener;

    Animation slideUpAnimation;
    Animation slideDownAnimation;

    View weekIcon, monthIcon, yearIcon;
    TextView viewIndicatorTV;
    ImageView todayDateBtn, settingBtn, menuBtn, contactBtn, addNewEventBtn;
    View menuView;
    String weekString;

    /**
     * Starts at the current time. setRVData takes the default year and week from it and then moves
     * it to the picked month, year and week.
     */
    Calendar todayCalendar;
    /**
     * Offset that is added to Constants.START_YEAR to give the calendar year.
     */
    private int newYearPicked;
    /**
     * Zero-based Calendar.MONTH of the picked week, set only by calculateMonthOfWeek.
     */
    private int newMonthPicked;
    /**
     * Zero-based adapter index, equal to WEEK_OF_YEAR minus one.
     */
    private int newWeekPosition;

    /**
     * While true, the next onStart reloads the picked year and week from preferences and rebuilds
     * the list.
     */
    private boolean onStartFlag;
    /**
     * Elapsed-realtime stamp of the last accepted tap.
     */
    long clickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the theme, locale or layout fails, or memory runs out, the screen shows a toast and
        // finishes, returning before any findViewById call runs against a missing layout.
        try {
            ThemeChanger.onActivityCreateSetTheme(this);
            LocaleHelper.setAppLocale(this);
            setContentView(R.layout.activity_week);
        } catch (Exception | OutOfMemoryError e) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        setHeaderMask();

        // Seeding with the creation time also drops taps that arrive within the threshold of
        // opening the screen.
        clickTime = SystemClock.elapsedRealtime();
        onStartFlag = true;
        todayCalendar = Calendar.getInstance();

        eventModel = new EventModel();
        eventModel.setEventModelListeners(this);
        entityListsWeeks = new ArrayList<>();
        openDayOrNew = false;
        // initLayout must run before initListeners and initData, which use the views it looks up.
        initLayout();
        initWeekRV();
        // years are kept as an offset from 2000
        eventModel.findWholeYear(newYearPicked + Constants.START_YEAR);
        initListeners();
        initAnimation();
        initData();
    }

    /**
     * Picks the drawable "header_mask_<theme position>". If no such drawable exists, getIdentifier
     * returns 0, which clears the background. Exceptions are only logged.
     */
    private void setHeaderMask() {
        try {
            int currentTheme = getSharedPreferences(getPackageName() + ".Themes", Context.MODE_PRIVATE).getInt("ThemePos", 0);
            findViewById(R.id.headerHolder).setBackgroundResource(getResources().getIdentifier("header_mask_" + currentTheme, "drawable", getPackageName()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWeekRV() {
        recyclerViewWeek = findViewById(R.id.mainWeekRV);
        layoutManagerWeek = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewWeek.setLayoutManager(layoutManagerWeek);
        // Built for the current newYearPicked. updateRV later swaps in the list for the stored
        // year.
        adapterWeek = new MainWeekAdapter(this, fillArray(), newYearPicked);
        recyclerViewWeek.setAdapter(adapterWeek);
        pagerSnapHelperWeek = new LinearSnapHelper();
        pagerSnapHelperWeek.attachToRecyclerView(recyclerViewWeek);
        recyclerViewWeek.scrollToPosition(newWeekPosition);
        // The listener reports each snapped adapter position to onSnapPositionChange.
        customScrollListener = new CustomScrollListener(layoutManagerWeek, pagerSnapHelperWeek, this);
        recyclerViewWeek.addOnScrollListener(customScrollListener);
    }

    /**
     * If getInstance throws, the method constructs a CalendarController with this context and
     * tries again. If that also throws, it returns an empty list so the screen shows no weeks
     * instead of crashing.
     */
    private ArrayList<WeeksYearStruct> fillArray() {

        try {
            return CalendarController.getInstance().getWeekArrayList(newYearPicked);
        } catch (Exception e) {
            try {
                new CalendarController(this);
                return CalendarController.getInstance().getWeekArrayList(newYearPicked);
            } catch (Exception e1) {
                Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                return new ArrayList<>();
            }
        }
    }

    /**
     * Clearing the flag first stops later onStart calls from reloading until another view sets it
     * again. Defaults are today's values: a date in week 10 of the current year gives offset year
     * minus START_YEAR and position 9.
     */
    private void setRVData() {
        onStartFlag = false;
        SharedPreferences calendarSharedPref = getSharedPreferences(getPackageName() + ".CalendarSP", Context.MODE_PRIVATE);
        newYearPicked = calendarSharedPref.getInt("YearPicked", todayCalendar.get(Calendar.YEAR) - Constants.START_YEAR);
        newWeekPosition = calendarSharedPref.getInt("WeekPicked", todayCalendar.get(Calendar.WEEK_OF_YEAR) - 1);
        calculateMonthOfWeek();
        todayCalendar.set(Calendar.MONTH, newMonthPicked);
        todayCalendar.set(Calendar.YEAR, newYearPicked + Constants.START_YEAR);
        todayCalendar.set(Calendar.WEEK_OF_YEAR, newWeekPosition);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (onStartFlag) {
            setRVData();
            updateRV();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the year's events after a return from the add-event screen.
        if (openDayOrNew)
            eventModel.findWholeYear(newYearPicked + Constants.START_YEAR);
    }

    /**
     * Swaps in the week list, scrolls to the picked week, then requests events. The events arrive
     * later through readAllEventsDone.
     */
    public void updateRV() {
        adapterWeek.updateListWeek(fillArray(), newYearPicked);
        recyclerViewWeek.scrollToPosition(newWeekPosition);
        eventModel.findWholeYear(newYearPicked + Constants.START_YEAR);
    }

    private void initData() {
        weekString = getResources().getString(R.string.week_view);
        viewIndicatorTV.setText(weekString);
    }

    private void initAnimation() {
        slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
    }

    private void initLayout() {
        monthIcon = findViewById(R.id.monthIcon);
        weekIcon = findViewById(R.id.weekIcon);
        yearIcon = findViewById(R.id.yearIcon);
        todayDateBtn = findViewById(R.id.todayDateBtn);
        settingBtn = findViewById(R.id.settingsBtn);
        contactBtn = findViewById(R.id.contactBtn);
        viewIndicatorTV = findViewById(R.id.viewIndicatorTextView);
        menuBtn = findViewById(R.id.menuBtn);
        menuView = findViewById(R.id.menuView);
        addNewEventBtn = findViewById(R.id.addNewEventBtn);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        SharedPreferences sharedPreferences = newBase.getSharedPreferences("Locale", Context.MODE_PRIVATE);
        String localeLang = sharedPreferences.getString("Language", "en");
        super.attachBaseContext(LocaleHelper.wrap(newBase, localeLang));
    }

    private void initListeners() {
        monthIcon.setOnClickListener(this);
        weekIcon.setOnClickListener(this);
        yearIcon.setOnClickListener(this);
        menuBtn.setOnClickListener(this);
        addNewEventBtn.setOnClickListener(this);
        contactBtn.setOnClickListener(this);
        settingBtn.setOnClickListener(this);
        todayDateBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        long currentClickTime = SystemClock.elapsedRealtime();
        // A rejected tap does not move clickTime, so the window counts from the last accepted tap.
        if (currentClickTime - clickTime < Constants.clickThreshold) {
            return;
        }
        clickTime = currentClickTime;

        switch (view.getId()) {
            case R.id.yearIcon:
                if (menuView != null) {
                    menuView.setVisibility(View.GONE);
                    menuView.startAnimation(slideDownAnimation);
                }
                // Setting the flag makes the return to this screen re-read the picked year and
                // week. REORDER_TO_FRONT brings an existing instance forward instead of stacking a
                // new one.
                onStartFlag = true;
                Intent yearIntent = new Intent(this, YearActivity.class);
                yearIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(yearIntent);

                break;
            case R.id.weekIcon:
                if (menuView != null) {
                    menuView.setVisibility(View.GONE);
                    menuView.startAnimation(slideDownAnimation);
                }
                break;
            case R.id.monthIcon:
                if (menuView != null) {
                    menuView.setVisibility(View.GONE);
                    menuView.startAnimation(slideDownAnimation);
                }
                onStartFlag = true;
                Intent monthIntent = new Intent(this, MonthActivity.class);
                monthIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                // Year and month are written before startActivity, so the month view can read
                // where this view stands.
                SharedPreferences.Editor editor = getSharedPreferences(getPackageName() + ".CalendarSP", Context.MODE_PRIVATE).edit();
                editor.putInt("YearPicked", newYearPicked);
                editor.putInt("MonthPicked", newMonthPicked);
                editor.apply();

                startActivity(monthIntent);
                break;
            case R.id.todayDateBtn:
                // In the same year, only the scroll position and month change, and nothing happens
                // if today's week is already shown. In another year, the whole list is rebuilt and
                // events are fetched again through updateRV.
                Calendar todayWeekYear = Calendar.getInstance();
                int thisYear = todayWeekYear.get(Calendar.YEAR);
                int thisWeek = todayWeekYear.get(Calendar.WEEK_OF_YEAR) - 1;
                if (newYearPicked + Constants.START_YEAR == thisYear) {
                    if (newWeekPosition != thisWeek) {
                        newWeekPosition = thisWeek;
                        recyclerViewWeek.scrollToPosition(thisWeek);
                        calculateMonthOfWeek();
                    }
                } else {
                    // For example, if the picked year is 2023 and today is in 2024, the offset
                    // becomes 2024 minus START_YEAR.
                    newYearPicked = thisYear - Constants.START_YEAR;
                    newWeekPosition = thisWeek;
                    calculateMonthOfWeek();
                    todayCalendar.set(Calendar.MONTH, newMonthPicked);
                    todayCalendar.set(Calendar.YEAR, newYearPicked + Constants.START_YEAR);
                    todayCalendar.set(Calendar.WEEK_OF_YEAR, (newWeekPosition + 1));
                    updateRV();
                }
                break;
            case R.id.settingsBtn:
                onBackPressed();
                break;
            case R.id.contactBtn:
                startActivity(new Intent(WeekActivity.this, AppContactActivity.class));
                break;
            case R.id.menuBtn:
                // Toggles the menu between hidden and shown, animating in the matching direction.
                if (menuView != null) {
                    if (menuView.getVisibility() == View.GONE) {
                        menuView.setVisibility(View.VISIBLE);
                        menuView.startAnimation(slideUpAnimation);
                    } else {
                        menuView.setVisibility(View.GONE);
                        menuView.startAnimation(slideDownAnimation);
                    }
                }
                break;
            case R.id.addNewEventBtn:
                // Marks that onResume must reload events once the add-event screen closes.
                openDayOrNew = true;
                Intent intentAdd = new Intent(WeekActivity.this, AddEventActivity.class);
                intentAdd.putExtra("EditEvent", false);
                startActivity(intentAdd);
                break;
        }
    }


    /**
     * Keeps the week position and its month in step with the swiped page, so the month hand-off
     * uses the week on screen.
     */
    @Override
    public void onSnapPositionChange(int position) {

        newWeekPosition = position;
        calculateMonthOfWeek();
    }

    /**
     * With Monday as the first day and a one-day minimum, week 1 always holds January 1. In 2025,
     * January 1 is a Wednesday, so position 0 runs from Monday 30 December 2024 to Sunday 5
     * January 2025, and the result is 0 (January). Taking Monday instead would give December.
     */
    private void calculateMonthOfWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setMinimalDaysInFirstWeek(1);
        // Position 0 is the week holding January 1; the month is that of the week's Sunday.
        calendar.set(Calendar.WEEK_OF_YEAR, newWeekPosition + 1);
        calendar.set(Calendar.YEAR, newYearPicked + Constants.START_YEAR);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        newMonthPicked = calendar.get(Calendar.MONTH);
    }

    @Override
    public void readAllEventsDone(List<EntityTypeEvent> entityTypeEvents) {
        setUpWeeks(entityTypeEvents);
    }

    // Splits the picked year into Monday-first weeks, each day holding its events
    private void setUpWeeks(List<EntityTypeEvent> allEventsCalendar) {

        entityListsWeeks = new ArrayList<>();
        int dayOfWeek;
        Calendar calendarSetUpWeeks = Calendar.getInstance();
        calendarSetUpWeeks.set(Calendar.DAY_OF_MONTH, 1);
        calendarSetUpWeeks.set(Calendar.MONTH, Calendar.JANUARY);
        calendarSetUpWeeks.set(Calendar.YEAR, newYearPicked + Constants.START_YEAR);
        int firstWeekDay = calendarSetUpWeeks.get(Calendar.DAY_OF_WEEK);
        // The first week starts at the slot of January 1's weekday, and the earlier slots of that
        // week are never set. For example, if January 1 is a Thursday, iDay is 3 and the first
        // week fills slots 3 to 6.
        int iDay = getDayIndex(firstWeekDay);

        // The loop ends once the date reaches the year after the picked one.
        int nextYear = newYearPicked + Constants.START_YEAR + 1;

        // The inner loop always finishes its week. If 31 December is a Wednesday, the last week
        // also takes 1 to 4 January of the next year, and then the outer loop stops.
        while (nextYear != calendarSetUpWeeks.get(Calendar.YEAR)) {

            WeekArrayModel weekEvents = new WeekArrayModel();
            for (dayOfWeek = iDay; dayOfWeek < Constants.NUM_DAYS_PER_WEEK; dayOfWeek++) {

                ArrayList<EntityTypeEvent> dayEvents = new ArrayList<>();

                // Each day scans the whole event list. Months are compared with zero-based
                // Calendar.MONTH, so stored event months must use 0 to 11.
                for (int i = 0; i < allEventsCalendar.size(); i++) {
                    EntityTypeEvent entityTypeEvent = allEventsCalendar.get(i);
                    if (entityTypeEvent.getDayEvent() == calendarSetUpWeeks.get(Calendar.DAY_OF_MONTH) && entityTypeEvent.getMonthEvent() == calendarSetUpWeeks.get(Calendar.MONTH) && entityTypeEvent.getYearEvent() == calendarSetUpWeeks.get(Calendar.YEAR)) {
                        dayEvents.add(entityTypeEvent);
                    }
                }
                weekEvents.setDayList(dayEvents, dayOfWeek);
                calendarSetUpWeeks.add(Calendar.DATE, 1);
            }
            // Every week after the first starts at the Monday slot.
            iDay = 0;
            entityListsWeeks.add(weekEvents);
        }
        updateAdapter(entityListsWeeks);
    }

    /**
     * With an adapter, the list is handed over in the onFinish of a helper timer built with 500
     * and 100. Without one, the method calls itself again from a timer built with 2000 and 1000,
     * and repeats this until the adapter exists.
     */
    public void updateAdapter(final ArrayList<WeekArrayModel> entityLists) {
        if (adapterWeek != null) {
            new CountDownTimer(500, 100) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    adapterWeek.setEntityLists(entityLists);
                }
            }.start();
        } else {
            // adapter not ready yet, retry later
            new CountDownTimer(2000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    updateAdapter(entityLists);
                }
            }.start();
        }
    }


    /**
     * Maps Calendar weekday constants, where Sunday is 1, to Monday-first slots 0 to 6. Any other
     * value falls back to the Sunday slot.
     */
    private int getDayIndex(int firstWeekDay) {
        switch (firstWeekDay) {
            case Calendar.MONDAY:
                return 0;
            case Calendar.TUESDAY:
                return 1;
            case Calendar.WEDNESDAY:
                return 2;
            case Calendar.THURSDAY:
                return 3;
            case Calendar.FRIDAY:
                return 4;
            case Calendar.SATURDAY:
                return 5;
            case Calendar.SUNDAY:
                return 6;
            default:
                return 6;
        }
    }

    /**
     * Empty: this screen reacts only to the whole-year result.
     */
    @Override
    public void readAllDayEvents(List<EntityTypeEvent> entityTypeEvents) {
    }

    @Override
    public void readOneDone(EntityTypeEvent entityTypeEvent) {

    }

    @Override
    public void saveDone(boolean isSaved) {

    }
}
