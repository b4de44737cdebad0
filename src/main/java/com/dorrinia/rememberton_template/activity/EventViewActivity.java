/*
 * Shows one stored event with its title, note, date, checklist and an optional linked contact that
 * offers call and SMS actions. onCreate takes the event id from the launching intent and asks
 * EventModel for it. readOneDone, the EventModel listener callback, fills the screen and, when a
 * contact id is stored, asks ContactModel, whose readDone callback fills the contact block. The
 * "AppOrReal" extra chooses between an OK-only footer and an edit, delete and back footer. With
 * that extra true, a private event waits on a biometric check before anything is shown. Editing
 * opens AddEventActivity, and the event is read again when this screen resumes.
 */
package com.dorrinia.rememberton_template.activity;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricManager;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.adapter.TodoViewAdapter;
import com.dorrinia.rememberton_template.biometric.BiometricHelper;
import com.dorrinia.rememberton_template.database.EntityContact;
import com.dorrinia.rememberton_template.database.EntityTypeEvent;
import com.dorrinia.rememberton_template.databaseModel.ContactModel;
import com.dorrinia.rememberton_template.databaseModel.EventModel;
import com.dorrinia.rememberton_template.helpers.GlideApp;
import com.dorrinia.rememberton_template.helpers.LocaleHelper;
import com.dorrinia.rememberton_template.helpers.ThemeChanger;
import com.dorrinia.rememberton_template.model.TodoModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class EventViewActivity extends AppCompatActivity implements View.OnClickListener,
        EventModel.EventModelListeners, ContactModel.ContactModelListeners,
        BiometricHelper.BiometricHelperItemClick{

    ImageView backBtn,deleteBtn,editBtn,callBtn,msgBtn,contactPickedImage,okBtn;
    TextView titleText,noteText,eventDateText,contactPickedName,contactPickedNumber,contactPickedAddress,contactPickedEmail;

    ConstraintLayout contactDataHolder,footerEvent,footerApp;
    RecyclerView todoRecyclerView;
    RecyclerView.LayoutManager todoManager;

    BiometricManager biometricManager;
    BiometricHelper biometricHelper;
    KeyguardManager mKeyguardManager;

    java.util.Calendar todayCalendar;
    TodoViewAdapter todoViewAdapter;
    private ArrayList<TodoModel> todoModelArrayList;

    /**
     * editOpen marks that AddEventActivity was opened for editing, so onResume reads the event
     * again. recognised stays true after a passed biometric check, so later reads don't prompt
     * again. uidExist holds the event id from the intent, or -1 when the extra is absent.
     */
    boolean editOpen,appOrRealEvent,recognised;
    int uidExist,dayPicked,monthPicked,yearPicked;

    EventModel eventModel;
    ContactModel contactModel;

    EntityTypeEvent entityEvent;
    EntityContact entityContact;

    Intent viewIntent;

    Dialog noNetworkDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() only schedules closing, so a failure here also returns.
        try{
            ThemeChanger.onActivityCreateSetTheme(this);
            LocaleHelper.setAppLocale(this);
            setContentView(R.layout.activity_event_view);
        }catch (Exception | OutOfMemoryError e){
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }
        // The helper reports its outcome through biometricSucceeded and biometricFailed, which
        // this class implements and registers below.
        biometricManager = BiometricManager.from(this);
        biometricHelper = new BiometricHelper(this);
        biometricHelper.setBiometricHelperItemClick(this);
        mKeyguardManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);

        todayCalendar = Calendar.getInstance();
        todoModelArrayList = new ArrayList<>();

        viewIntent = getIntent();

        initLayout();
        initData();

        // With "AppOrReal" true, only the OK footer is shown and private events need biometrics.
        // With it false or missing, the delete, edit and back footer is shown.
        appOrRealEvent = viewIntent.getBooleanExtra("AppOrReal", false);
        uidExist = viewIntent.getIntExtra("EditEventUid", -1);

        // The event's content is not shown here but by readOneDone, the EventModel listener
        // callback.
        if(uidExist != -1){
            eventModel.readEvent(uidExist);
        }else {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            this.finish();
        }

        // Click listeners are attached only for the footer made visible, so the hidden footer's
        // buttons stay inert.
        if(appOrRealEvent){
            if(footerEvent!=null){
                footerEvent.setVisibility(View.VISIBLE);
                okBtn.setOnClickListener(this);
            }
        }else {
            if(footerApp!=null){
                footerApp.setVisibility(View.VISIBLE);
                deleteBtn.setOnClickListener(this);
                editBtn.setOnClickListener(this);
                backBtn.setOnClickListener(this);
            }
        }}

    private void showNoNetworkDialog() {
        noNetworkDialog = new Dialog(this, R.style.NoNetworkDialogTheme);
        noNetworkDialog.setContentView(R.layout.no_network_dialog);
        noNetworkDialog.setCancelable(false);
        try {
            noNetworkDialog.show();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissNoNetworkDialog() {
        if(noNetworkDialog!=null)
            noNetworkDialog.dismiss();
    }

    private void initLayout() {
        titleText = findViewById(R.id.titleText);
        noteText = findViewById(R.id.noteText);
        eventDateText = findViewById(R.id.eventDateText);
        footerApp = findViewById(R.id.footer_int_app);
        footerEvent = findViewById(R.id.footer_event_trigger);
        deleteBtn = findViewById(R.id.deleteBtn);
        editBtn = findViewById(R.id.editBtn);
        backBtn = findViewById(R.id.discardBtn);
        okBtn = findViewById(R.id.okBtn);
        contactDataHolder = findViewById(R.id.contactDataHolder);
        callBtn = findViewById(R.id.callContactBtn);
        msgBtn = findViewById(R.id.msgContactBtn);
        contactPickedName = findViewById(R.id.contactName);
        contactPickedNumber = findViewById(R.id.contactNumber);
        contactPickedAddress = findViewById(R.id.contactAddress);
        contactPickedEmail = findViewById(R.id.contactEmail);
        contactPickedImage = findViewById(R.id.contactImg);

        todoRecyclerView = findViewById(R.id.todoRV);
        todoManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        todoRecyclerView.setHasFixedSize(true);
        todoRecyclerView.setLayoutManager(todoManager);
        todoViewAdapter = new TodoViewAdapter(this,todoModelArrayList);
        todoRecyclerView.setAdapter(todoViewAdapter);
    }

    private void initData(){
        entityEvent = new EntityTypeEvent();
        entityContact = new EntityContact();
        editOpen = false;
        eventModel = new EventModel();
        eventModel.setEventModelListeners(this);
        contactModel = new ContactModel();
        contactModel.setContactModelListeners(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // editOpen is cleared before reading, so a later resume without another edit does not read
        // again. recognised keeps its value, so a private event already unlocked is shown without
        // a new prompt.
        if(editOpen){
            editOpen = false;
            eventModel.readEvent(uidExist);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            // Day, month and year come from the last readOneDone and are 0 before it runs. The
            // month is passed as the entity holds it, the same value createDateFormat shows plus
            // one.
            case R.id.editBtn:
                editOpen = true;
                Intent editIntent = new Intent(this,AddEventActivity.class);
                editIntent.putExtra("Day", dayPicked);
                editIntent.putExtra("Month", monthPicked);
                editIntent.putExtra("Year", yearPicked);
                editIntent.putExtra("EditEvent", true);
                editIntent.putExtra("EditEventUid", uidExist);
                startActivity(editIntent);
                break;
            case R.id.callContactBtn:
                // ACTION_DIAL with a tel: URI opens the dialer with the contact's first number
                // filled in rather than placing the call. It starts only when a dialer and a
                // contacts picker both resolve; otherwise a toast is shown.
                String phoneToCall = "tel:" + entityContact.getContactPhone1();
                //Define sending intents
                final Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(phoneToCall));
                Intent contactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                List<ResolveInfo> list = this.getPackageManager().queryIntentActivities(intent, 0);
                //Check if the device running this app owns those sharing capabilities.
                if(intent.resolveActivity(this.getPackageManager()) != null &&
                        contactIntent.resolveActivity(getPackageManager()) != null && list.size() > 0){
                    startActivity(intent);
                }
                else{
                    Toast.makeText(this,getString(R.string.device_doesnt_support), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.msgContactBtn:
                // ACTION_SENDTO with an smsto: URI addresses the contact's first number, and
                // "sms_body" prefills the text with the app name and a colon.
                String smsToSend = "smsto:" + entityContact.getContactPhone1();
                //Define sending intents
                final Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                sendIntent.setData(Uri.parse(smsToSend));
                //Let receiver know this message is coming from app
                sendIntent.putExtra("sms_body", getString(R.string.app_name) + ": ");
                Intent contactSMSIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                List<ResolveInfo> sentList = this.getPackageManager().queryIntentActivities(sendIntent, 0);
                //Check if the device running this app owns those sharing capabilities.
                if(sendIntent.resolveActivity(this.getPackageManager()) != null &&
                        contactSMSIntent.resolveActivity(getPackageManager()) != null && sentList.size() > 0){
                    startActivity(sendIntent);
                }
                else{
                    Toast.makeText(this,getString(R.string.device_doesnt_support), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.deleteBtn:
                // Deletion is handed to EventModel; this branch does not close the screen itself.
                eventModel.deleteEvent();
                break;
            case R.id.discardBtn:
                onBackPressed();
                break;
            case R.id.okBtn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // get the chosen language from the SharedPreferences
        Context appContext;
        SharedPreferences localeSharedPref = newBase.getSharedPreferences("Locale",Context.MODE_PRIVATE);
        String language = localeSharedPref.getString("Language","en");
        appContext = LocaleHelper.wrap(newBase, language);
        super.attachBaseContext(appContext);
    }

    /**
     * These callbacks of the listener interfaces are left empty, since this screen reads only one
     * event and one contact.
     */
    @Override
    public void readAllDayEvents(List<EntityTypeEvent> daysEntityCompleteArrayList) {

    }

    @Override
    public void readAllEventsDone(List<EntityTypeEvent> eventsEntityArrayList) {

    }

    @Override
    public void readOneDone(EntityTypeEvent entityEvent) {
        try{
            this.entityEvent = entityEvent;
            // Biometrics are checked only for private events opened with "AppOrReal" true, before
            // anything of the event is shown. If none are available, the screen closes just as on
            // a failed check; a success shows the event.
            if(entityEvent.isPrivateEvent() && appOrRealEvent && !recognised){
                if (!biometricHelper.verifyingBioMetricExistence(biometricManager,mKeyguardManager)) {
                    Toast.makeText(this, getString(R.string.biometric_turn_off_message), Toast.LENGTH_LONG).show();
                    biometricFailed();
                }else{
                    biometricHelper.showBioMetricDialog();
                }
                return;
            }
            titleText.setText(entityEvent.getTitleEvent());
            noteText.setText(this.entityEvent.getNoteEvent());
            String todoListJsonString = entityEvent.getTodoList();
            JSONObject jsonObject = new JSONObject(todoListJsonString);
            int listSize = jsonObject.getInt("ToDoSize");
            // A new list is built on each call, so reading again after an edit replaces the old
            // items instead of appending to them.
            todoModelArrayList = new ArrayList<>();
            for (int j = 0; j < listSize; j++) {
                TodoModel todoModel = new TodoModel();
                todoModel.setMessage(jsonObject.getString("ToDoText_" + j));
                todoModel.setChecked(jsonObject.getBoolean("ToDoFlag_"+j));
                todoModelArrayList.add(todoModel);
            }
            if(listSize > 0){
                todoRecyclerView.setVisibility(View.VISIBLE);
                todoViewAdapter.updateList(todoModelArrayList);
            }else{
                todoRecyclerView.setVisibility(View.GONE);
            }
            todayCalendar.setTime(this.entityEvent.getDateEvent());

            dayPicked = this.entityEvent.getDayEvent();
            monthPicked = this.entityEvent.getMonthEvent();
            yearPicked = this.entityEvent.getYearEvent();
            String eventDate = createDateFormat(dayPicked,monthPicked,yearPicked);
            eventDateText.setText(eventDate);

            // The contact link is also stored as JSON, as one integer under "ContactUid".
            String contactUidJsonString = this.entityEvent.getContactUid();
            JSONObject jsonObjectUid = new JSONObject(contactUidJsonString);
            // A value below 0 means no contact is attached, and the contact block, with its call
            // and message buttons, is hidden.
            int contactUid = jsonObjectUid.getInt("ContactUid");

            if(contactUid > -1){
                contactModel.readOneContact(contactUid);
            }else{
                contactDataHolder.setVisibility(View.GONE);
            }

        }catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void readAllDone(List<EntityContact> entityContacts) {

    }

    @Override
    public void readDone(EntityContact entityContact) {
        contactPicked(entityContact);
    }

    /**
     * The call and message listeners are attached only after the fields are filled, so those
     * buttons do nothing until a contact has loaded. An empty photo path skips Glide and keeps the
     * layout's image. Any Exception or OutOfMemoryError hides the whole block rather than leaving
     * it half filled.
     */
    public void contactPicked(EntityContact entityContact) {
        try{
            this.entityContact = entityContact;
            contactPickedName.setText(this.entityContact.getContactName());
            contactPickedNumber.setText(this.entityContact.getContactPhone1());
            contactPickedAddress.setText(this.entityContact.getContactAddress());
            contactPickedEmail.setText(this.entityContact.getContactEmail());
            callBtn.setOnClickListener(this);
            msgBtn.setOnClickListener(this);
            String imgPath = this.entityContact.getContactPhotoPath();
            if(!entityContact.getContactPhotoPath().equalsIgnoreCase(""))
                GlideApp.with(this)
                    .load(imgPath)
                    .into(contactPickedImage);
            contactDataHolder.setVisibility(View.VISIBLE);
        }catch (Exception | OutOfMemoryError e){
            if(contactDataHolder!=null)
                contactDataHolder.setVisibility(View.GONE);
        }
    }

    @Override
    public void saveDone(boolean result) {
        onBackPressed();
    }

    /**
     * The month arrives zero-based and is shown plus one. Each field is padded to at least two
     * digits, so day 7, month 11 and year 99 become 07, 12 and 99 joined by dots; a four-digit
     * year keeps four digits.
     */
    private String createDateFormat(int day, int month, int year){
        return String.format(Locale.getDefault(),"%02d.%02d.%02d", day, month+1, year);
    }

    @Override
    public void biometricSucceeded() {
        recognised = true;
        readOneDone(entityEvent);
    }

    @Override
    public void biometricFailed() {
        finish();
    }
}
