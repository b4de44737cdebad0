/*
 * Shows one picked year as a horizontally snapping list of months, filled with that year's events.
 * onCreate clears the saved pick so that setRVData starts on the current month. It then asks
 * EventModel for the whole year and builds the month adapter inside a short timer.
 * readAllEventsDone groups the events by month and passes them through updateAdapter, which
 * retries until that adapter exists. The picked year and month are held in newYearPicked and
 * newMonthPicked, which snapping, the today button and the year dialog change; they are written to
 * the CalendarSP preferences before the week or year view opens and read back in onStart. The
 * settings button and the interstitial listener finish the activity once an ad round ends.
 */
package com.dorrinia.rememberton_template.activityCalendar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.activity.AddEventActivity;
import com.dorrinia.rememberton_template.activity.AppContactActivity;
import com.dorrinia.rememberton_template.adapter.YearPickAdapter;
import com.dorrinia.rememberton_template.adapterMonth.MainMonthAdapter;
import com.dorrinia.rememberton_template.ads.WebelinxAdManager;
import com.dorrinia.rememberton_template.database.EntityTypeEvent;
import com.dorrinia.rememberton_template.databaseModel.EventModel;
import com.dorrinia.rememberton_template.helpers.Constants;
import com.dorrinia.rememberton_template.helpers.CountDownTimer;
import com.dorrinia.rememberton_template.helpers.CustomScrollListener;
import com.dorrinia.rememberton_template.helpers.LocaleHelper;
import com.dorrinia.rememberton_template.helpers.ThemeChanger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * Acts as its own click, snap, database and interstitial listener, so callbacks from all four
 * sources read and write the same picked year and month fields.
 */
public class MonthActivity extends AppCompatActivity implements View.OnClickListener, CustomScrollListener.OnSnapPositionChangeListener,
        EventModel.EventModelListeners, WebelinxAdManager.InterstitialAdListener {
    //region
    public boolean openDayOrNew;
    CustomScrollListener customScrollListener;
    LinearSnapHelper pagerSnapHelperMonth;
    /**
     * Time of the last accepted click on the elapsed-realtime clock; onClick drops any click that
     * comes sooner than Constants.clickThreshold after it.
     */
    long clickTime;
    View monthIcon, listIcon;
    ImageView todayDateBtn;
    ImageView settingBtn, contactBtn, menuBtn;
    View menuView;
    ImageView addNewEventBtn;
    ConstraintLayout headerHolder;
    RecyclerView.LayoutManager layoutManagerMonth;
    RecyclerView recyclerViewMonth;
    ProgressBar progressBar2;
    EventModel eventModel;
    MainMonthAdapter adapterMonth;
    /**
     * One list per month index, rebuilt on each read result by setUpMonths.
     */
    ArrayList<ArrayList<EntityTypeEvent>> entityListsMonths;

    /**
     * Starts as now, but setRVData and the today button move its month and year to the pick, so it
     * tracks the shown month rather than today.
     */
    Calendar todayCalendar;
    private int newYearPicked, newMonthPicked;
    /**
     * Cleared by setRVData and set again only when the week or year view is opened; onStart
     * reloads the pick only while it is true.
     */
    private boolean onStartFlag = true;
    Animation slideUpAnimation, slideDownAnimation;
    //endregion

    Dialog noNetworkDialog;

    private void showNoNetworkDialog() {
        noNetworkDialog = new Dialog(this, R.style.NoNetworkDialogTheme);
        noNetworkDialog.setContentView(R.layout.no_network_dialog);
        // Not cancelable, so only dismissNoNetworkDialog closes it; any exception from show is
        // printed instead of crashing the screen.
        noNetworkDialog.setCancelable(false);

        try {
            noNetworkDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissNoNetworkDialog() {
        if (noNetworkDialog != null) {
            noNetworkDialog.dismiss();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Theme and locale must be applied before setContentView inflates the layout; any failure,
        // out-of-memory included, shows an error toast and finishes, and the return keeps the rest
        // of onCreate away from views that were never inflated.
        try {
            ThemeChanger.onActivityCreateSetTheme(this);
            LocaleHelper.setAppLocale(this);
            setContentView(R.layout.activity_month);
        } catch (Exception | OutOfMemoryError e) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        setHeaderMask();

        todayCalendar = Calendar.getInstance();
        onStartFlag = true;
        // Stores this instance in the monthActivity field of the Constants singleton.
        Constants.getInstance().monthActivity = this;
        openDayOrNew = false;


        eventModel = new EventModel();
        eventModel.setEventModelListeners(this);
        entityListsMonths = new ArrayList<>();

        // Seeding with the creation time means taps within the threshold of startup are also
        // ignored.
        clickTime = SystemClock.elapsedRealtime();

        initLayout();
        initListeners();

        // newYearPicked must be set before the year query and before the adapter is built,
        // otherwise both would use 0. A new month view starts on today, not on an old pick.
        getSharedPreferences(getPackageName() + ".CalendarSP", MODE_PRIVATE).edit().clear().apply();
        setRVData();
        // The result comes back later through readAllEventsDone; if it arrives before the adapter
        // is built, updateAdapter keeps retrying.
        eventModel.findWholeYear(newYearPicked);
        initMonthRV();

        initAnimation();

        // Fills items, which the year dialog and setNewYear index into.
        initCharYears();
    }

    private void calculateWeekOfYear() {

    }

    private void setHeaderMask() {
        try {
            headerHolder = findViewById(R.id.headerHolder);
            // The drawable name comes from the saved theme position; for example, ThemePos 3 gives
            // header_mask_3. An unknown name yields 0, which clears the background instead of
            // failing.
            int headerBackground = getResources().getIdentifier("header_mask_" + String.valueOf(getSharedPreferences(getPackageName() + ".Themes", MODE_PRIVATE).getInt("ThemePos", 0)), "drawable", getPackageName());
            headerHolder.setBackgroundResource(headerBackground);

            // A tap on the header opens the year picker through onClick.
            headerHolder.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMonthRV() {
        recyclerViewMonth = findViewById(R.id.mainMonthRV);
        Random random = new Random();
        // nextInt(40) returns 0 to 39, so the timer runs for 100 to 139 ms. adapterMonth stays
        // null until onFinish builds it, which is why updateRV must not run before then.
        int delay = random.nextInt(40) + 100;
        CountDownTimer timer = new CountDownTimer(delay, 40L) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                layoutManagerMonth = new LinearLayoutManager(MonthActivity.this, LinearLayoutManager.HORIZONTAL, false);
                recyclerViewMonth.setLayoutManager(layoutManagerMonth);
                adapterMonth = new MainMonthAdapter(MonthActivity.this, newYearPicked);
                recyclerViewMonth.setAdapter(adapterMonth);
                pagerSnapHelperMonth = new LinearSnapHelper();
                pagerSnapHelperMonth.attachToRecyclerView(recyclerViewMonth);
                // Adapter positions are 0-based month indices, so the month pick can be used
                // directly as a position.
                recyclerViewMonth.scrollToPosition(newMonthPicked);
                // The listener reports each new snapped position to onSnapPositionChange.
                customScrollListener = new CustomScrollListener(layoutManagerMonth, pagerSnapHelperMonth, MonthActivity.this);
                recyclerViewMonth.addOnScrollListener(customScrollListener);
            }
        };
        timer.start();
    }


    //region setting atachedBase
    @Override
    protected void attachBaseContext(Context newBase) {
        // Reads the saved language, defaulting to en, and wraps the base context so every resource
        // resolves in that language from the start.
        SharedPreferences localeSP = newBase.getSharedPreferences("Locale", Context.MODE_PRIVATE);
        String lang = localeSP.getString("Language", "en");
        Context context = LocaleHelper.wrap(newBase, lang);
        super.attachBaseContext(context);
    }
    //end region

    private void initListeners() {
        // A view missing from the layout would leave a null field and throw here; the catch turns
        // that into an error toast and finishes the activity.
        try {
            monthIcon.setOnClickListener(this);
            listIcon.setOnClickListener(this);
            menuBtn.setOnClickListener(this);
            addNewEventBtn.setOnClickListener(this);
            contactBtn.setOnClickListener(this);
            settingBtn.setOnClickListener(this);
            todayDateBtn.setOnClickListener(this);
            findViewById(R.id.weekIcon).setOnClickListener(this);
            findViewById(R.id.yearIcon).setOnClickListener(this);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    private void initLayout() {
        monthIcon = findViewById(R.id.monthIcon);
        listIcon = findViewById(R.id.listIcon);
        todayDateBtn = findViewById(R.id.todayDateBtn);
        settingBtn = findViewById(R.id.settingsBtn);
        contactBtn = findViewById(R.id.contactBtn);
        menuBtn = findViewById(R.id.menuBtn);
        menuView = findViewById(R.id.menuView);
        addNewEventBtn = findViewById(R.id.addNewEventBtn);
        progressBar2 = findViewById(R.id.progressBar2);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // True only after the week or year button set it, so the pick they saved back is reloaded
        // and the list is redrawn.
        if (onStartFlag) {
            setRVData();
            updateRV();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads events after returning from the add-event screen.
        if (openDayOrNew) {
            eventModel.findWholeYear(newYearPicked);
        }

        // Registers this activity again as the interstitial listener on each resume, together with
        // the foreground state.
        WebelinxAdManager.INSTANCE.setAppInForeground(true);
        WebelinxAdManager.INSTANCE.setInterstitialAdListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WebelinxAdManager.INSTANCE.setAppInForeground(false);
    }

    private void setRVData() {
        // Clearing the flag here, which onCreate reaches first, means the onStart branch runs only
        // on coming back from the week or year view, which set the flag when opened.
        onStartFlag = false;
        SharedPreferences prefs = getSharedPreferences(getPackageName() + ".CalendarSP", MODE_PRIVATE);
        // The week and year views store the year as an offset from 2000.
        newYearPicked = prefs.getInt("YearPicked", todayCalendar.get(Calendar.YEAR) - Constants.START_YEAR) + Constants.START_YEAR;
        // Month is Calendar's 0-based value, where 0 is January; with nothing stored, the current
        // month is used.
        newMonthPicked = prefs.getInt("MonthPicked", todayCalendar.get(Calendar.MONTH));
        calculateWeekOfYear();
        todayCalendar.set(Calendar.MONTH, newMonthPicked);
        todayCalendar.set(Calendar.YEAR, newYearPicked);
    }


    /**
     * Points the adapter at the picked year, scrolls to the picked month and requests that year's
     * events, which arrive later in readAllEventsDone; adapterMonth must already be built.
     */
    public void updateRV() {
        adapterMonth.updateListMonth(newYearPicked);
        recyclerViewMonth.scrollToPosition(newMonthPicked);
        eventModel.findWholeYear(newYearPicked);
    }

    @Override
    public void onSnapPositionChange(int position) {
        // Snap positions are month indices, so the position becomes the picked month.
        newMonthPicked = position;

        calculateWeekOfYear();
    }

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        // Drops repeated taps so that double taps cannot open a screen twice.
        if (now - clickTime < Constants.clickThreshold)
            return;
        clickTime = now;
        switch (view.getId()) {
            // The month view is already showing, so this only hides the menu.
            case R.id.monthIcon:
                if (menuView != null) {
                    menuView.setVisibility(View.GONE);
                    menuView.startAnimation(slideDownAnimation);
                }
                break;
            case R.id.addNewEventBtn:
                Intent addnewEventIntent = new Intent(this, AddEventActivity.class);
                addnewEventIntent.putExtra("EditEvent", false);
                // Makes onResume reload the year so the new event appears.
                openDayOrNew = true;
                startActivity(addnewEventIntent);
                break;
            case R.id.listIcon:
                if (menuView != null) {
                    menuView.setVisibility(View.GONE);
                    menuView.startAnimation(slideDownAnimation);
                }
                Intent listCalendar = new Intent(this, ListCalendarActivity.class);
                startActivity(listCalendar);

                break;
            case R.id.weekIcon:
            case R.id.yearIcon:
                menuView.setVisibility(View.GONE);
                // Makes onStart reload whatever pick the opened view writes back.
                onStartFlag = true;
                // The week view opens on the week of the shown month's 1st; its positions count
                // Monday-first weeks from the one holding January 1.
                Calendar weekCalendar = Calendar.getInstance();
                // With Monday-first weeks and a minimum of one day, the week holding January 1 is
                // always week 1. For example, in a year whose January 1 is a Monday, February 1 is
                // day 32, falls in week 5 and is stored as 4.
                weekCalendar.setFirstDayOfWeek(Calendar.MONDAY);
                weekCalendar.setMinimalDaysInFirstWeek(1);
                weekCalendar.set(newYearPicked, newMonthPicked, 1);
                getSharedPreferences(getPackageName() + ".CalendarSP", MODE_PRIVATE).edit().putInt("YearPicked", newYearPicked - Constants.START_YEAR)
                        .putInt("MonthPicked", newMonthPicked).putInt("WeekPicked", weekCalendar.get(Calendar.WEEK_OF_YEAR) - 1).apply();
                Intent viewIntent = new Intent(this, view.getId() == R.id.weekIcon ? WeekActivity.class : YearActivity.class);
                // Brings an existing instance of the target view forward instead of stacking a new
                // one.
                viewIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(viewIntent);
                break;
            case R.id.settingsBtn:
                // If showAd returns false, the activity goes back at once; otherwise
                // onInterstitialStateChanged finishes it when the ad round ends.
                if (!WebelinxAdManager.INSTANCE.showAd(this)) {
                    onBackPressed();
                }
                break;
            case R.id.menuBtn:
                if (menuView != null) {
                    // Toggles the menu, sliding up to show it and down to hide it.
                    if (menuView.getVisibility() == View.GONE) {
                        menuView.setVisibility(View.VISIBLE);
                        menuView.startAnimation(slideUpAnimation);

                    } else {
                        menuView.setVisibility(View.GONE);
                        menuView.startAnimation(slideDownAnimation);

                    }
                }


                break;

            case R.id.contactBtn:
                Intent contactIntent = new Intent(this, AppContactActivity.class);
                startActivity(contactIntent);
                break;

            case R.id.todayDateBtn:

                Calendar calendar = Calendar.getInstance();
                int todayYear = calendar.get(Calendar.YEAR);
                int todayMonth = calendar.get(Calendar.MONTH);

                // A different year needs the adapter rebuilt and events re-read through updateRV;
                // if only the month differs, scrolling is enough because the year's events are
                // already loaded.
                if (newYearPicked != todayYear) {

                    newYearPicked = todayYear;
                    newMonthPicked = todayMonth;
                    calculateWeekOfYear();

                    todayCalendar.set(Calendar.MONTH, newMonthPicked);
                    todayCalendar.set(Calendar.YEAR, newYearPicked);

                    updateRV();
                } else if (newMonthPicked != todayMonth) {
                    newMonthPicked = todayMonth;

                    recyclerViewMonth.scrollToPosition(todayMonth);
                    calculateWeekOfYear();
                }
                break;

            case R.id.headerHolder:
                alertSimpleListView();
                break;
        }

    }

    /**
     * Year labels; index i holds Constants.START_YEAR + i, so a row index maps back to a year.
     */
    ArrayList<String> items;
    public void alertSimpleListView() {
        final Dialog yearPickerDialog = new Dialog(MonthActivity.this, R.style.CustomDialogTheme);
        yearPickerDialog.setContentView(R.layout.year_pick_dialog);

        YearPickAdapter yearPickAdapter = new YearPickAdapter(this, items, yearPickerDialog);
        RecyclerView myRV = yearPickerDialog.findViewById(R.id.yearRV);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRV.setHasFixedSize(true);
        myRV.setLayoutManager(layoutManager);
        myRV.setAdapter(yearPickAdapter);
        // year list starts at 2000, so the row index is the offset from it
        myRV.scrollToPosition(newYearPicked - Constants.START_YEAR);

        ImageView cancelBtn = yearPickerDialog.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(view -> {
            if (yearPickerDialog != null && yearPickerDialog.isShowing()) {
                yearPickerDialog.dismiss();
            }
        });

        yearPickerDialog.show();
    }

    private void initCharYears() {
        items = new ArrayList<String>();
        // Builds Constants.YEAR_COUNT rows, one per year from START_YEAR upward.
        for (int i = 0; i < Constants.YEAR_COUNT; i++) {
            items.add(String.valueOf(Constants.START_YEAR + i));
        }

    }

    public void setNewYear(int which) {
        // which is a row in items, so the year is 2000 + which. For example, row 26 gives 2026.
        // newMonthPicked is kept, and the new year's events are read.
        newYearPicked = Integer.valueOf(items.get(which));

        updateRV();
    }


    private void initAnimation() {
        slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
    }

    @Override
    public void readAllDayEvents(List<EntityTypeEvent> listedEvents) {

    }

    @Override
    public void readAllEventsDone(List<EntityTypeEvent> eventList) {
        // A null list means the read failed, so only a toast is shown and the month lists keep
        // their old content.
        if (eventList != null) {
            setUpMonths(eventList);
        } else {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds Constants.MONTH_COUNT lists. In pass m it scans every event and keeps those whose
     * getMonthEvent equals the calendar's current month, then advances one month; for example, an
     * event with month 2 lands in list 2. The cost is months times events.
     */
    private void setUpMonths(List<EntityTypeEvent> eventList) {
        entityListsMonths = new ArrayList<>();
        ArrayList<EntityTypeEvent> newList;
        Calendar calendarFillDB = Calendar.getInstance();
        // Starting on day 1 keeps each monthly add on the first of the next month.
        calendarFillDB.set(Calendar.DAY_OF_MONTH, 1);
        calendarFillDB.set(Calendar.MONTH, Calendar.JANUARY);
        calendarFillDB.set(Calendar.YEAR, (newYearPicked + Constants.START_YEAR));
        for (int m = 0; m < Constants.MONTH_COUNT; m++) {
            newList = new ArrayList<>();
            for (int e = 0; e < eventList.size(); e++) {
                EntityTypeEvent entityTypeEvent = eventList.get(e);
                if (entityTypeEvent.getMonthEvent() == calendarFillDB.get(Calendar.MONTH)) {
                    newList.add(entityTypeEvent);
                }
            }
            calendarFillDB.add(Calendar.MONTH, 1);
            entityListsMonths.add(newList);
        }
        updateAdapter(entityListsMonths);
    }


    /**
     * Once the adapter exists, the lists are handed over when a 500 ms timer ends. Before then,
     * the method calls itself again every 2000 ms, so a result that arrives before the 100 to 139
     * ms build in initMonthRV waits about two seconds.
     */
    public void updateAdapter(final ArrayList<ArrayList<EntityTypeEvent>> entityLists) {
        if (adapterMonth != null) {
            final CountDownTimer timer = new CountDownTimer(500, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    adapterMonth.setEntityLists(entityLists);
                }
            };
            timer.start();
        } else {
            CountDownTimer retryTimer = new CountDownTimer(2000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    updateAdapter(entityLists);
                }
            };
            retryTimer.start();
        }
    }

    @Override
    public void readOneDone(EntityTypeEvent entityTypeEvent) {

    }

    @Override
    public void saveDone(boolean saveDone) {

    }

    @Override
    public void onInterstitialStateChanged(WebelinxAdManager.InterstitialAdState state) {
        // A missing or failed ad finishes the activity at once, FIRE shows the loader over the
        // screen, and DISMISSED hides the loader and then finishes; other states are ignored.
        if (state == WebelinxAdManager.InterstitialAdState.NOT_LOADED || state == WebelinxAdManager.InterstitialAdState.FAILED) {
            finish();
        } else if (state == WebelinxAdManager.InterstitialAdState.DISMISSED) {
            findViewById(R.id.interstitial_loader).setVisibility(View.GONE);
            finish();
        } else if (state == WebelinxAdManager.InterstitialAdState.FIRE) {
            findViewById(R.id.interstitial_loader).setVisibility(View.VISIBLE);
        }
    }
}
