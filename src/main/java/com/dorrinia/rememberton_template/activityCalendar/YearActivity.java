/*
 * Shows one calendar year as twelve small month grids and sends taps on to the month, week, new
 * event, contact and settings screens. onCreate applies the theme and locale. initLayout then
 * binds the views, takes the year list from the CalendarController singleton, gives each month
 * grid an empty ThirdYearAdapter and starts setYear, which fills those adapters one month per
 * timer step. The picked year is kept as an index counted from Constants.START_YEAR, and
 * listMYear, items and the year picker dialog all use that same index. That index goes to the
 * other calendar screens, with the picked month or week, through the ".CalendarSP" shared
 * preferences, and onClick ignores taps that come within Constants.clickThreshold of the last
 * accepted one.
 */
package com.dorrinia.rememberton_template.activityCalendar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.activity.AddEventActivity;
import com.dorrinia.rememberton_template.activity.AppContactActivity;
import com.dorrinia.rememberton_template.adapter.YearPickAdapter;
import com.dorrinia.rememberton_template.adapterYear.ThirdYearAdapter;
import com.dorrinia.rememberton_template.helpers.CalendarController;
import com.dorrinia.rememberton_template.helpers.Constants;
import com.dorrinia.rememberton_template.helpers.LocaleHelper;
import com.dorrinia.rememberton_template.helpers.ThemeChanger;
import com.dorrinia.rememberton_template.model.MonthStruct;
import com.dorrinia.rememberton_template.model.YearStruct;
import com.dorrinia.rememberton_template.views.TextFontView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements View.OnClickListener so that the menu icons, buttons, year label and month names all
 * go through the one onClick switch.
 */
public class YearActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Months of the year at newYearPicked, read again from listMYear on each setYear step so that
     * a year change takes effect for the months still to load.
     */
    ArrayList<MonthStruct> listMMonth;
    TextView yearName;
    /**
     * Every year from CalendarController, indexed by its offset from Constants.START_YEAR.
     */
    private ArrayList<YearStruct> listMYear;
    /**
     * Year labels for the picker dialog; entry i is i + START_YEAR as a string, so its index is
     * also the matching listMYear index.
     */
    ArrayList<String> items;
    /**
     * The month name labels, month grids and month containers are all ordered January first, so
     * index 0 is January in each list.
     */
    ArrayList<TextFontView> textViewList;
    ArrayList<ConstraintLayout> constraintViewList;
    ArrayList<RecyclerView> recyclerViewArrayList;

    /**
     * One adapter per month, at the same index as its RecyclerView; each is created empty and
     * filled later by setYear.
     */
    ArrayList<ThirdYearAdapter> monthSmallAdapter;

    /**
     * Month as a 0-based value like Calendar.MONTH, where 0 is January.
     */
    private int newMonthPicked;
    /**
     * An index into listMYear and items, not a calendar year; adding START_YEAR gives the year
     * itself.
     */
    private int newYearPicked;
    /**
     * 0-based week position written to the preferences for WeekActivity.
     */
    private int newWeekPosition;
    Animation slideUpAnimation, slideDownAnimation;
    private int thisDayDate;
    RecyclerView.LayoutManager layoutManagerYear;
    /**
     * Index of the month setYear loads next; 0 means a new pass starts, and the year label is set
     * then.
     */
    int nextMonthToLoad;
    String yearString;

    TextView viewIndicatorTV;
    ImageView settingBtn, contactBtn, menuBtn, addNewEventBtn, todayDateBtn;
    View menuView;
    View monthIcon, weekIcon, yearIcon;
    /**
     * Milliseconds to wait before the first month load and before each later one.
     */
    private int firstStepDelay, stepDelay;

    /**
     * elapsedRealtime of the last accepted click, used to drop repeated taps.
     */
    long clickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the theme, locale or layout inflation fails, out-of-memory included, the screen shows
        // an error and closes before any view lookups that rely on the layout.
        try {
            ThemeChanger.onActivityCreateSetTheme(this);
            LocaleHelper.setAppLocale(this);
            setContentView(R.layout.activity_year);
        } catch (Exception |
                OutOfMemoryError e) {
            Toast.makeText(YearActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }  setHeaderMask();
        // Setting clickTime to now means taps within clickThreshold of creation are also ignored.
        clickTime = SystemClock.elapsedRealtime();
        // Today's year as an index: if today is START_YEAR + 3, newYearPicked is 3 and selects the
        // fourth entry of listMYear.
        newYearPicked = Calendar.getInstance().get(Calendar.YEAR) - Constants.START_YEAR;
        newMonthPicked = Calendar.getInstance().get(Calendar.MONTH);
        // Uses the default locale's week rules; calculateWeekOfYear replaces this value with
        // Monday-based weeks once a month or year is picked.
        newWeekPosition = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR) - 1;
        nextMonthToLoad = 0;

        // initLayout must run before initListeners and initData because it binds the views they
        // use, and it also starts the month loading.
        initCharYears();
        initLayout();
        initListeners();
        fillConstraintList();
        initAnimation();
        initData();

    }


    private void setHeaderMask() {
        try {
            View header = findViewById(R.id.headerHolder);
            // Theme position comes from the "<package>.Themes" preferences under "ThemePos", or 0
            // if it is unset.
            int themePos = getSharedPreferences(getPackageName() + ".Themes", MODE_PRIVATE).getInt("ThemePos", 0);
            // Finds the drawable named header_mask_<themePos> by name; getIdentifier returns 0
            // when no such drawable exists.
            int id = getResources()
                    .getIdentifier("header_mask_" + themePos, "drawable", getPackageName());
            header.setBackgroundResource(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCharYears() {
        items = new ArrayList<>();
        // Builds YEAR_COUNT labels starting at START_YEAR, so position i always shows year
        // START_YEAR + i.
        for (int i = 0; i < Constants.YEAR_COUNT; i++) {
            items.add(String.valueOf(i + Constants.START_YEAR));
        }
    }


    private void initData() {
        yearString = getResources().getString(R.string.year_view);
        viewIndicatorTV.setText(yearString);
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
        yearName = findViewById(R.id.yearName);
        yearName.setOnClickListener(this);

        // The singleton may not have built its year list yet, for example when the process was
        // restarted straight into this screen.
        listMYear = CalendarController.getInstance().getListYears();

        if (listMYear == null) {
            // Creating a CalendarController is relied on to build the year list that getInstance
            // returns afterwards.
            new CalendarController(this);
            // Then get listYears, now it should work
            listMYear = CalendarController.getInstance().getListYears();
        }

        recyclerViewArrayList = fillArrayRV();
        textViewList = fillArrayTV();

        if (listMYear != null)
            listMMonth = listMYear.get(newYearPicked).getYearArray();
        else {
            // Something failed from creating CalendarController then maybe need to warn user.
            Toast.makeText(YearActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        monthSmallAdapter = new ArrayList<>();
        // month_names must hold at least MONTH_COUNT names, January first, to match the label
        // order.
        String[] months = getResources().getStringArray(R.array.month_names);
        for (int i = 0; i < Constants.MONTH_COUNT; i++) {
            //fill month names data

            textViewList.get(i).setText(months[i]);

            // Each month gets its own GridLayoutManager with one column per weekday, because a
            // LayoutManager can be attached to only one RecyclerView; the field ends up holding
            // December's.
            layoutManagerYear = new GridLayoutManager(this, Constants.NUM_DAYS_PER_WEEK);
            recyclerViewArrayList.get(i).setLayoutManager(layoutManagerYear);
            // Each grid starts with an empty list, so it shows nothing until setYear reaches its
            // month.
            monthSmallAdapter.add(new ThirdYearAdapter(this, new ArrayList<>()));
            recyclerViewArrayList.get(i).setHasFixedSize(true);
            recyclerViewArrayList.get(i).setAdapter(monthSmallAdapter.get(i));
        }
        firstStepDelay = 300;
        stepDelay = 350;
        // The first month loads after the shorter firstStepDelay; stepDelay spaces out the rest.
        setYear(firstStepDelay);
    }

    /**
     * Loads one month per CountDownTimer finish, with nextMonthToLoad as the index of the next
     * month. The first step fires after firstStepDelay and each later one after stepDelay. Starting
     * from initLayout, December is loaded after 300 + 11 * 350 = 4150 ms. After the twelfth month
     * the year label is set again and nextMonthToLoad goes back to 0.
     */
    private void setYear(final int delay) {

        // CountDownTimer is used as a one-shot delay: the 150 ms ticks do nothing, and onFinish
        // runs on the main thread after delay, so adapters are updated on the UI thread.
        new CountDownTimer(delay, 150) {

            public void onTick(long millisUntilFinished) {
                // not used
            }

            public void onFinish() {
                try {
                    // update the year held
                    if (nextMonthToLoad == 0)
                        yearName.setText(String.valueOf(listMYear.get(
                                newYearPicked).getYear()));


                    // The loop body runs exactly once, for index temp, so each timer loads a
                    // single month.
                    int temp = nextMonthToLoad;
                    for (int i = temp; i < temp + 1; i++) {
                        try {
                            listMMonth = listMYear.get(newYearPicked).getYearArray();
                            // Puts that month's dates into its adapter, and notifyDataSetChanged
                            // redraws the grid.
                            monthSmallAdapter.get(
                                    nextMonthToLoad).updatedList(listMMonth.get(nextMonthToLoad).getDates());
                            monthSmallAdapter.get(nextMonthToLoad).notifyDataSetChanged();
                            nextMonthToLoad++;
                        } catch (IndexOutOfBoundsException ex) {
                            ex.printStackTrace();
                        }
                    }
                    // After month index 11, nextMonthToLoad reaches MONTH_COUNT, so the pass ends
                    // and the counter resets for the next year change.
                    if (nextMonthToLoad >= Constants.MONTH_COUNT) {
                        yearName.setText(String.valueOf(listMYear.get(
                                newYearPicked).getYear()));
                        nextMonthToLoad = 0;
                    } else {
                        // Each step schedules the next one, so one chain of twelve timers makes up
                        // a full pass.
                        setYear(stepDelay);
                    }
                } catch (Exception e) {
                    // Ends the retry chain once the activity is closing, so no new controller is
                    // built for a screen that is going away.
                    if (isFinishing()) return;
                    new CalendarController(YearActivity.this);
                    // Then get listYears, now it should work
                    listMYear = CalendarController.getInstance().getListYears();
                    setYear(firstStepDelay);
                }
            }
        }.start();

    }

    private void fillConstraintList() {
        constraintViewList = new ArrayList<>();
        // Added in month order so that index i matches month i in the other lists.
        ConstraintLayout january = findViewById(R.id.januaryHolder);
        constraintViewList.add(january);
        ConstraintLayout february = findViewById(R.id.februaryHolder);
        constraintViewList.add(february);
        ConstraintLayout march = findViewById(R.id.marchHolder);
        constraintViewList.add(march);
        ConstraintLayout april = findViewById(R.id.aprilHolder);
        constraintViewList.add(april);
        ConstraintLayout may = findViewById(R.id.mayHolder);
        constraintViewList.add(may);
        ConstraintLayout june = findViewById(R.id.juneHolder);
        constraintViewList.add(june);
        ConstraintLayout july = findViewById(R.id.julyHolder);
        constraintViewList.add(july);
        ConstraintLayout august = findViewById(R.id.augustHolder);
        constraintViewList.add(august);
        ConstraintLayout september = findViewById(R.id.septemberHolder);
        constraintViewList.add(september);
        ConstraintLayout october = findViewById(R.id.octoberHolder);
        constraintViewList.add(october);
        ConstraintLayout november = findViewById(R.id.novemberHolder);
        constraintViewList.add(november);
        ConstraintLayout december = findViewById(R.id.decemberHolder);
        constraintViewList.add(december);
    }


    private ArrayList<TextFontView> fillArrayTV() {
        ArrayList<TextFontView> monthNameViews = new ArrayList<>();
        // Each month name label is clickable, and onClick opens that month through
        // setDataMonthWeek.
        TextFontView january = findViewById(R.id.monthNameJanuary);
        january.setOnClickListener(this);
        monthNameViews.add(january);
        TextFontView february = findViewById(R.id.monthNameFebruary);
        february.setOnClickListener(this);
        monthNameViews.add(february);
        TextFontView march = findViewById(R.id.monthNameMarch);
        march.setOnClickListener(this);
        monthNameViews.add(march);
        TextFontView april = findViewById(R.id.monthNameApril);
        april.setOnClickListener(this);
        monthNameViews.add(april);
        TextFontView may = findViewById(R.id.monthNameMay);
        may.setOnClickListener(this);
        monthNameViews.add(may);
        TextFontView june = findViewById(R.id.monthNameJune);
        june.setOnClickListener(this);
        monthNameViews.add(june);
        TextFontView july = findViewById(R.id.monthNameJuly);
        july.setOnClickListener(this);
        monthNameViews.add(july);
        TextFontView august = findViewById(R.id.monthNameAugust);
        august.setOnClickListener(this);
        monthNameViews.add(august);
        TextFontView september = findViewById(R.id.monthNameSeptember);
        september.setOnClickListener(this);
        monthNameViews.add(september);
        TextFontView october = findViewById(R.id.monthNameOctober);
        october.setOnClickListener(this);
        monthNameViews.add(october);
        TextFontView november = findViewById(R.id.monthNameNovember);
        november.setOnClickListener(this);
        monthNameViews.add(november);
        TextFontView december = findViewById(R.id.monthNameDecember);
        december.setOnClickListener(this);
        monthNameViews.add(december);

        return monthNameViews;
    }

    private ArrayList<RecyclerView> fillArrayRV() {
        ArrayList<RecyclerView> monthGrids = new ArrayList<>();
        // Grids are added January first so that adapter i in initLayout is bound to month i.
        RecyclerView january = findViewById(R.id.itemRVJanuary);
        monthGrids.add(january);
        RecyclerView february = findViewById(R.id.itemRVFebruary);
        monthGrids.add(february);
        RecyclerView march = findViewById(R.id.itemRVMarch);
        monthGrids.add(march);
        RecyclerView april = findViewById(R.id.itemRVApril);
        monthGrids.add(april);
        RecyclerView may = findViewById(R.id.itemRVMay);
        monthGrids.add(may);
        RecyclerView june = findViewById(R.id.itemRVJune);
        monthGrids.add(june);
        RecyclerView july = findViewById(R.id.itemRVJuly);
        monthGrids.add(july);
        RecyclerView august = findViewById(R.id.itemRVAugust);
        monthGrids.add(august);
        RecyclerView september = findViewById(R.id.itemRVSeptember);
        monthGrids.add(september);
        RecyclerView october = findViewById(R.id.itemRVOctober);
        monthGrids.add(october);
        RecyclerView november = findViewById(R.id.itemRVNovember);
        monthGrids.add(november);
        RecyclerView december = findViewById(R.id.itemRVDecember);
        monthGrids.add(december);


        return monthGrids;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so every resource loaded later uses this language; it is read from
        // the "Locale" preferences under "Language", with "en" if unset.
        SharedPreferences sharedPreferences = newBase.getSharedPreferences("Locale", MODE_PRIVATE);
        String lang = sharedPreferences.getString("Language", "en");
        super.attachBaseContext(LocaleHelper.wrap(newBase,lang));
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


    public void alertSimpleListView() {
        // Builds a new dialog on each call that lists every year in items.
        final Dialog yearPickerDialog = new Dialog(YearActivity.this, R.style.CustomDialogTheme);
        yearPickerDialog.setContentView(R.layout.year_pick_dialog);
        YearPickAdapter simpleRecyclerViewAdapter = new YearPickAdapter(YearActivity.this, items, yearPickerDialog);
        RecyclerView dialogRecyclerView = yearPickerDialog.findViewById(R.id.yearRV);
        RecyclerView.LayoutManager sLayoutManager = new LinearLayoutManager(YearActivity.this, RecyclerView.VERTICAL, false);
        dialogRecyclerView.setHasFixedSize(true);
        dialogRecyclerView.setLayoutManager(sLayoutManager);
        dialogRecyclerView.setAdapter(simpleRecyclerViewAdapter);
        // Scrolling to newYearPicked works because an index in items is also the listMYear index,
        // so the shown year is in view.
        dialogRecyclerView.scrollToPosition(newYearPicked);
        ImageView cancel = yearPickerDialog.findViewById(R.id.cancelBtn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button only closes the dialog and leaves the picked year as it was.
                if (yearPickerDialog != null && yearPickerDialog.isShowing()) {
                    yearPickerDialog.dismiss();
                }
            }
        });
        yearPickerDialog.show();
    }


    /**
     * position indexes items, and items.get(p) is p + START_YEAR, so newYearPicked becomes p.
     * setYear reads newYearPicked on every step, so the months loaded after this show the new
     * year. The month is reset to January and the week to the one holding January 1.
     */
    public void setNewYear(int position) {
        newYearPicked = Integer.valueOf(items.get(position)) - Constants.START_YEAR;
        setYear(stepDelay);
        newMonthPicked = 0;
        calculateWeekOfYear();
    }

    /**
     * The week holding the month's first day, as the week view counts them: weeks start on Monday
     * and position 0 is the week holding January 1. For June 2026 that is position 22.
     */
    private void calculateWeekOfYear() {

        Calendar calendar = Calendar.getInstance();

        // Minimal days of 1 makes the week holding January 1 week 1, so after the minus one,
        // January always gives position 0.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setMinimalDaysInFirstWeek(1);
        calendar.set(Calendar.MONTH, (newMonthPicked));
        calendar.set(Calendar.YEAR, (newYearPicked + Constants.START_YEAR));
        // Only the first day of the month is used, so the position is the week in which the month
        // starts.
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        newWeekPosition = calendar.get(Calendar.WEEK_OF_YEAR) - 1;

    }

    private void setDataMonthWeek(int position) {
        // Saves the month before the week is computed, so a later tap on the week icon opens the
        // week in which this month starts.
        newMonthPicked = position;
        calculateWeekOfYear();
        openMonth(newMonthPicked);
    }


    private void openMonth(int position) {
        Intent mIntent = new Intent(this, MonthActivity.class);
        // REORDER_TO_FRONT brings a running MonthActivity to the front instead of starting another
        // copy on top.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);


        // Year and month go through the ".CalendarSP" preferences rather than intent extras;
        // YearPicked is the START_YEAR-based index and MonthPicked is 0-based.
        SharedPreferences.Editor editor = getSharedPreferences(getPackageName() + ".CalendarSP", MODE_PRIVATE).edit();

        editor.putInt("YearPicked", newYearPicked);
        editor.putInt("MonthPicked", position);


        // apply writes to memory at once and to disk in the background, so the values are set
        // before startActivity.
        editor.apply();
        startActivity(mIntent);
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Taps closer together than clickThreshold ms are dropped, and only accepted taps move
        // clickTime forward.
        if (now - clickTime < Constants.clickThreshold) {
            return;
        }
        clickTime = now;
        Intent mIntent;
        SharedPreferences.Editor editor;
        switch (v.getId()) {

            case R.id.contactBtn:
                mIntent = new Intent(this, AppContactActivity.class);
                startActivity(mIntent);
                break;
            case R.id.settingsBtn:
                // The settings button acts like the Back key and leaves this screen.
                onBackPressed();
                break;
            case R.id.addNewEventBtn:
                mIntent = new Intent(this, AddEventActivity.class);
                // Opens the event editor with the "Add Event" extra set to false.
                mIntent.putExtra("Add Event", false);
                startActivity(mIntent);
                break;

            case R.id.menuBtn:
                if (menuView != null) {
                    // Toggles the slide-up menu, playing the animation that matches the new
                    // visibility.
                    if (menuView.getVisibility() == View.GONE) {
                        menuView.setVisibility(View.VISIBLE);
                        menuView.startAnimation(slideUpAnimation);
                    } else {
                        menuView.setVisibility(View.GONE);
                        menuView.startAnimation(slideDownAnimation);
                    }
                }
                break;
            case R.id.yearName:
                alertSimpleListView();
                break;

            case R.id.monthIcon:
                if (menuView != null) {
                    menuView.setVisibility(View.GONE);
                    menuView.startAnimation(slideDownAnimation);
                }
                // Opens newMonthPicked: the current month at start, January after a year change,
                // or else the last month name tapped.
                openMonth(newMonthPicked);
                break;

            case R.id.weekIcon:
                if (menuView != null) {
                    menuView.setVisibility(View.GONE);
                    menuView.startAnimation(slideDownAnimation);
                }
                mIntent = new Intent(this, WeekActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);


                // Week position and year index go to WeekActivity through the same ".CalendarSP"
                // preferences used for the month screen.
                editor = getSharedPreferences(getPackageName() + ".CalendarSP", MODE_PRIVATE).edit();

                editor.putInt("YearPicked", newYearPicked);
                editor.putInt("WeekPicked", newWeekPosition);


                editor.apply();
                startActivity(mIntent);
                break;

            // This is already the year view, so the year icon only closes the menu.
            case R.id.yearIcon:
                if (menuView != null) {
                    menuView.setVisibility(View.GONE);
                    menuView.startAnimation(slideDownAnimation);
                }
                break;

            case R.id.todayDateBtn:
                Calendar calendar = Calendar.getInstance();
                // Jumps only when a different year is shown; setNewYear then also resets the month
                // to January.
                if (calendar.get(Calendar.YEAR) != (newYearPicked + Constants.START_YEAR))
                    setNewYear(calendar.get(Calendar.YEAR) - Constants.START_YEAR);
                break;
            // Each month name passes its 0-based month, starting with 0 for January.
            case R.id.monthNameJanuary:
                setDataMonthWeek(0);
                break;
            case R.id.monthNameFebruary:
                setDataMonthWeek(1);
                break;
            case R.id.monthNameMarch:
                setDataMonthWeek(2);
                break;
            case R.id.monthNameApril:
                setDataMonthWeek(3);
                break;
            case R.id.monthNameMay:
                setDataMonthWeek(4);
                break;
            case R.id.monthNameJune:
                setDataMonthWeek(5);
                break;
            case R.id.monthNameJuly:
                setDataMonthWeek(6);
                break;
            case R.id.monthNameAugust:
                setDataMonthWeek(7);
                break;
            case R.id.monthNameSeptember:
                setDataMonthWeek(8);
                break;
            case R.id.monthNameOctober:
                setDataMonthWeek(9);
                break;
            case R.id.monthNameNovember:
                setDataMonthWeek(10);
                break;
            case R.id.monthNameDecember:
                setDataMonthWeek(11);
                break;


            default:
                break;
        }
    }


}
