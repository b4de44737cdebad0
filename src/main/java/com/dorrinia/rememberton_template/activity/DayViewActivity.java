/*
 * Shows the events of one picked day in a list and in a timeline view, with buttons to step a day
 * back or forward, jump to today, add an event and open other screens. The picked date is held
 * both in dayPicked, monthPicked and yearPicked and in todayCalendar. Each change updates both
 * before initData redraws the header and asks EventModel for that day's events. EventModel answers
 * through readAllDayEvents, which feeds the adapter and the timeline. A private event opens only
 * after a biometric prompt succeeds, and the newEvent flag makes onResume reload the day after
 * returning from another screen.
 */
package com.dorrinia.rememberton_template.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.ApplicationClass;
import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.adapterDay.DayAdapter;
import com.dorrinia.rememberton_template.ads.WebelinxAdManager;
import com.dorrinia.rememberton_template.biometric.BiometricHelper;
import com.dorrinia.rememberton_template.customView.TimeLineCustom;
import com.dorrinia.rememberton_template.database.EntityTypeEvent;
import com.dorrinia.rememberton_template.databaseModel.EventModel;
import com.dorrinia.rememberton_template.helpers.Constants;
import com.dorrinia.rememberton_template.helpers.GlideApp;
import com.dorrinia.rememberton_template.helpers.LocaleHelper;
import com.dorrinia.rememberton_template.helpers.ThemeChanger;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DayViewActivity extends AppCompatActivity implements View.OnClickListener, EventModel.EventModelListeners,
        BiometricHelper.BiometricHelperItemClick, WebelinxAdManager.InterstitialAdListener, WebelinxAdManager.BannerAdListener {
    TextView dayPickedTV;
    TextView dayLongTV;
    View contactBtn;
    View settingBtn;
    ImageView btnAddNewEvent, todayDateBtn;
    ImageView nextDayBtn, prevDayBtn;
    RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManagerDAy;
    int dayPicked;
    /**
     * Holds a zero-based Calendar.MONTH value; it is displayed plus one.
     */
    int monthPicked;
    int yearPicked;
    DayAdapter dayAdapter;
    RelativeLayout BannerHolder;
    Dialog noNetworkDialog;
    private String[] daysNames;
    EventModel eventModel;
    /**
     * Set before starting a screen that may change events; onResume reloads the day and then
     * clears it.
     */
    public boolean newEvent = false;
    List<EntityTypeEvent> typeEventArrayList;
    /**
     * Despite its name, this holds the picked date after setUpCalendar; the next and previous
     * buttons move it by whole days.
     */
    Calendar todayCalendar;

    TimeLineCustom timeLineCustom;

    BiometricHelper biometricHelper;
    BiometricManager biometricManager;
    KeyguardManager mKeyguardManager;
    /**
     * Built in openEvent and kept so that biometricSucceeded can start it after the prompt.
     */
    Intent eventViewIntent;
    /**
     * Time of the last accepted click in elapsedRealtime milliseconds, which onClick uses to drop
     * rapid repeats.
     */
    long clickTime;
    Intent dayIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            ThemeChanger.onActivityCreateSetTheme(this);
            LocaleHelper.setAppLocale(this);

            setContentView(R.layout.activity_day_view);
        }catch (Exception | OutOfMemoryError e){
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        biometricManager = BiometricManager.from(this);
        biometricHelper = new BiometricHelper(this);
        biometricHelper.setBiometricHelperItemClick(this);
        mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // Because this starts at creation time, clicks within Constants.clickThreshold of creation
        // are also ignored.
        clickTime = SystemClock.elapsedRealtime();

        // Must be read before setUpCalendar, which takes the date extras from it.
        dayIntent = getIntent();

        todayCalendar = Calendar.getInstance();
        todayCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        eventModel = new EventModel();
        typeEventArrayList = new ArrayList<>();
        // The listener is set before initData calls findEvents, so the first result reaches
        // readAllDayEvents.
        eventModel.setEventModelListeners(this);

        // The order matters: the date is set first, the views are bound next, and initData needs
        // both.
        setUpCalendar();
        initLayout();
        initListeners();
        initData();


        BannerHolder.getLayoutParams().height = Math.round( ApplicationClass.getAdSize().getHeight() * getResources().getDisplayMetrics().density);

    }

    /**
     * Shown when a private event is opened but verifyingBioMetricExistence reports no usable
     * biometric or lock. The event stays closed, and the button only opens the system security
     * settings.
     */
    public void noBiometricLockDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(DayViewActivity.this);
        builder.setTitle(getString(R.string.info_text));
        builder.setMessage(getString(R.string.biometric_turn_off_message));
        builder.setPositiveButton(getString(R.string.open_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
            }
        });
        builder.show();
    }

    /**
     * The extras tell EventViewActivity which event uid to show, with AppOrReal false. A private
     * event opens only from biometricSucceeded. A public event opens at once, with newEvent set so
     * the list reloads on return.
     */
    public void openEvent(EntityTypeEvent entityTypeEvent) {
        eventViewIntent = new Intent(DayViewActivity.this, EventViewActivity.class);
        eventViewIntent.putExtra("AppOrReal", false);
        eventViewIntent.putExtra("EditEventUid", entityTypeEvent.getUid());

        if (entityTypeEvent.isPrivateEvent()) {
            if (biometricHelper.verifyingBioMetricExistence(biometricManager, mKeyguardManager)){
                biometricHelper.showBioMetricDialog();
            } else {
                noBiometricLockDialog();
            }
        } else {
            newEvent = true;
            startActivity(eventViewIntent);
        }
    }


    private void showNoNetworkDialog(){
        noNetworkDialog = new Dialog(DayViewActivity.this, R.style.NoNetworkDialogTheme);
        noNetworkDialog.setContentView(R.layout.no_network_dialog);
        noNetworkDialog.setCancelable(false);
        try {
            noNetworkDialog.show();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    private void dismissNoNetworkDialog(){
        if (noNetworkDialog != null){
            noNetworkDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        try {
            GlideApp.get(this) .clearMemory();
        } catch (Exception | OutOfMemoryError e){
            e.printStackTrace();
        }
        super.onDestroy();
        setResult(RESULT_OK);
        if (BannerHolder != null && BannerHolder.getChildCount() > 0){
            AdView adView = (AdView)BannerHolder.getChildAt(0);
            adView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        WebelinxAdManager.INSTANCE.setAppInForeground(false);
    }


    /**
     * Missing extras default to today's values, and the month extra is zero-based like
     * Calendar.MONTH. The calendar is then set to the same date, so the weekday and day navigation
     * are read from it.
     */
    private void setUpCalendar() {
        dayPicked = dayIntent.getIntExtra("Day", todayCalendar.get(Calendar.DAY_OF_MONTH));
        monthPicked = dayIntent.getIntExtra("Month", todayCalendar.get(Calendar.MONTH));
        yearPicked = dayIntent.getIntExtra("Year", todayCalendar.get(Calendar.YEAR));
        todayCalendar.set(Calendar.YEAR, yearPicked);
        todayCalendar.set(Calendar.MONTH, monthPicked);
        todayCalendar.set(Calendar.DATE, dayPicked);
    }

    private void initData(){
        // A dayPicked of 5 with a monthPicked of 2 prints as 05/03; the year is printed in full
        // because %02d pads only to two digits.
        dayPickedTV.setText(String.format(Locale.getDefault(), "%02d/%02d/%02d", dayPicked, monthPicked + 1, yearPicked));
        daysNames = getResources().getStringArray(R.array.days_order_long);
        int dayIndex = getDayIndex(todayCalendar.get(Calendar.DAY_OF_WEEK));
        // getDayIndex never returns a negative value, so this check only matters if
        // days_order_long has fewer than seven entries.
        if (dayIndex > -1 && dayIndex < daysNames.length) {
            String dayLongName = daysNames[dayIndex];
            dayLongTV.setText(dayLongName);
        } else {
            dayLongTV.setText("Index out of bounds");
        }
        // The events come back through readAllDayEvents rather than as a return value.
        eventModel.setDateDay(dayPicked, monthPicked, yearPicked);
        eventModel.findEvents();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        SharedPreferences sp = newBase.getSharedPreferences("Locale", Context.MODE_PRIVATE);
        String language = sp.getString("Language","en");
        super.attachBaseContext(LocaleHelper.wrap(newBase, language));
    }
    @Override
    protected void onResume() {
        super.onResume();

        // Reloads only after returning from a screen opened here. The flag is cleared first, so
        // later resumes with no change skip the query.
        if (newEvent){
            newEvent = false;
            eventModel.findEvents();
        }
        // Because the ad manager is shared, this screen registers itself as the listener and
        // requests a banner on each resume.
        WebelinxAdManager.INSTANCE.setAppInForeground(true);
        WebelinxAdManager.INSTANCE.setInterstitialAdListener(this);
        WebelinxAdManager.INSTANCE.setBannerAdListener(this);
        WebelinxAdManager.INSTANCE.getBanner(this, BannerHolder);
    }

    private void initListeners(){
        btnAddNewEvent.setOnClickListener(this);
        settingBtn.setOnClickListener(this);
        contactBtn.setOnClickListener(this);
        todayDateBtn.setOnClickListener(this);
        prevDayBtn.setOnClickListener(this);
        nextDayBtn.setOnClickListener(this);
    }

    private void initLayout(){
        btnAddNewEvent = findViewById(R.id.addNewEventBtn);
        timeLineCustom = findViewById(R.id.timeLineCustomView);
        dayPickedTV = findViewById(R.id.dayPickedTV);
        contactBtn = findViewById(R.id.contactBtn);
        dayLongTV = findViewById(R.id.dayText);
        settingBtn = findViewById(R.id.settingsBtn);
        recyclerView = findViewById(R.id.dayRV);
        layoutManagerDAy = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManagerDAy);
        // The adapter starts empty; readAllDayEvents fills it through updateList.
        dayAdapter = new DayAdapter(this);
        recyclerView.setAdapter(dayAdapter);
        todayDateBtn = findViewById(R.id.todayDateBtn);
        BannerHolder = findViewById(R.id.BannerHolder);
        prevDayBtn = findViewById(R.id.prevDayBtn);
        nextDayBtn = findViewById(R.id.nextDayBtn);
    }

    @Override
    public void onClick(View view) {
        // Clicks that come sooner than Constants.clickThreshold after the last accepted click are
        // ignored. clickTime changes only on an accepted click, so a burst of fast taps yields one
        // action.
        long curTime = SystemClock.elapsedRealtime();
        if (curTime - clickTime < Constants.clickThreshold)
            return;
        clickTime = curTime;
        switch (view.getId()){
            case R.id.addNewEventBtn:
                // Passes the picked date, with the month still zero-based, and EditEvent false so
                // the add screen opens in create mode.
                newEvent = true;
                Intent addIntent = new Intent(DayViewActivity.this, AddEventActivity.class);
                addIntent.putExtra("Day", dayPicked);
                addIntent.putExtra("Month", monthPicked);
                addIntent.putExtra("Year", yearPicked);
                addIntent.putExtra("EditEvent", false);
                startActivity(addIntent);
                break;
            case R.id.contactBtn:
                startActivity(new Intent(DayViewActivity.this, AppContactActivity.class));
                break;
            case R.id.settingsBtn:
                // Without an interstitial the screen goes back at once; otherwise
                // onInterstitialStateChanged finishes it when the ad ends.
                if (!WebelinxAdManager.INSTANCE.showAd(this)) {
                    onBackPressed();
                }
                break;
            case R.id.todayDateBtn:
                Calendar curCal = Calendar.getInstance();
                int yearCurrent = curCal.get(Calendar.YEAR);
                int dayOfMonth = curCal.get(Calendar.DAY_OF_MONTH);
                int monthCurrent = curCal.get(Calendar.MONTH);
                // Does nothing when today is already picked; otherwise the fields and the calendar
                // are reset to today and initData reloads.
                if (dayPicked != dayOfMonth || monthPicked != monthCurrent || yearPicked != yearCurrent) {
                    dayPicked = dayOfMonth;
                    monthPicked = monthCurrent;
                    yearPicked = yearCurrent;
                    todayCalendar.set(Calendar.YEAR, yearPicked);
                    todayCalendar.set(Calendar.MONTH, monthPicked);
                    todayCalendar.set(Calendar.DATE, dayPicked);
                    initData();
                }
                break;
            case R.id.nextDayBtn:
                // Calendar.add carries over month and year ends, so adding one day to the last day
                // of a month gives day 1 of the next month; newDayPicked then copies the fields
                // back.
                todayCalendar.add(Calendar.DATE, 1);
                newDayPicked();
                break;
            case R.id.prevDayBtn:
                todayCalendar.add(Calendar.DATE, -1);
                newDayPicked();
                break;
        }
    }

    /**
     * Copies the calendar back into the three fields, which initData and the add-event extras
     * read.
     */
    private void newDayPicked(){
        dayPicked = todayCalendar.get(Calendar.DAY_OF_MONTH);
        monthPicked = todayCalendar.get(Calendar.MONTH);
        yearPicked = todayCalendar.get(Calendar.YEAR);
        initData();
    }

    @Override
    public void readAllDayEvents(List<EntityTypeEvent> entityTypeEvents) {
        // A null list resets typeEventArrayList to empty but leaves the adapter and the timeline
        // as they were.
        if (entityTypeEvents != null){
            typeEventArrayList = entityTypeEvents;
            dayAdapter.updateList(entityTypeEvents);
            // restartFlags runs before setUpList each time, so the timeline starts fresh for the
            // new list.
            timeLineCustom.restartFlags();
            timeLineCustom.setUpList(entityTypeEvents);
        } else {
            typeEventArrayList = new ArrayList<>();
        }
    }
    /**
     * Required by EventModel.EventModelListeners; this screen acts only on readAllDayEvents.
     */
    @Override
    public void readOneDone(EntityTypeEvent e) {
    }

    @Override
    public void onInterstitialStateChanged(WebelinxAdManager.InterstitialAdState interstitialAdState) {
        switch (interstitialAdState){
            case FIRE:
                findViewById(R.id.interstitial_loader).setVisibility(View.VISIBLE);
                break;
            case NOT_LOADED:
            case FAILED:
            case DISMISSED:
                findViewById(R.id.interstitial_loader).setVisibility(View.GONE);
                // Each finishing state closes this screen once the interstitial is done,
                // completing the settings-button flow in onClick.
                finish();
                break;
        }
    }


    @Override
    public void onBannerClicked() {
        WebelinxAdManager.INSTANCE.bannerClick(this, BannerHolder);
    }

    @Override
    public void onBannerLoaded() {
        if (BannerHolder != null)
            BannerHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBannerFailedToLoad() {
        if (BannerHolder != null)
            BannerHolder.setVisibility(View.GONE);
    }

    // Maps Calendar.DAY_OF_WEEK to an index into days_order_long, which starts on Monday
    private int getDayIndex(int weekDay){
        // Any value outside Monday through Sunday falls to the default, Monday's index 0.
        switch (weekDay){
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
                return 0;
        }

    }

    @Override
    public void biometricSucceeded() {
        // Starts the intent prepared by openEvent, with newEvent set so the day reloads on return.
        // openEvent must have run first, because eventViewIntent is null until then.
        newEvent = true;
        startActivity(eventViewIntent);
    }

    @Override
    public void biometricFailed() {

    }

    @Override
    public void readAllEventsDone(List<EntityTypeEvent> entitList) {

    }

    @Override
    public void saveDone(boolean b) {

    }
}
