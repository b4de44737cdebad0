/*
 * Shows the stored events as a vertical list, with a sort-direction toggle and a switch for
 * including events that have already started. The sort order and the past-events choice are kept
 * in the ".Themes" shared preferences, and each change triggers readEvents, which asks the
 * EventModel for events in the current order. readAllEventsDone then filters what the model
 * returns before handing it to the adapter. Opening an event, adding one or passing a biometric
 * check sets newEvent, so the next onResume reloads the list once. The activity also reacts to the
 * ad manager's banner and interstitial callbacks, and the back button may wait for an interstitial
 * before finishing.
 */
package com.dorrinia.rememberton_template.activityCalendar;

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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorrinia.rememberton_template.ApplicationClass;
import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.activity.AddEventActivity;
import com.dorrinia.rememberton_template.activity.EventViewActivity;
import com.dorrinia.rememberton_template.adapterList.ListCalendarAdapter;
import com.dorrinia.rememberton_template.ads.WebelinxAdManager;
import com.dorrinia.rememberton_template.biometric.BiometricHelper;
import com.dorrinia.rememberton_template.database.EntityTypeEvent;
import com.dorrinia.rememberton_template.databaseModel.EventModel;
import com.dorrinia.rememberton_template.helpers.Constants;
import com.dorrinia.rememberton_template.helpers.LocaleHelper;
import com.dorrinia.rememberton_template.helpers.ThemeChanger;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListCalendarActivity extends AppCompatActivity implements View.OnClickListener, EventModel.EventModelListeners, BiometricHelper.BiometricHelperItemClick, WebelinxAdManager.InterstitialAdListener, WebelinxAdManager.BannerAdListener {
    /**
     * Set just before another screen is started so that onResume reloads the events once on
     * return, then cleared there.
     */
    public boolean newEvent = false;
    /**
     * Elapsed-realtime timestamp of the last accepted tap, used by onClick to drop taps that come
     * too soon after it.
     */
    long clickTime;
    ImageView sortDateBtn, addNewEventBtn, backBtn, menuBtn;
    View monthIcon, listIcon;
    ConstraintLayout dateSortHolder;
    SwipeRefreshLayout swipeRefreshLayout;
    EventModel eventModel;

    SharedPreferences themeSP;
    CheckBox pastEventsCheckBox;
    BiometricManager biometricManager;
    BiometricHelper biometricHelper;
    KeyguardManager mKeyguardManager;
    /**
     * Built in openEvent and kept here so biometricSucceeded can start the same event view after
     * the check passes.
     */
    Intent eventViewIntent;
    Animation slideUpAnimation, slideDownAnimation;
    View menuView;
    RecyclerView listEventsRV;
    ListCalendarAdapter listCalendarAdapter;
    RecyclerView.LayoutManager layoutManagerList;
    /**
     * Current sort direction, either 0 or 1; it is passed to readAllEvents and mirrors the sort
     * arrow when it is 1.
     */
    int sort;

    Dialog noNetworkDialog;

    RelativeLayout BannerHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Theme and locale are applied before setContentView so the inflated views use them; if
        // inflation fails, the return stops the rest of onCreate from touching views that were
        // never created.
        try{
            ThemeChanger.onActivityCreateSetTheme(this);
            LocaleHelper.setAppLocale(this);
            setContentView(R.layout.activity_list_calendar);
        }catch (Exception | OutOfMemoryError err){
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Stores this instance in the object returned by Constants.getInstance().
        Constants.getInstance().listCalendarActivity = ListCalendarActivity.this;

        biometricManager = BiometricManager.from(this);
        biometricHelper = new BiometricHelper(this);
        biometricHelper.setBiometricHelperItemClick(this);

        mKeyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);

        // Starting the tap clock now means taps that arrive right after the screen opens fall
        // inside the threshold and are ignored.
        clickTime = SystemClock.elapsedRealtime();

        eventModel = new EventModel();
        eventModel.setEventModelListeners(this);

        //init share preference for theme
        themeSP = getSharedPreferences(getPackageName() + ".Themes", MODE_PRIVATE);
        // A missing preference gives sort 0.
        sort = themeSP.getInt("SortDate", 0);

        initLayout();
        initListeners();
        pastEventsCheckBox.setChecked(themeSP.getBoolean("PastEventsCheckBox", false));
        // mirror the sort arrow when sort is 1
        sortDateBtn.setScaleX(sort == 1 ? -1.0f : 1.0f);

        readEvents();
        initListCalendarRV();
        initAnimation();

        // The ad height is scaled by screen density to get pixels; for example, a height of 50 on
        // a density of 2.75 gives 137.5, rounded to 138.
        BannerHolder.getLayoutParams().height = Math.round(ApplicationClass.getAdSize().getHeight() * getResources().getDisplayMetrics().density);

    }

    public void noBiometricLockDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getString(R.string.info_text));
        alert.setMessage(getString(R.string.biometric_turn_off_message));
        // The positive button opens the system security settings, where a screen lock or biometric
        // can be set up.
        alert.setPositiveButton(getString(R.string.open_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent openSecurSettings = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                startActivity(openSecurSettings);
            }
        });
        alert.show();
    }

    /**
     * The intent is built before the privacy check because the biometric path launches it later
     * from biometricSucceeded.
     */
    public void openEvent(EntityTypeEvent currentEvent) {
        eventViewIntent = new Intent(ListCalendarActivity.this, EventViewActivity.class);
        eventViewIntent.putExtra("AppOrReal", false);
        eventViewIntent.putExtra("EditEventUid", currentEvent.getUid());
        if (currentEvent.isPrivateEvent()) {
            // Private events open only after a biometric prompt; if no usable biometric or device
            // lock is found, the user is sent to the settings dialog instead.
            if (biometricHelper.verifyingBioMetricExistence(biometricManager, mKeyguardManager)) {
                biometricHelper.showBioMetricDialog();
            } else {
                noBiometricLockDialog();
            }
        } else {
            newEvent = true;
            startActivity(eventViewIntent);
        }
    }

    private void showNoNetworkDialog() {
        noNetworkDialog = new Dialog(this, R.style.NoNetworkDialogTheme);
        noNetworkDialog.setContentView(R.layout.no_network_dialog);
        // Not cancelable, so back presses and outside touches leave it open until
        // dismissNoNetworkDialog runs; any exception from show is printed and ignored.
        noNetworkDialog.setCancelable(false);
        try {
            noNetworkDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissNoNetworkDialog() {
        if (noNetworkDialog != null)
            noNetworkDialog.dismiss();
    }

    private void initListCalendarRV() {
        listEventsRV = findViewById(R.id.listEventsRV);
        layoutManagerList = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listEventsRV.setLayoutManager(layoutManagerList);

        listCalendarAdapter = new ListCalendarAdapter(this);
        listEventsRV.setAdapter(listCalendarAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading only when the flag is set avoids a fresh query on every resume, such as after
        // the screen turns off and on.
        if (newEvent) {
            newEvent = false;
            readEvents();
        }

        // Marks the app as foreground for the ad manager and registers this activity as the
        // interstitial and banner listener on each resume, then requests a banner into
        // BannerHolder.
        WebelinxAdManager.INSTANCE.setAppInForeground(true);

        WebelinxAdManager.INSTANCE.setInterstitialAdListener(this);
        WebelinxAdManager.INSTANCE.setBannerAdListener(this);

        WebelinxAdManager.INSTANCE.getBanner(this, BannerHolder);
    }

    @Override
    protected void onPause() {
        super.onPause();

        WebelinxAdManager.INSTANCE.setAppInForeground(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The first child of BannerHolder is cast to AdView and destroyed so the banner stops when
        // the screen goes away.
        if (BannerHolder != null && BannerHolder.getChildCount() > 0)
            ((AdView) BannerHolder.getChildAt(0)).destroy();
    }

    private void initAnimation() {
        slideUpAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down);
    }

    private void initLayout() {
        BannerHolder = findViewById(R.id.BannerHolder);

        monthIcon = findViewById(R.id.monthIcon);
        listIcon = findViewById(R.id.listIcon);
        backBtn = findViewById(R.id.backBtn);
        menuBtn = findViewById(R.id.menuBtn);
        menuView = findViewById(R.id.menuView);
        addNewEventBtn = findViewById(R.id.addNewEventBtn);
        sortDateBtn = findViewById(R.id.sortDateBtn);
        dateSortHolder = findViewById(R.id.dateSortHolder);
        pastEventsCheckBox = findViewById(R.id.pastEvents);
        swipeRefreshLayout = findViewById(R.id.swipeToRefresh);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        // A pull to refresh only redraws the adapter's current data without asking the model
        // again, and stops the spinner at once.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            listCalendarAdapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
        });

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Reads the saved language, defaulting to "en", and wraps the base context with it before
        // the superclass attaches it.
        SharedPreferences pref = newBase.getSharedPreferences("Locale", Context.MODE_PRIVATE);
        String lang = pref.getString("Language", "en");
        super.attachBaseContext(LocaleHelper.wrap(newBase, lang));
    }

    private void initListeners() {
        try {
            monthIcon.setOnClickListener(this);
            listIcon.setOnClickListener(this);
            menuBtn.setOnClickListener(this);
            addNewEventBtn.setOnClickListener(this);
            backBtn.setOnClickListener(this);
            dateSortHolder.setOnClickListener(this);
            pastEventsCheckBox.setOnClickListener(this);
        }catch (Exception err){
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps closer together than Constants.clickThreshold ms are dropped, so a double tap
        // cannot open two screens. The past-events box has already toggled, so its tap is kept.
        long now = SystemClock.elapsedRealtime();
        // Example: if the last accepted tap was 200 ms ago and the threshold is larger, a tap on
        // the add button returns here, while a tap on the past-events box still goes on.
        if (now - clickTime < Constants.clickThreshold && v.getId() != R.id.pastEvents) {
            return;
        }
        clickTime = now;
        switch (v.getId()) {
            case R.id.addNewEventBtn:
                newEvent = true;
                Intent addNewEventIntent = new Intent(this, AddEventActivity.class);
                addNewEventIntent.putExtra("EditEvent", false);
                startActivity(addNewEventIntent);
                break;
            case R.id.backBtn:
                // If showAd returns true, the activity waits for onInterstitialStateChanged to
                // finish it; otherwise it goes back at once.
                if (!WebelinxAdManager.INSTANCE.showAd(this))
                    onBackPressed();
                break;
            case R.id.menuBtn:
                if (menuView != null) {
                    // Toggles the menu: a hidden menu is shown with the slide-up animation, a
                    // visible one is hidden with the slide-down animation.
                    if (menuView.getVisibility() == View.GONE) {
                        menuView.setVisibility(View.VISIBLE);
                        menuView.startAnimation(slideUpAnimation);
                    } else {
                        menuView.setVisibility(View.GONE);
                        menuView.startAnimation(slideDownAnimation);
                    }
                }
                break;
            case R.id.monthIcon:
                Intent openMonthActivity = new Intent(this, MonthActivity.class);
                // REORDER_TO_FRONT brings an existing month screen forward instead of stacking a
                // new copy, and this list screen is then finished.
                openMonthActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(openMonthActivity);
                finish();
                break;
            case R.id.dateSortHolder:
                // Flips between 0 and 1, saves the choice, mirrors the arrow and reloads; for
                // example, sort 0 becomes 1 and the arrow's scaleX becomes -1.
                sort = sort == 0 ? 1 : 0;
                themeSP.edit().putInt("SortDate", sort).apply();
                sortDateBtn.setScaleX(sort == 1 ? -1.0f : 1.0f);
                readEvents();
                break;
            case R.id.listIcon:
                if (menuView != null) {
                    menuView.setVisibility(View.GONE);
                    menuView.startAnimation(slideDownAnimation);
                }
                break;
            case R.id.pastEvents:
                // The box has already toggled by the time the click arrives, so isChecked gives
                // the new state to save and filter by.
                themeSP.edit().putBoolean("PastEventsCheckBox", pastEventsCheckBox.isChecked()).apply();
                readEvents();
                break;
        }
    }

    private void readEvents() {
        // The current sort value is passed so the model returns events in the chosen direction.
        eventModel.readAllEvents(sort);
    }

    @Override
    public void biometricSucceeded() {
        newEvent = true;
        startActivity(eventViewIntent);
    }

    @Override
    public void biometricFailed() {
        //only triggered while failed
    }

    @Override
    public void readAllEventsDone(List<EntityTypeEvent> list) {
        // A null result leaves the adapter unchanged; an empty one empties the list.
        if (list != null) {
            // With the box unchecked, only events whose start is after the current moment are
            // kept; events whose time data cannot be parsed are dropped too.
            if (!pastEventsCheckBox.isChecked()) {
                List<EntityTypeEvent> newOnlyFutureList = new ArrayList<>();
                for (EntityTypeEvent entityTypeEvent : list) {
                    if (compareTwoDates(entityTypeEvent))
                        newOnlyFutureList.add(entityTypeEvent);
                }
                listCalendarAdapter.updateList(newOnlyFutureList);
            } else {
                listCalendarAdapter.updateList(list);
            }
        }
    }

    @Override
    public void readOneDone(EntityTypeEvent entityTypeEvent) {
    }

    @Override
    public void readAllDayEvents(List<EntityTypeEvent> list) {
    }

    @Override
    public void saveDone(boolean result) {
    }

    /**
     * Returns true only when the event's start is later than now; a JSONException while reading
     * the time data gives false.
     */
    public boolean compareTwoDates(EntityTypeEvent entityTypeEvent) {
        try {
            Calendar todayCalVal = Calendar.getInstance();
            Calendar eventStartCal = Calendar.getInstance();

            //Get time data of event
            String timeToAlarm = entityTypeEvent.getTimeEvent();
            // The time field is JSON with integer fields HourStart and MinuteStart; a missing key
            // or malformed text throws and ends in false.
            JSONObject timeObj = new JSONObject(timeToAlarm);
            eventStartCal.set(Calendar.HOUR_OF_DAY, timeObj.getInt("HourStart"));
            eventStartCal.set(Calendar.MINUTE, timeObj.getInt("MinuteStart"));
            // Seconds and milliseconds stay as they are in the current time, so only minute, hour,
            // day, month and year differ; the month is written straight into Calendar.MONTH, which
            // counts from 0.
            eventStartCal.set(Calendar.DAY_OF_MONTH, entityTypeEvent.getDayEvent());
            eventStartCal.set(Calendar.MONTH, entityTypeEvent.getMonthEvent());
            eventStartCal.set(Calendar.YEAR, entityTypeEvent.getYearEvent());
            // Example: at 14:00 today, an event today at 09:30 gives false and one today at 18:00
            // gives true.
            return eventStartCal.after(todayCalVal);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onInterstitialStateChanged(WebelinxAdManager.InterstitialAdState state) {
        // When no interstitial is available or it fails, the back action completes by finishing
        // straight away.
        if (state == WebelinxAdManager.InterstitialAdState.NOT_LOADED || state == WebelinxAdManager.InterstitialAdState.FAILED) {
            finish();
        } else if (state == WebelinxAdManager.InterstitialAdState.DISMISSED) {
            // After the ad is dismissed, the loader overlay is hidden before the activity
            // finishes.
            findViewById(R.id.interstitial_loader).setVisibility(View.GONE);
            finish();
        } else if (state == WebelinxAdManager.InterstitialAdState.FIRE) {
            // FIRE shows the loader overlay while the interstitial is about to display.
            findViewById(R.id.interstitial_loader).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBannerClicked() {
        // Hands banner clicks to the ad manager together with the holder that contains the banner.
        WebelinxAdManager.INSTANCE.bannerClick(this, BannerHolder);
    }

    @Override
    public void onBannerLoaded() {
        // The holder is shown only once a banner loads and is hidden again when loading fails, so
        // no empty strip stays on screen.
        if (BannerHolder != null)
            BannerHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBannerFailedToLoad() {
        if (BannerHolder != null)
            BannerHolder.setVisibility(View.GONE);
    }
}
