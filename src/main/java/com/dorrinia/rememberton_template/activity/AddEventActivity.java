/*
 * Builds the screen that creates or edits one calendar event: title, note, date, start and end
 * time, icon, to-do list, linked contact, private flag, and an optional reminder with a repeat
 * choice. onCreate sets up the views, listeners and defaults. When the intent asks to edit a uid,
 * it calls EventModel.readEvent, and the readOneDone callback later fills the form from the stored
 * record. saveEvent packs the form into an EntityTypeEvent, several fields of which are JSON
 * strings, and hands it to EventModel. For edits, saveEvent then sets today's alarms at once
 * through checkForReceiver; for new events, saveDone reads the day back and readAllDayEvents sets
 * them. Ads are attached in onResume, and leaving the screen first tries an interstitial, whose
 * state callback finishes the activity.
 */
package com.dorrinia.rememberton_template.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.biometric.BiometricManager;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.ApplicationClass;
import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.adapter.ContactEventAdapter;
import com.dorrinia.rememberton_template.adapter.TodoListAdapter;
import com.dorrinia.rememberton_template.ads.WebelinxAdManager;
import com.dorrinia.rememberton_template.biometric.BiometricHelper;
import com.dorrinia.rememberton_template.database.EntityContact;
import com.dorrinia.rememberton_template.database.EntityTypeEvent;
import com.dorrinia.rememberton_template.databaseModel.ContactModel;
import com.dorrinia.rememberton_template.databaseModel.EventModel;
import com.dorrinia.rememberton_template.helpers.Constants;
import com.dorrinia.rememberton_template.helpers.GlideApp;
import com.dorrinia.rememberton_template.helpers.LocaleHelper;
import com.dorrinia.rememberton_template.helpers.ThemeChanger;
import com.dorrinia.rememberton_template.model.TodoModel;
import com.dorrinia.rememberton_template.receiver.AlarmReceiver;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for date picks, clicks, model results and ad events, so every
 * callback below reads and writes the same fields. The single onDateSet serves two different date
 * dialogs, told apart by dateTimeDialog.
 */
public class AddEventActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener,
        View.OnClickListener, EventModel.EventModelListeners, ContactModel.ContactModelListeners,
        WebelinxAdManager.InterstitialAdListener, WebelinxAdManager.BannerAdListener,
        WebelinxAdManager.NativeAdListener {

    /**
     * Starts true, so the first onResume loads the icon from the preferences that initData has
     * just reset to position 0. It is set again before opening the icon picker, so onResume
     * re-reads the preferences when that activity returns.
     */
    boolean UPDATE_ICON = true;
    /**
     * Set when the contact dialog's add button opens AppContactActivity. onResume clears it and
     * reopens the contact dialog, so the user comes back to the list rather than to the bare form.
     */
    boolean contactUpdate = false;

    /**
     * Time of the last accepted click, taken from SystemClock.elapsedRealtime, which does not jump
     * when the wall clock is changed. onCreate seeds it, so taps made right after the screen opens
     * are filtered too.
     */
    long clickTime;

    Intent addEventIntent;

    DatePickerDialog datePickerDialog;
    TimePickerDialog timePickerDialog;

    EventModel eventModel;
    ContactModel contactModel;
    EntityTypeEvent entityEvent;
    EntityContact entityContact;

    /**
     * Chooses what onDateSet updates: false means the event date, true means the reminder date.
     * The reminder path then chains into the time picker.
     */
    boolean dateTimeDialog;
    String titleString;
    String noteSting;

    private String[] daysNames;

    int[] arrayColor;
    /**
     * Repeat choice, matching the radio buttons: 0 once, 1 daily, 2 weekly, 3 monthly, 4 yearly.
     * saveEvent stores it only when a reminder row is shown and stores -1 otherwise.
     */
    int idRadioBtn;
    /**
     * Uid of the event to edit, or -1 when the intent has none; a read is started only when this
     * and the EditEvent flag are both present.
     */
    int uidExist;
    /**
     * The picked date, with a zero-based month as in Calendar, so March is 2. saveDone passes
     * these to EventModel to read the day back after a new event is saved.
     */
    int dayPicked;
    int monthPicked;
    int yearPicked;
    /**
     * Icon color index into arrayColor and drawable index, filled by loadIcon and written into the
     * icon JSON by saveEvent.
     */
    int colorPos;
    int imgPosition;
    /**
     * True when editing. It decides between updateEvent and saveEvent, and whether saveDone reads
     * the day back to set alarms.
     */
    boolean editOrNot;

    TextView todoTextView;

    /**
     * Working copies changed by the reminder dialog. initLayout points them at the real calendars,
     * and showReminderDialog replaces them with clones before any edit.
     */
    Calendar tempStartCalendar;
    Calendar tempEndCalendar;

    /**
     * Only the hour and minute of these are used: they go into the time JSON, the form labels and
     * the alarms. Start defaults to now plus 30 minutes and end to now plus 90 minutes, so opening
     * at 10:00 gives 10:30 and 11:30.
     */
    Calendar startTimeCalendar;
    Calendar endTimeCalendar;

    ScrollView scrollView;
    ImageView btnDiscard;
    ImageView btnSave;
    EditText titleEditText;
    EditText noteEditText;

    View addContactBgHolder;
    View contactPickedHolder;
    View contactPickedMoreBtn;
    View timeLittleHolder;
    ImageView addAlarmImg;
    ImageView removeAlarm_1;
    View contactBtn;
    View todoTextViewHolder;
    TextView alarmTimeText;
    TextView alarmDateText;

    TextView contactPickedName;
    TextView contactPickedNumber;
    TextView contactPickedAddress;
    TextView contactPickedEmail;
    ImageView contactPickedImage;

    TextView dateOfEventTV;

    ImageView iconImg;
    TextView dayLongTV;
    TextView dayPickedTV;

    TextView globalStartTV;
    TextView globalEndTV;

    View settingBtn;

    /**
     * Set while an interstitial is showing, so the onResume that follows it closing skips
     * requesting a new native ad and only clears the flag.
     */
    boolean backActivated = false;

    RadioButton onceRadioBtn;
    RadioButton dailyRadioBtn;
    RadioButton weeklyRadioBtn;
    RadioButton monthlyRadioBtn;
    RadioButton yearlyRadioBtn;

    View alarmHolder_1;
    View bigAlarmHolder_1;
    /**
     * Reminder date and time. It only counts while alarmHolder_1 and removeAlarm_1 are visible;
     * saveEvent and checkForReceiver both test that visibility rather than this calendar.
     */
    Calendar alarmCalendar_1;
    /**
     * Holds the event date picked for the form, which starts as today but follows the intent
     * extras, the date dialog or the stored event. saveEvent sets its hour and minute to the start
     * time before storing it.
     */
    Calendar todayCalendar;

    private ArrayList<TodoModel> todoModelArrayList;
    RelativeLayout BannerHolder, NativeHolder;
    Drawable vectorLock, vectorWarning;
    KeyguardManager mKeyguardManager;

    BiometricManager biometricManager;

    /**
     * Last result of the biometric check, false until checkForLockState reports otherwise. While
     * it is false, a tap on the private option is undone and a settings hint is shown.
     */
    boolean biometricLockState;

    ImageView privateIcon;
    CheckBox privateCheckBox;
    Dialog noNetworkDialog;
    ConstraintLayout privateTextViewHolder;


    BiometricHelper biometricHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme and locale must be applied before setContentView. If inflation throws, including
        // out of memory, an error toast shows, the activity finishes, and the return skips every
        // step that would touch missing views.
        try {
            ThemeChanger.onActivityCreateSetTheme(this);
            LocaleHelper.setAppLocale(this);
            setContentView(R.layout.activity_add_event);
        } catch (Exception | OutOfMemoryError e) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        addEventIntent = getIntent();

        biometricManager = BiometricManager.from(this);
        biometricHelper = new BiometricHelper(this);
        mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);

        biometricLockState = false;

        // Edit mode comes from the EditEvent extra, and the record to load comes from
        // EditEventUid.
        editOrNot = addEventIntent.getBooleanExtra("EditEvent", false);
        uidExist = addEventIntent.getIntExtra("EditEventUid", -1);

        // Order matters here. initLayout creates the calendars, day names and views that initData
        // reads. initData creates the eventModel that readEvent below needs. Radio listeners are
        // added only after initLayout has checked the once button, so that default check never
        // runs updateRadioBtn.
        initLayout();
        initListeners();
        initData();
        initRadioButtonListeners();

        clickTime = SystemClock.elapsedRealtime();

        if (editOrNot && uidExist != -1) {
            // The read completes through EventModel's listener; readOneDone then overwrites the
            // defaults that initData set.
            eventModel.readEvent(uidExist);
        }

        // From API 23, scrolling the form hides the keyboard. On older versions the window is made
        // non-fullscreen with adjustResize, so the keyboard shrinks the layout instead of covering
        // fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(titleEditText.getWindowToken(), 0);
                }
            });
        } else {
            Window mWindow = getWindow();
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        // Converts the ad height from dp to pixels so the holder reserves the banner's space
        // before it loads. For example, 50 dp at density 2.75 gives 137.5, which rounds to 138 px.
        BannerHolder.getLayoutParams().height =
                Math.round(ApplicationClass.getAdSize().getHeight() * getResources().getDisplayMetrics().density);

    }

    /**
     * The dialog cannot be cancelled by the user; only dismissNoNetworkDialog closes it. A failure
     * to show, such as a window that is already gone, is logged instead of crashing.
     */
    private void showNoNetworkDialog() {
        noNetworkDialog = new Dialog(this, R.style.NoNetworkDialogTheme);
        noNetworkDialog.setContentView(R.layout.no_network_dialog);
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

    private void initData() {
        // Resets the shared icon preferences to color 0 and icon 0, so a new event starts with the
        // first icon. loadIcon and readOneDone use the same file and keys.
        SharedPreferences preferences = getSharedPreferences(getPackageName() + ".Icon", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("IconColorPos", 0);
        editor.putInt("IconPosition", 0);
        editor.apply();
        entityEvent = new EntityTypeEvent();
        eventModel = new EventModel();
        eventModel.setEventModelListeners(this);
        contactModel = new ContactModel();
        contactModel.setContactModelListeners(this);
        arrayColor = getResources().getIntArray(R.array.icons_color);
        entityContact = null;
        // The Day, Month and Year extras default to today's parts, with the month zero-based as in
        // Calendar. They are copied into todayCalendar so that the weekday label and the saved
        // date use the picked day.
        dayPicked = addEventIntent.getIntExtra("Day", todayCalendar.get(Calendar.DAY_OF_MONTH));
        monthPicked = addEventIntent.getIntExtra("Month", todayCalendar.get(Calendar.MONTH));
        yearPicked = addEventIntent.getIntExtra("Year", todayCalendar.get(Calendar.YEAR));

        todayCalendar.set(Calendar.YEAR, yearPicked);
        todayCalendar.set(Calendar.MONTH, monthPicked);
        todayCalendar.set(Calendar.DAY_OF_MONTH, dayPicked);

        // Both date labels show the dotted form; for example, day 5, month 2 and year 2024 become
        // 05.03.2024.
        String dateTemp = createDateFormat(dayPicked, monthPicked, yearPicked);
        dayPickedTV.setText(dateTemp);
        dateOfEventTV.setText(dateTemp);

        // Calendar.DAY_OF_WEEK runs from Sunday 1 to Saturday 7. getDayIndex turns it into a
        // Monday-first index into daysNames, and the range check covers a names array shorter than
        // seven.
        int dayNumber = todayCalendar.get(Calendar.DAY_OF_WEEK);
        int dayIndex = getDayIndex(dayNumber);
        if (dayIndex > -1 && dayIndex < daysNames.length) {
            dayLongTV.setText(daysNames[dayIndex]);
        } else {
            dayLongTV.setText("Index out of bounds");
        }
        todoModelArrayList = new ArrayList<>();
        vectorLock = ContextCompat.getDrawable(this, R.drawable.vector_lock);
        vectorWarning = ContextCompat.getDrawable(this, R.drawable.vector_warning);
    }

    /**
     * Every view here routes to onClick. If registration throws, the activity shows an error and
     * finishes. The contact menu button is not registered here; contactPicked attaches it when a
     * contact is shown, and the remove menu item detaches it.
     */
    private void initListeners() {
        try {
            dateOfEventTV.setOnClickListener(this);
            btnDiscard.setOnClickListener(this);
            btnSave.setOnClickListener(this);
            settingBtn.setOnClickListener(this);
            contactBtn.setOnClickListener(this);
            timeLittleHolder.setOnClickListener(this);
            iconImg.setOnClickListener(this);
            addAlarmImg.setOnClickListener(this);
            removeAlarm_1.setOnClickListener(this);
            todoTextViewHolder.setOnClickListener(this);
            addContactBgHolder.setOnClickListener(this);
            privateCheckBox.setOnClickListener(this);
            privateTextViewHolder.setOnClickListener(this);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void initLayout() {
        try {
            scrollView = findViewById(R.id.scrollView);
            btnDiscard = findViewById(R.id.discardBtn);
            btnSave = findViewById(R.id.saveBtn);
            settingBtn = findViewById(R.id.settingsBtn);
            addContactBgHolder = findViewById(R.id.addContactHolder);
            todoTextViewHolder = findViewById(R.id.todoTextViewHolder);
            todoTextView = findViewById(R.id.todoTextView);
            alarmTimeText = findViewById(R.id.alarmTimeText);
            alarmDateText = findViewById(R.id.alarmDateText);
            titleEditText = findViewById(R.id.titleTextView);
            noteEditText = findViewById(R.id.contentTextView);
            removeAlarm_1 = findViewById(R.id.removeAlarm_1);
            contactBtn = findViewById(R.id.contactBtn);
            addAlarmImg = findViewById(R.id.addAlarmImg);

            alarmHolder_1 = findViewById(R.id.alarmHolder_1);
            bigAlarmHolder_1 = findViewById(R.id.alarmImg_1);

            dateOfEventTV = findViewById(R.id.whenEventTV);

            // todayCalendar starts at now and is moved to the picked date by initData. Monday is
            // set as the first day of the week.
            todayCalendar = Calendar.getInstance();
            alarmCalendar_1 = Calendar.getInstance();
            todayCalendar.setFirstDayOfWeek(Calendar.MONDAY);

            dayPickedTV = findViewById(R.id.dayPickedTV);
            daysNames = getResources().getStringArray(R.array.days_order_long);

            dayLongTV = findViewById(R.id.dayText);

            onceRadioBtn = findViewById(R.id.onceRadioButton);
            dailyRadioBtn = findViewById(R.id.dailyRadioButton);
            weeklyRadioBtn = findViewById(R.id.weeklyRadioButton);
            monthlyRadioBtn = findViewById(R.id.monthlyRadioButton);
            yearlyRadioBtn = findViewById(R.id.yearlyRadioButton);

            iconImg = findViewById(R.id.iconImg);
            timeLittleHolder = findViewById(R.id.timeLittleHolder);
            globalStartTV = findViewById(R.id.startTVPick);
            globalEndTV = findViewById(R.id.endTVPick);

            startTimeCalendar = Calendar.getInstance();
            startTimeCalendar.add(Calendar.MINUTE, 30);
            endTimeCalendar = Calendar.getInstance();
            endTimeCalendar.add(Calendar.HOUR_OF_DAY, 1);
            endTimeCalendar.add(Calendar.MINUTE, 30);

            // These assignments make the temp fields the same objects as the real calendars, used
            // here only for the initial labels. showReminderDialog clones before editing, so
            // picker changes never reach the real calendars until confirmed.
            tempStartCalendar = startTimeCalendar;
            tempEndCalendar = endTimeCalendar;
            globalStartTV.setText(createTimeFormat(tempStartCalendar));
            globalEndTV.setText(createTimeFormat(tempEndCalendar));

            // Once is the default repeat choice. idRadioBtn is set to match, so the listener guard
            // treats this as already current.
            onceRadioBtn.setChecked(true);
            idRadioBtn = 0;

            contactPickedHolder = findViewById(R.id.pickedContactPreViewHolder);
            contactPickedMoreBtn = findViewById(R.id.menuImg);
            contactPickedName = findViewById(R.id.contactName);
            contactPickedNumber = findViewById(R.id.contactNumber);
            contactPickedAddress = findViewById(R.id.contactAddress);
            contactPickedEmail = findViewById(R.id.contactEmail);
            contactPickedImage = findViewById(R.id.contactImg);
            BannerHolder = findViewById(R.id.BannerHolder);
            NativeHolder = findViewById(R.id.native_ad_holder);
            privateIcon = findViewById(R.id.privateIcon);
            privateCheckBox = findViewById(R.id.privateCheckBox);
            privateTextViewHolder = findViewById(R.id.privateTextViewHolder);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the app as not in the foreground for the ad manager; onResume sets it back.
        WebelinxAdManager.INSTANCE.setAppInForeground(false);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The language saved in the Locale preferences, with "en" as the default, wraps the base
        // context before any resource is loaded, so strings and formats follow it from the first
        // inflation.
        SharedPreferences preferences = newBase.getSharedPreferences("Locale", MODE_PRIVATE);
        String language = preferences.getString("Language", "en");
        Context context = LocaleHelper.wrap(newBase, language);
        super.attachBaseContext(context);
    }

    private void initDatePickerDialog(int year, int month, int day) {
        // The activity itself is passed as the date listener, so both the event date and the
        // reminder date arrive in onDateSet.
        datePickerDialog = new DatePickerDialog(this, this, year, month, day);
        try {
            datePickerDialog.show();
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (!dateTimeDialog) {
            // Event date path. The fields are read back from todayCalendar after setting, so they
            // reflect the calendar's own values. Both date labels and the weekday name are
            // refreshed.
            todayCalendar.set(Calendar.YEAR, year);
            todayCalendar.set(Calendar.MONTH, month);
            todayCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            dayPicked = todayCalendar.get(Calendar.DAY_OF_MONTH);
            monthPicked = todayCalendar.get(Calendar.MONTH);
            yearPicked = todayCalendar.get(Calendar.YEAR);

            String date = createDateFormat(dayPicked, monthPicked, yearPicked);
            dateOfEventTV.setText(date);
            dayPickedTV.setText(date);
            dayLongTV.setText(daysNames[getDayIndex(todayCalendar.get(Calendar.DAY_OF_WEEK))]);
        } else {
            // Reminder path. The date goes into alarmCalendar_1 and the time picker opens next, so
            // the reminder row appears only after a time is also confirmed. Cancelling the time
            // picker keeps the new date in alarmCalendar_1 but shows no row.
            alarmCalendar_1.set(Calendar.YEAR, year);
            alarmCalendar_1.set(Calendar.MONTH, month);
            alarmCalendar_1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            initTimePickedDialog();
        }
    }

    private void initTimePickedDialog() {
        // A 24-hour picker opens at the reminder's current hour and minute. On confirmation it
        // writes them into alarmCalendar_1 and shows the reminder row.
        timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                alarmCalendar_1.set(Calendar.HOUR_OF_DAY, hourOfDay);
                alarmCalendar_1.set(Calendar.MINUTE, minute);
                showAlarm_1();
            }
        }, alarmCalendar_1.get(Calendar.HOUR_OF_DAY), alarmCalendar_1.get(Calendar.MINUTE), true);
        timePickerDialog.show();
    }

    private void showAlarm_1() {
        // Swaps the add image for the reminder row. The visibility set here is the signal that
        // saveEvent and checkForReceiver read to decide that a reminder exists.
        addAlarmImg.setVisibility(View.GONE);
        alarmHolder_1.setVisibility(View.VISIBLE);
        removeAlarm_1.setVisibility(View.VISIBLE);

        bigAlarmHolder_1.setBackground(ContextCompat.getDrawable(this, R.drawable.contact_round_bg));
        String date = createDateFormat(alarmCalendar_1.get(Calendar.DAY_OF_MONTH), alarmCalendar_1.get(Calendar.MONTH),
                alarmCalendar_1.get(Calendar.YEAR));
        String time = createTimeFormat(alarmCalendar_1);
        alarmDateText.setText(date);
        alarmTimeText.setText(time);

    }

    @Override
    public void onClick(View v) {
        // Debounce: a click arriving within Constants.clickThreshold milliseconds of the last
        // accepted click is dropped, which prevents double dialogs and double saves.
        long time = SystemClock.elapsedRealtime();
        if (time - clickTime < Constants.clickThreshold) {
            return;
        }
        clickTime = time;
        switch (v.getId()) {
            case R.id.discardBtn:
                // Discard first asks the ad manager to show an interstitial. When showAd reports
                // none, the screen is left at once; otherwise onInterstitialStateChanged finishes
                // it once the ad closes or fails.
                if (!WebelinxAdManager.INSTANCE.showAd(this)) {
                    onBackPressed();
                }
                break;
            case R.id.saveBtn:
                saveEvent();
                break;
            case R.id.whenEventTV:
                dateTimeDialog = false;
                initDatePickerDialog(todayCalendar.get(Calendar.YEAR),
                        todayCalendar.get(Calendar.MONTH),
                        todayCalendar.get(Calendar.DAY_OF_MONTH));
                break;
            case R.id.settingsBtn:
                // The settings button also finishes the list calendar activity held in Constants,
                // if one is set, then leaves the same way as discard.
                if (Constants.getInstance() != null) {
                    if (Constants.getInstance().listCalendarActivity != null) {
                        Constants.getInstance().listCalendarActivity.finish();
                    }
                }
                if (!WebelinxAdManager.INSTANCE.showAd(this)) {
                    onBackPressed();
                }
                break;
            case R.id.contactBtn:
                startActivity(new Intent(this, AppContactActivity.class));
                break;
            case R.id.addAlarmImg:
                dateTimeDialog = true;
                initDatePickerDialog(alarmCalendar_1.get(Calendar.YEAR),
                        alarmCalendar_1.get(Calendar.MONTH),
                        alarmCalendar_1.get(Calendar.DAY_OF_MONTH));
                break;
            case R.id.todoTextViewHolder:
                showTodoDialog();
                break;
            case R.id.removeAlarm_1:
                // Clearing the reminder restores the add image and resets alarmCalendar_1 to now,
                // so the next pick starts from the current date. Hiding the row is what makes
                // saveEvent store radio position -1.
                if (removeAlarm_1.getVisibility() == View.VISIBLE) {
                    addAlarmImg.setVisibility(View.VISIBLE);
                    alarmHolder_1.setVisibility(View.GONE);
                    removeAlarm_1.setVisibility(View.GONE);
                    bigAlarmHolder_1.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_field));
                    alarmCalendar_1 = Calendar.getInstance();
                    alarmDateText.setText("");
                    alarmTimeText.setText("");
                }
                break;
            case R.id.iconImg:
                // Flags the icon for reloading on return, since this screen and the icon picker
                // share the icon preferences.
                UPDATE_ICON = true;
                startActivity(new Intent(this, IconPickerActivity.class));
                break;
            case R.id.timeLittleHolder:
                showReminderDialog();
                break;
            case R.id.deleteBtn:
                eventModel.deleteEvent();
                break;
            case R.id.addContactHolder:
                showContactDialog();
                break;
            case R.id.menuImg:
                // Opens a popup anchored to the shown contact. Edit reopens the contact dialog.
                // Remove clears entityContact and restores the add holder and its listener, so
                // saveEvent then stores contact uid -1.
                PopupMenu popupMenu = new PopupMenu(this, contactPickedMoreBtn);
                popupMenu.inflate(R.menu.menu_contact);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_edit:
                                showContactDialog();
                                return true;
                            case R.id.menu_remove:
                                entityContact = null;
                                contactPickedMoreBtn.setOnClickListener(null);
                                contactPickedHolder.setVisibility(View.GONE);
                                addContactBgHolder.setVisibility(View.VISIBLE);
                                addContactBgHolder.setOnClickListener(AddEventActivity.this);
                                return true;
                            default:
                                return false;
                        }
                    }
                });
                popupMenu.show();
                break;
            case R.id.privateTextViewHolder:
            case R.id.privateCheckBox:
                // Without a biometric or device lock, the check is forced back to false and a hint
                // dialog opens. When a lock exists, the checkbox toggles normally and saveEvent
                // reads its state.
                if (!biometricLockState) {
                    privateCheckBox.setChecked(biometricLockState);
                    noBiometricLockDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each flag is cleared before acting on it, so the icon reload and the reopened contact
        // dialog happen once per return.
        if (UPDATE_ICON) {
            UPDATE_ICON = false;
            loadIcon();
        }
        if (contactUpdate) {
            contactUpdate = false;
            showContactDialog();
        }
        // The lock state is rechecked on every resume, so returning from the security settings
        // updates the private icon.
        checkForLockState();

        WebelinxAdManager.INSTANCE.setAppInForeground(true);
        WebelinxAdManager.INSTANCE.setInterstitialAdListener(this);
        WebelinxAdManager.INSTANCE.setNativeAdListener(this);
        WebelinxAdManager.INSTANCE.setBannerAdListener(this);
        // While backActivated is set, the first resume after an interstitial only clears it and
        // requests no new native ad.
        if (!backActivated) {
            WebelinxAdManager.INSTANCE.createNativeAd(this, getString(R.string.nativeAM));
        } else {
            backActivated = false;
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Clears Glide's memory cache before teardown, logging any error including out of
            // memory. If the banner holder has a child, its first child is destroyed as an AdView.
            GlideApp.get(this).clearMemory();
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        super.onDestroy();
        if (BannerHolder != null) {
            if (BannerHolder.getChildCount() > 0) {
                ((AdView) BannerHolder.getChildAt(0)).destroy();
            }
        }
    }

    /**
     * Maps Calendar weekdays to a Monday-first index, Monday 0 through Sunday 6. For example,
     * Calendar.SUNDAY (1) becomes 6. Values outside the seven weekdays fall to 0.
     */
    private int getDayIndex(int dayNumber) {
        switch (dayNumber) {
            case Calendar.SUNDAY:
                return 6;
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
            case Calendar.MONDAY:
            default:
                return 0;
        }
    }

    /**
     * Reads the color and icon index from preferences and tints the icon with
     * arrayColor[colorPos]. It then finds the drawable by name, so position 3 looks up
     * event_icon_3. getIdentifier returns 0 when no drawable has that name.
     */
    private void loadIcon() {
        SharedPreferences preferences = getSharedPreferences(getPackageName() + ".Icon", MODE_PRIVATE);
        colorPos = preferences.getInt("IconColorPos", 0);
        iconImg.setColorFilter(arrayColor[colorPos], PorterDuff.Mode.SRC_IN);
        imgPosition = preferences.getInt("IconPosition", 0);
        String nameIcon = "event_icon_" + imgPosition;
        int imgRes = getResources().getIdentifier(nameIcon, "drawable", getPackageName());
        iconImg.setImageResource(imgRes);
    }

    private void showTodoDialog() {

        Dialog dialogTodo = new Dialog(this, R.style.CustomDialogTheme);
        dialogTodo.setContentView(R.layout.todo_list_dialog);
        TodoListAdapter todoListAdapter = new TodoListAdapter(this, todoModelArrayList);
        RecyclerView recyclerViewTodo = dialogTodo.findViewById(R.id.recyclerViewTodo);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        recyclerViewTodo.setHasFixedSize(true);
        recyclerViewTodo.setLayoutManager(layoutManager);
        recyclerViewTodo.setAdapter(todoListAdapter);

        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        long time = getResources().getInteger(R.integer.recycler_view_add_remove_time_animation);
        animator.setAddDuration(time);
        animator.setRemoveDuration(time);
        recyclerViewTodo.setItemAnimator(animator);
        ImageView cancelBtn = dialogTodo.findViewById(R.id.cancelBtn);
        ImageView addBtn = dialogTodo.findViewById(R.id.addBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                todoModelArrayList = todoListAdapter.getTodoModelArrayList();
                if (todoModelArrayList.size() > 0) {
                    todoTextView.setText(todoModelArrayList.get(0).getMessage());
                } else {
                    todoTextView.setText("");
                }
                if (dialogTodo != null) {
                    if (dialogTodo.isShowing()) {
                        dialogTodo.dismiss();
                    }
                }
            }
        });
        dialogTodo.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                todoModelArrayList = todoListAdapter.getTodoModelArrayList();
                if (todoModelArrayList.size() > 0) {
                    todoTextView.setText(todoModelArrayList.get(0).getMessage());
                } else {
                    todoTextView.setText("");
                }
            }
        });
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button appends an item and scrolls to it; getItemCount() minus one is
                // the index of the new last row.
                todoListAdapter.addItem();
                recyclerViewTodo.scrollToPosition(todoListAdapter.getItemCount() - 1);
            }
        });
        dialogTodo.show();
    }

    /**
     * Lists contacts through ContactEventAdapter, which receives this dialog. The add button sets
     * contactUpdate before opening AppContactActivity, so onResume reopens this dialog, and this
     * instance is closed.
     */
    private void showContactDialog() {
        Dialog dialogContactEvent = new Dialog(this, R.style.CustomDialogTheme);
        dialogContactEvent.setContentView(R.layout.contact_event_dialog);

        ContactEventAdapter contactEventAdapter = new ContactEventAdapter(this, dialogContactEvent);

        RecyclerView recyclerViewContact = dialogContactEvent.findViewById(R.id.recyclerViewContact);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        recyclerViewContact.setHasFixedSize(true);
        recyclerViewContact.setLayoutManager(layoutManager);
        recyclerViewContact.setAdapter(contactEventAdapter);

        ImageView cancelBtn = dialogContactEvent.findViewById(R.id.cancelBtn);
        ImageView addBtn = dialogContactEvent.findViewById(R.id.addBtn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogContactEvent != null) {
                    if (dialogContactEvent.isShowing()) {
                        dialogContactEvent.dismiss();
                    }
                }
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactUpdate = true;
                startActivity(new Intent(AddEventActivity.this, AppContactActivity.class));
                if (dialogContactEvent != null && dialogContactEvent.isShowing()) {
                    dialogContactEvent.dismiss();
                }
            }
        });


        dialogContactEvent.show();

    }

    /**
     * Shows a picked contact in place of the add holder and keeps it in entityContact for
     * saveEvent; null input is ignored. readDone calls this when an edited event's contact has
     * been read. The photo loads only when its path is non-empty, and load errors are logged.
     */
    public void contactPicked(EntityContact pickedContact) {
        if (pickedContact == null) {
            return;
        }
        entityContact = pickedContact;
        contactPickedMoreBtn.setOnClickListener(this);
        contactPickedHolder.setVisibility(View.VISIBLE);
        addContactBgHolder.setVisibility(View.GONE);
        addContactBgHolder.setOnClickListener(null);

        contactPickedName.setText(entityContact.getContactName());
        contactPickedNumber.setText(entityContact.getContactPhone1());
        contactPickedAddress.setText(entityContact.getContactAddress());
        contactPickedEmail.setText(entityContact.getContactEmail());
        try {
            if (!entityContact.getContactPhotoPath().equalsIgnoreCase("")) {
                GlideApp.with(this)
                        .load(entityContact.getContactPhotoPath())
                        .into(contactPickedImage);
            }
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    private void showReminderDialog() {
        Dialog dialogReminder = new Dialog(this, R.style.CustomDialogTheme);
        dialogReminder.setContentView(R.layout.reminder_dialog);
        // The pickers change copies, so cancel leaves the start and end times as they were.
        tempStartCalendar = (Calendar) startTimeCalendar.clone();
        tempEndCalendar = (Calendar) endTimeCalendar.clone();
        TextView startText = dialogReminder.findViewById(R.id.startTVPick);
        TextView endText = dialogReminder.findViewById(R.id.endTVPick);
        startText.setText(createTimeFormat(tempStartCalendar));
        endText.setText(createTimeFormat(tempEndCalendar));

        // Four pickers cover 0 to 23 hours and 0 to 59 minutes and start at the saved start and
        // end times. Each change updates the matching clone and its preview text.
        NumberPicker hoursStartPicker = dialogReminder.findViewById(R.id.hoursStartNumberPicker);
        NumberPicker minutesStartPicker = dialogReminder.findViewById(R.id.minutesStartNumberPicker);

        hoursStartPicker.setMinValue(0);
        hoursStartPicker.setMaxValue(23);

        minutesStartPicker.setMinValue(0);
        minutesStartPicker.setMaxValue(59);

        hoursStartPicker.setValue(startTimeCalendar.get(Calendar.HOUR_OF_DAY));
        minutesStartPicker.setValue(startTimeCalendar.get(Calendar.MINUTE));

        NumberPicker hoursEndPicker = dialogReminder.findViewById(R.id.hoursEndNumberPicker);
        NumberPicker minutesEndPicker = dialogReminder.findViewById(R.id.minutesEndNumberPicker);

        hoursEndPicker.setMinValue(0);
        hoursEndPicker.setMaxValue(23);

        minutesEndPicker.setMinValue(0);
        minutesEndPicker.setMaxValue(59);

        hoursEndPicker.setValue(endTimeCalendar.get(Calendar.HOUR_OF_DAY));
        minutesEndPicker.setValue(endTimeCalendar.get(Calendar.MINUTE));

        setFormatter(hoursStartPicker);
        setFormatter(minutesStartPicker);
        setFormatter(hoursEndPicker);
        setFormatter(minutesEndPicker);

        // In these listeners, i is the old value and i1 the new one; only the new value is written
        // into the clone.
        hoursStartPicker.setOnValueChangedListener((numberPicker, i, i1) -> {
            tempStartCalendar.set(Calendar.HOUR_OF_DAY, i1);
            startText.setText(createTimeFormat(tempStartCalendar));
        });
        minutesStartPicker.setOnValueChangedListener((numberPicker, i, i1) -> {
            tempStartCalendar.set(Calendar.MINUTE, i1);
            startText.setText(createTimeFormat(tempStartCalendar));
        });
        hoursEndPicker.setOnValueChangedListener((numberPicker, i, i1) -> {
            tempEndCalendar.set(Calendar.HOUR_OF_DAY, i1);
            endText.setText(createTimeFormat(tempEndCalendar));
        });
        minutesEndPicker.setOnValueChangedListener((numberPicker, i, i1) -> {
            tempEndCalendar.set(Calendar.MINUTE, i1);
            endText.setText(createTimeFormat(tempEndCalendar));
        });

        ImageView cancelBtn = dialogReminder.findViewById(R.id.cancelBtn);
        ImageView pickBtn = dialogReminder.findViewById(R.id.pickBtn);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogReminder != null) {
                    if (dialogReminder.isShowing()) {
                        dialogReminder.dismiss();

                    }
                }
            }
        });
        pickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming makes the clones the form's calendars and updates the form labels.
                // The next opening clones them again, so later edits stay separate until
                // confirmed, and cancel only dismisses.
                startTimeCalendar = tempStartCalendar;
                endTimeCalendar = tempEndCalendar;
                globalStartTV.setText(createTimeFormat(startTimeCalendar));
                globalEndTV.setText(createTimeFormat(endTimeCalendar));
                if (dialogReminder != null) {
                    if (dialogReminder.isShowing()) {
                        dialogReminder.dismiss();
                    }
                }
            }
        });
        dialogReminder.show();
    }

    /**
     * Pads each picker value to two digits, so 7 shows as 07.
     */
    private void setFormatter(NumberPicker numberPicker) {
        numberPicker.setFormatter(value -> String.format(Locale.getDefault(), "%02d", value));
    }

    /**
     * Hour and minute are padded to two digits; for example, 9:05 becomes 09:05.
     */
    private String createTimeFormat(Calendar mCalendar) {
        return String.format(Locale.getDefault(), "%02d:%02d", mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE));
    }

    /**
     * Dotted date for display, with the month shifted to one-based. %02d sets only a minimum
     * width, so the year keeps all its digits: (5, 2, 2024) gives 05.03.2024.
     */
    private String createDateFormat(int dayP, int monthP, int yearP) {
        return String.format(Locale.getDefault(), "%02d.%02d.%02d", dayP, monthP + 1, yearP);
    }

    /**
     * Slash date stored with reminders. readOneDone and readAllDayEvents split it on "/" and parse
     * day, one-based month and year in that order, so both sides must change together.
     */
    private String createDateFormat_2(int dayP, int monthP, int yearP) {
        return String.format(Locale.getDefault(), "%02d/%02d/%02d", dayP, monthP + 1, yearP);
    }

    /**
     * Saving needs a non-empty title; otherwise the title hint toast appears. Any exception while
     * packing the fields is logged, and in that case nothing is handed to EventModel.
     */
    private void saveEvent() {
        titleString = String.valueOf(titleEditText.getText());
        if (!titleString.equalsIgnoreCase("")) {
            try {

                noteSting = String.valueOf(noteEditText.getText());

                JSONObject timeObj = new JSONObject();
                JSONObject iconObj = new JSONObject();
                JSONObject todoObj = new JSONObject();
                JSONObject contactObj = new JSONObject();

                // The time JSON looks like
                // {"HourStart":10,"MinuteStart":30,"HourEnd":11,"MinuteEnd":30}, and readOneDone
                // and readAllDayEvents read these keys back.
                timeObj.put("HourStart", startTimeCalendar.get(Calendar.HOUR_OF_DAY));
                timeObj.put("MinuteStart", startTimeCalendar.get(Calendar.MINUTE));
                timeObj.put("HourEnd", endTimeCalendar.get(Calendar.HOUR_OF_DAY));
                timeObj.put("MinuteEnd", endTimeCalendar.get(Calendar.MINUTE));

                titleString = String.valueOf(titleEditText.getText());
                noteSting = String.valueOf(noteEditText.getText());

                iconObj.put("IconColor", colorPos);
                iconObj.put("IconPosition", imgPosition);

                entityEvent.setTitleEvent(titleString);
                entityEvent.setIconData(iconObj.toString());
                entityEvent.setNoteEvent(noteSting);

                todoObj.put("ToDoSize", todoModelArrayList.size());

                for (int i = 0; i < todoModelArrayList.size(); i++) {
                    todoObj.put("ToDoText_" + i, todoModelArrayList.get(i).getMessage());
                    todoObj.put("ToDoFlag_" + i, todoModelArrayList.get(i).isChecked());
                }

                entityEvent.setTodoList(todoObj.toString());
                // The stored date carries the start hour and minute. Day, month and year are also
                // stored separately, and readAllDayEvents matches on those.
                todayCalendar.set(Calendar.HOUR_OF_DAY, startTimeCalendar.get(Calendar.HOUR_OF_DAY));
                todayCalendar.set(Calendar.MINUTE, startTimeCalendar.get(Calendar.MINUTE));
                entityEvent.setDateEvent(todayCalendar.getTime());
                entityEvent.setDayEvent(todayCalendar.get(Calendar.DAY_OF_MONTH));
                entityEvent.setMonthEvent(todayCalendar.get(Calendar.MONTH));
                entityEvent.setYearEvent(todayCalendar.get(Calendar.YEAR));
                entityEvent.setTimeEvent(timeObj.toString());

                // A reminder is stored only while its row is shown, together with the "dd/MM/yyyy"
                // date, the "HH:mm" time and the repeat choice. Otherwise radio position -1 tells
                // readers that the event has no reminder.
                if (alarmHolder_1.getVisibility() == View.VISIBLE && removeAlarm_1.getVisibility() == View.VISIBLE) {
                    String dateAlarm = createDateFormat_2(alarmCalendar_1.get(Calendar.DAY_OF_MONTH),
                            alarmCalendar_1.get(Calendar.MONTH),
                            alarmCalendar_1.get(Calendar.YEAR));
                    String timeAlarm = createTimeFormat(alarmCalendar_1);
                    entityEvent.setDateAlarm(dateAlarm);
                    entityEvent.setTimeAlarm(timeAlarm);
                    entityEvent.setRadioBtnPos(idRadioBtn);
                } else {
                    entityEvent.setRadioBtnPos(-1);
                }


                // The contact JSON holds the contact's uid and photo path, or -1 and an empty path
                // when none is linked. readOneDone reads a contact only for a uid above -1.
                if (entityContact != null) {
                    contactObj.put("ContactUid", entityContact.getUid());
                    contactObj.put("ContactPath", entityContact.getContactPhotoPath());
                } else {
                    contactObj.put("ContactUid", -1);
                    contactObj.put("ContactPath", "");
                }
                entityEvent.setContactUid(contactObj.toString());

                entityEvent.setPrivateEvent(privateCheckBox.isChecked());

                eventModel.setEntityTypeEvent(entityEvent);

                // When editing, entityEvent is the record from readOneDone, so its uid is already
                // known and today's alarms are set right away. A new event gets its alarms after
                // saveDone reads the day back.
                if (editOrNot) {
                    eventModel.updateEvent();
                    checkForReceiver(entityEvent.getUid());
                } else {
                    eventModel.saveEvent();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.title_hint_text), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets alarms only when the date is today and the time is later than the current minute,
     * compared as minutes since midnight. A start of 14:30 is 870 and a current time of 14:10 is
     * 850, so the start alarm is set; a start equal to the current minute is skipped. The reminder
     * follows the same test with state false.
     */
    private void checkForReceiver(int uid) {
        Calendar current = Calendar.getInstance();
        int currentMinutes = current.get(Calendar.HOUR_OF_DAY) * 60 + current.get(Calendar.MINUTE);
        if (todayCalendar.get(Calendar.DAY_OF_MONTH) == current.get(Calendar.DAY_OF_MONTH)
                && todayCalendar.get(Calendar.MONTH) == current.get(Calendar.MONTH)
                && todayCalendar.get(Calendar.YEAR) == current.get(Calendar.YEAR)
                && startTimeCalendar.get(Calendar.HOUR_OF_DAY) * 60 + startTimeCalendar.get(Calendar.MINUTE) > currentMinutes) {
            setUpAlarm(titleString, uid,
                    startTimeCalendar.get(Calendar.HOUR_OF_DAY),
                    startTimeCalendar.get(Calendar.MINUTE), true);
        }

        if (alarmHolder_1.getVisibility() == View.VISIBLE
                && removeAlarm_1.getVisibility() == View.VISIBLE
                && alarmCalendar_1.get(Calendar.DAY_OF_MONTH) == current.get(Calendar.DAY_OF_MONTH)
                && alarmCalendar_1.get(Calendar.MONTH) == current.get(Calendar.MONTH)
                && alarmCalendar_1.get(Calendar.YEAR) == current.get(Calendar.YEAR)
                && alarmCalendar_1.get(Calendar.HOUR_OF_DAY) * 60 + alarmCalendar_1.get(Calendar.MINUTE) > currentMinutes) {

            setUpAlarm(titleString, uid,
                    alarmCalendar_1.get(Calendar.HOUR_OF_DAY),
                    alarmCalendar_1.get(Calendar.MINUTE), false);

        }

    }

    /**
     * Schedules a broadcast to AlarmReceiver for today at the given hour and minute, carrying the
     * app name, message, ids and whether this is the start (true) or the reminder (false).
     * AlarmManager replaces an earlier alarm that uses a matching PendingIntent, so saving again
     * replaces rather than adds.
     */
    private void setUpAlarm(String message, int idEvent,
                            int hour, int minute, boolean state) {
        // Request codes come from the uid, so no two events share one: 2000 + 2 * uid for the
        // start and the next one for the reminder.
        int idNot = 2000 + 2 * idEvent + (state ? 0 : 1);
        Uri notUri = Uri.parse(getString(R.string.rateLink));

        Intent intentShow = new Intent("notification", notUri,
                this, AlarmReceiver.class);

        intentShow.putExtra("app_name", getString(R.string.app_name));
        intentShow.putExtra("alarm_message", message);
        // The notification id equals the request code; for uid 7 it is 2014 for the start and 2015
        // for the reminder.
        intentShow.putExtra("idNotification", idNot);
        intentShow.putExtra("idEvent", idEvent);
        intentShow.putExtra("stateEvent", state);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists from API 23, so older versions pass no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(this, idNot,
                    intentShow, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(this, idNot,
                    intentShow, 0);
        }

        // Only hour and minute are replaced, so the date stays today and the seconds and
        // milliseconds stay those of now.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);

        if (alarmManager != null) {
            // From API 23, setExactAndAllowWhileIdle also fires while the device is idle; older
            // versions use setExact.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
        }

    }

    /**
     * Each listener acts only when its button becomes checked and is not already current. This
     * also stops recursion: updateRadioBtn's setChecked(true) calls back after idRadioBtn already
     * equals pos, and its setChecked(false) calls arrive with isChecked false.
     */
    private void initRadioButtonListeners() {
        onceRadioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (idRadioBtn != 0 && isChecked) {
                    updateRadioBtn(0);
                }
            }
        });
        dailyRadioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (idRadioBtn != 1 && isChecked) {
                    updateRadioBtn(1);
                }
            }
        });
        weeklyRadioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (idRadioBtn != 2 && isChecked) {
                    updateRadioBtn(2);
                }
            }
        });
        monthlyRadioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (idRadioBtn != 3 && isChecked) {
                    updateRadioBtn(3);
                }
            }
        });
        yearlyRadioBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (idRadioBtn != 4 && isChecked) {
                    updateRadioBtn(4);
                }
            }
        });
    }

    /**
     * idRadioBtn must be set before any setChecked call so the listener guard sees the new value.
     * Exactly one button ends up checked, and any position other than 1 to 4 checks once while
     * idRadioBtn keeps the given value.
     */
    private void updateRadioBtn(int pos) {
        idRadioBtn = pos;
        switch (pos) {
            case 1:
                setRadioBtn(onceRadioBtn, false);
                setRadioBtn(dailyRadioBtn, true);
                setRadioBtn(weeklyRadioBtn, false);
                setRadioBtn(monthlyRadioBtn, false);
                setRadioBtn(yearlyRadioBtn, false);
                break;
            case 2:
                setRadioBtn(onceRadioBtn, false);
                setRadioBtn(dailyRadioBtn, false);
                setRadioBtn(weeklyRadioBtn, true);
                setRadioBtn(monthlyRadioBtn, false);
                setRadioBtn(yearlyRadioBtn, false);
                break;
            case 3:
                setRadioBtn(onceRadioBtn, false);
                setRadioBtn(dailyRadioBtn, false);
                setRadioBtn(weeklyRadioBtn, false);
                setRadioBtn(monthlyRadioBtn, true);
                setRadioBtn(yearlyRadioBtn, false);
                break;
            case 4:
                setRadioBtn(onceRadioBtn, false);
                setRadioBtn(dailyRadioBtn, false);
                setRadioBtn(weeklyRadioBtn, false);
                setRadioBtn(monthlyRadioBtn, false);
                setRadioBtn(yearlyRadioBtn, true);
                break;
            case 0:
            default:
                setRadioBtn(onceRadioBtn, true);
                setRadioBtn(dailyRadioBtn, false);
                setRadioBtn(weeklyRadioBtn, false);
                setRadioBtn(monthlyRadioBtn, false);
                setRadioBtn(yearlyRadioBtn, false);
                break;
        }
    }

    private void setRadioBtn(RadioButton radioButton, boolean state) {
        radioButton.setChecked(state);
    }


    @Override
    public void readAllDone(List<EntityContact> entityContactList) {
        //not in use
    }

    /**
     * Receives the events of the picked day after a new event is saved. An event whose date and
     * start time match the form gets a start alarm. An event whose stored reminder matches
     * alarmCalendar_1 exactly gets a reminder alarm. As in checkForReceiver, only times still
     * ahead today are set here; the daily pass sets those of later days.
     */
    @Override
    public void readAllDayEvents(List<EntityTypeEvent> entityTypeEventList) {
        try {
            Calendar current = Calendar.getInstance();
            for (int i = 0; i < entityTypeEventList.size(); i++) {

                EntityTypeEvent dayEvent = entityTypeEventList.get(i);

                String timeEvent = dayEvent.getTimeEvent();
                JSONObject objTime = new JSONObject(timeEvent);
                int hourS = objTime.getInt("HourStart");
                int minuteS = objTime.getInt("MinuteStart");
                int monthCurrent = todayCalendar.get(Calendar.MONTH);
                // The start alarm is set only for the row whose date and start time equal the
                // form's, and only when that date is today and the form's moment is still after
                // now.
                if (todayCalendar.get(Calendar.DAY_OF_MONTH) == dayEvent.getDayEvent()
                        && monthCurrent == dayEvent.getMonthEvent()
                        && todayCalendar.get(Calendar.YEAR) == dayEvent.getYearEvent()
                        && startTimeCalendar.get(Calendar.HOUR_OF_DAY) == hourS
                        && startTimeCalendar.get(Calendar.MINUTE) == minuteS
                        && todayCalendar.get(Calendar.DAY_OF_YEAR) == current.get(Calendar.DAY_OF_YEAR)
                        && todayCalendar.get(Calendar.YEAR) == current.get(Calendar.YEAR) && todayCalendar.after(current)) {
                    setUpAlarm(dayEvent.getTitleEvent(), dayEvent.getUid(), hourS, minuteS, true);
                }

                if (dayEvent.getRadioBtnPos() != -1) {

                    String dateAlarm = dayEvent.getDateAlarm();
                    String timeAlarm = dayEvent.getTimeAlarm();

                    String[] dateArray = dateAlarm.split("/");
                    String[] timeArray = timeAlarm.split(":");

                    // A stored "05/03/2024" with "08:15" gives day 5, month 2, year 2024, hour 8
                    // and minute 15, which are compared field by field with alarmCalendar_1.
                    int dayA = Integer.parseInt(dateArray[0]);
                    // stored month is one-based
                    int monthA = Integer.parseInt(dateArray[1]) - 1;
                    int yearA = Integer.parseInt(dateArray[2]);

                    int hourA = Integer.parseInt(timeArray[0]);
                    int minuteA = Integer.parseInt(timeArray[1]);

                    int monthAC = alarmCalendar_1.get(Calendar.MONTH);

                    if (alarmCalendar_1.get(Calendar.DAY_OF_MONTH) == dayA
                            && monthAC == monthA
                            && alarmCalendar_1.get(Calendar.YEAR) == yearA
                            && alarmCalendar_1.get(Calendar.HOUR_OF_DAY) == hourA
                            && alarmCalendar_1.get(Calendar.MINUTE) == minuteA
                            && alarmCalendar_1.get(Calendar.DAY_OF_YEAR) == current.get(Calendar.DAY_OF_YEAR)
                            && alarmCalendar_1.get(Calendar.YEAR) == current.get(Calendar.YEAR) && alarmCalendar_1.after(current)) {
                        setUpAlarm(dayEvent.getTitleEvent(), dayEvent.getUid(), hourA, minuteA, false);
                        // The loop stops at the first reminder match, so events after it in the
                        // list are not examined.
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the form from the stored event. Any exception is logged, and the fields not yet
     * reached keep the defaults from initData.
     */
    @Override
    public void readOneDone(EntityTypeEvent entityTypeEvent) {
        try {

            entityEvent = entityTypeEvent;
            titleString = entityEvent.getTitleEvent();
            titleEditText.setText(titleString);

            noteSting = entityEvent.getNoteEvent();
            noteEditText.setText(noteSting);

            String iconData = entityEvent.getIconData();
            JSONObject objIcon = new JSONObject(iconData);
            // The icon JSON is written into the shared icon preferences so that loadIcon, which
            // reads only from there, shows the stored icon.
            SharedPreferences preferences = getSharedPreferences(getPackageName() + ".Icon", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("IconColorPos", objIcon.getInt("IconColor"));
            editor.putInt("IconPosition", objIcon.getInt("IconPosition"));
            editor.apply();

            loadIcon();

            String listTodo = entityEvent.getTodoList();
            JSONObject objTodo = new JSONObject(listTodo);
            int size = objTodo.getInt("ToDoSize");

            // Stored to-dos are appended to the list created empty in initData, and the first
            // message becomes the preview.
            for (int i = 0; i < size; i++) {
                TodoModel todoModel = new TodoModel();
                todoModel.setMessage(objTodo.getString("ToDoText_" + i));
                todoModel.setChecked(objTodo.getBoolean("ToDoFlag_" + i));
                todoModelArrayList.add(todoModel);
            }

            if (size > 0) {
                todoTextView.setText(todoModelArrayList.get(0).getMessage());
            }

            // The date labels come from the separately stored day, month and year, formatted the
            // same way initData formats them.
            todayCalendar.setTime(entityEvent.getDateEvent());
            dayPicked = entityEvent.getDayEvent();
            monthPicked = entityEvent.getMonthEvent();
            yearPicked = entityEvent.getYearEvent();

            String datePicked = createDateFormat(dayPicked, monthPicked, yearPicked);
            dayPickedTV.setText(datePicked);
            dateOfEventTV.setText(datePicked);


            String timeEvent = entityEvent.getTimeEvent();
            JSONObject objTime = new JSONObject(timeEvent);
            // Only hour and minute are restored; the calendars keep the dates they were created
            // with, which no reader of these fields uses.
            startTimeCalendar.set(Calendar.HOUR_OF_DAY, objTime.getInt("HourStart"));
            startTimeCalendar.set(Calendar.MINUTE, objTime.getInt("MinuteStart"));
            endTimeCalendar.set(Calendar.HOUR_OF_DAY, objTime.getInt("HourEnd"));
            endTimeCalendar.set(Calendar.MINUTE, objTime.getInt("MinuteEnd"));

            globalStartTV.setText(createTimeFormat(startTimeCalendar));
            globalEndTV.setText(createTimeFormat(endTimeCalendar));

            if (entityEvent.getRadioBtnPos() != -1) {

                String dateAlarm = entityEvent.getDateAlarm();
                String timeAlarm = entityEvent.getTimeAlarm();

                String[] dateArray = dateAlarm.split("/");
                String[] timeArray = timeAlarm.split(":");

                // Rebuilds the reminder from the stored slash date and colon time.
                alarmCalendar_1.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateArray[0]));
                // stored month is one-based
                alarmCalendar_1.set(Calendar.MONTH, Integer.parseInt(dateArray[1]) - 1);
                alarmCalendar_1.set(Calendar.YEAR, Integer.parseInt(dateArray[2]));
                alarmCalendar_1.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeArray[0]));
                alarmCalendar_1.set(Calendar.MINUTE, Integer.parseInt(timeArray[1]));

                // updateRadioBtn restores the repeat choice, and showAlarm_1 makes the reminder
                // row visible again, so saving unchanged keeps the reminder.
                updateRadioBtn(entityEvent.getRadioBtnPos());

                showAlarm_1();
            }

            String contactUid = entityEvent.getContactUid();
            JSONObject objContact = new JSONObject(contactUid);

            int id = objContact.getInt("ContactUid");
            if (id > -1) {
                // The contact is read through ContactModel, and readDone then passes it to
                // contactPicked.
                contactModel.readOneContact(id);
            }

            privateCheckBox.setChecked(entityEvent.isPrivateEvent());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveDone(boolean saveState) {
        if (!saveState) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(R.string.save_successfully_text), Toast.LENGTH_SHORT).show();
            if (!editOrNot) {
                eventModel.setDateDay(dayPicked, monthPicked, yearPicked);
                eventModel.findEvents();
            }
        }
        if (!WebelinxAdManager.INSTANCE.showAd(AddEventActivity.this)) {
            onBackPressed();
        }
    }

    @Override
    public void readAllEventsDone(List<EntityTypeEvent> entityTypeEventList) {
        //not in use
    }

    @Override
    public void readDone(EntityContact entityContact) {
        contactPicked(entityContact);
    }

    @Override
    public void onInterstitialStateChanged(WebelinxAdManager.InterstitialAdState interstitialAdState) {
        switch (interstitialAdState) {
            case FIRE:
                findViewById(R.id.interstitial_loader).setVisibility(View.VISIBLE);
                break;
            case NOT_LOADED:
            case FAILED:
            case DISMISSED:
                findViewById(R.id.interstitial_loader).setVisibility(View.GONE);
                finish();
                break;
            case SHOWING:
                backActivated = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onNativeClicked() {
        WebelinxAdManager.INSTANCE.createNativeAd(this, getString(R.string.nativeAM));
    }

    @Override
    public void onNativeLoaded(boolean isNativeLoadedSuccessfully) {
        boolean nativeShown = false;
        if (isNativeLoadedSuccessfully) {
            nativeShown = WebelinxAdManager.INSTANCE.showNativeAD((NativeAdView) this.getLayoutInflater().inflate(R.layout.native_ad_small, null), NativeHolder);
        }
        if (!nativeShown) {
            if (NativeHolder != null) {
                if (NativeHolder.getVisibility() != View.GONE) {
                    NativeHolder.setVisibility(View.GONE);
                }
            }
            WebelinxAdManager.INSTANCE.getBanner(this, BannerHolder);
        }
    }

    @Override
    public void onBannerClicked() {
        WebelinxAdManager.INSTANCE.bannerClick(this, BannerHolder);
    }

    @Override
    public void onBannerLoaded() {
        if (BannerHolder != null) {
            BannerHolder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBannerFailedToLoad() {
        if (BannerHolder != null) {
            BannerHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Asks BiometricHelper whether a biometric or device lock exists and reloads the icon only
     * when the answer changes: a lock icon when one exists, a warning icon when none does.
     */
    private void checkForLockState() {

        boolean newState = biometricHelper.verifyingBioMetricExistence(biometricManager,
                mKeyguardManager);

        if (newState != biometricLockState) {
            biometricLockState = newState;
            setPrivateEventIcon();
        }
    }

    private void setPrivateEventIcon() {

        try {
            GlideApp.with(this).load(biometricLockState ? vectorLock : vectorWarning).into(privateIcon);
        } catch (Exception | OutOfMemoryError e) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Explains that a lock is needed and offers a button that opens the system security settings.
     * On return, onResume runs checkForLockState, which picks up a newly set lock.
     */
    public void noBiometricLockDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.info_text));
        builder.setMessage(getString(R.string.biometric_info_text));
        builder.setPositiveButton(getString(R.string.open_text), (dialog, which) -> {
            startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
        });
        builder.show();
    }
}
