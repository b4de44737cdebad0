/*
 * Lists the device's contacts with their phone numbers and hosts a banner and an interstitial ad.
 * onCreate applies the theme and locale, binds the views and builds the adapter over an empty
 * list. It then loads contacts right away, or asks for READ_CONTACTS and loads them from
 * onRequestPermissionsResult once granted. Loading runs one provider query for contacts and one
 * per contact for phone numbers, fills the shared contactInfoList and then notifies the adapter.
 * The new-contact button first tries to show an interstitial, and the ad state callbacks finish
 * the activity.
 */
package com.dorrinia.rememberton_template.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.ApplicationClass;
import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.adapter.PhoneContactsAdapter;
import com.dorrinia.rememberton_template.ads.WebelinxAdManager;
import com.dorrinia.rememberton_template.helpers.GlideApp;
import com.dorrinia.rememberton_template.helpers.LocaleHelper;
import com.dorrinia.rememberton_template.helpers.ThemeChanger;
import com.dorrinia.rememberton_template.model.ContactInfo;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class ContactActivity extends AppCompatActivity implements View.OnClickListener, WebelinxAdManager.InterstitialAdListener,
    WebelinxAdManager.BannerAdListener{

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult, so only
     * the answer to this request triggers loading.
     */
    private final static int PERMISSION_REQUEST = 4442;
    private static String[] PERMISSION_LIST = new String[]{Manifest.permission.READ_CONTACTS};
    RecyclerView contactRV;
    PhoneContactsAdapter contactAdapter;
    RecyclerView.LayoutManager contactManager;
    /**
     * Filled by getContactList; initContact gives this list to the adapter before any contact has
     * been added.
     */
    ArrayList<ContactInfo> contactInfoList;
    ImageView newContactBtn;
    Dialog noNetworkDialog;
    RelativeLayout BannerHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme and locale are applied before setContentView so that inflation uses them. Any
        // exception or OutOfMemoryError here shows a toast and finishes, and the return keeps
        // initLayout from looking up views that were never set.
        try{
            ThemeChanger.onActivityCreateSetTheme(this);
            LocaleHelper.setAppLocale(this);

            setContentView(R.layout.activity_contact);
        }catch (Exception | OutOfMemoryError e){
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        initLayout();
        initListener();

        // The list must exist before initContact hands it to the adapter, and the adapter must
        // exist before getContactList calls notifyDataSetChanged.
        contactInfoList = new ArrayList<>();
        initContact();
        // Without permission no query runs now; loading happens only from
        // onRequestPermissionsResult after a grant.
        if (checkForContactsPermission()) {
            getContactList();
        } else {
            requestPermissions();
        }
        // Converts the ad height from dp to pixels with the screen density, so the layout reserves
        // the banner's space; for example, 50 dp at a density of 2.0 gives a holder 100 px tall.
        BannerHolder.getLayoutParams().height = Math.round(ApplicationClass.getAdSize().getHeight() * getResources().getDisplayMetrics().density);
    }
    private void showNoNetworkDialog(){
        noNetworkDialog = new Dialog(ContactActivity.this, R.style.NoNetworkDialogTheme);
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
            // Clears Glide's memory cache; a failure here, including OutOfMemoryError, is only
            // logged, so destruction still goes on.
            GlideApp.get(this) .clearMemory();
        } catch (Exception | OutOfMemoryError e){
            e.printStackTrace();
        }
        super.onDestroy();
        setResult(RESULT_OK);
        // Only the first child is destroyed, and it is cast to AdView, so the holder is expected
        // to hold the banner view at index 0.
        if (BannerHolder != null && BannerHolder.getChildCount() > 0){
            AdView adView = (AdView)BannerHolder.getChildAt(0);
            adView.destroy();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Marks the app as in the background on the shared ad manager; onResume sets it back.
        WebelinxAdManager.INSTANCE.setAppInForeground(false);
    }
    @Override
    protected void onResume() {
        super.onResume();
        WebelinxAdManager.INSTANCE.setAppInForeground(true);
        // The listeners are set again on every resume because the manager is one shared instance
        // that other activities, such as DayViewActivity, also register with; callbacks go to
        // whichever activity registered last.
        WebelinxAdManager.INSTANCE.setInterstitialAdListener(this);
        WebelinxAdManager.INSTANCE.setBannerAdListener(this);
        WebelinxAdManager.INSTANCE.getBanner(this, BannerHolder);
    }

    private void initLayout() {
        contactRV = (findViewById(R.id.contactRV));
        newContactBtn = findViewById(R.id.newContactBtn);
        BannerHolder = findViewById(R.id.BannerHolder);
    }

    private void initListener() {
        newContactBtn.setOnClickListener(this);
    }


    private void initContact() {
        contactManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        contactRV.setLayoutManager(contactManager);
        contactAdapter = new PhoneContactsAdapter(ContactActivity.this, contactInfoList);
        contactRV.setAdapter(contactAdapter);
    }

    /**
     * Queries every contact sorted by display name, ascending. Each row becomes a ContactInfo with
     * its id, its name and a contact URI used as the photo path. When HAS_PHONE_NUMBER is
     * positive, the contact also gets all numbers from a second query on the phone table, filtered
     * by that CONTACT_ID. A null cursor or zero rows skips the loop, but the adapter is still
     * notified.
     */
    private void getContactList() {
        @SuppressLint("Recycle")
        Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        int countContacts = 0;
        if (cursor != null) {
            countContacts = cursor.getCount();
        }
        if (countContacts > 0) {
            while (cursor.moveToNext()) {
                ContactInfo con = new ContactInfo();

                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                con.setContactID(id);

                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                con.setNameContact(name);

                // Appends the numeric id to the contacts URI, so an id of "42" gives a URI ending
                // in /42; Long.parseLong relies on _ID being numeric.
                Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                        Long.parseLong(id));
                con.setPhotoPath(uri);

                int hasPhoneNumber = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                if (hasPhoneNumber > 0) {
                    // Runs one query per contact that has numbers, binding the id as a selection
                    // argument. A contact with two numbers ends up with a numberList of two
                    // entries.
                    Cursor phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                    if (phoneCursor != null) {
                        ArrayList<String> numberList = new ArrayList<>();
                        while (phoneCursor.moveToNext()) {
                            String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            numberList.add(phoneNumber);
                        }
                        con.setNumberContact(numberList);
                        phoneCursor.close();
                    }
                }
                contactInfoList.add(con);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        // Called once after the loop, so the list is redrawn in a single pass.
        contactAdapter.notifyDataSetChanged();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the wrapped context makes every resource lookup use the saved
        // language; "en" is used when no language was stored.
        SharedPreferences sp = newBase.getSharedPreferences("Locale", Context.MODE_PRIVATE);
        String language = sp.getString("Language","en");
        super.attachBaseContext(LocaleHelper.wrap(newBase, language));
    }

    private boolean checkForContactsPermission(){
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissions(){
        ActivityCompat.requestPermissions(this, PERMISSION_LIST, PERMISSION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST){
            // Contacts load only when exactly one result comes back as granted; a denial leaves
            // the list empty and shows no message.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                getContactList();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.newContactBtn:
                // When showAd returns false no interstitial will show, so the screen goes back at
                // once; when it returns true, closing is left to onInterstitialStateChanged.
                if (!WebelinxAdManager.INSTANCE.showAd(this)) {
                    onBackPressed();
                }
                break;
        }
    }

    @Override
    public void onInterstitialStateChanged(WebelinxAdManager.InterstitialAdState interstitialAdState) {
        switch (interstitialAdState){
            // FIRE shows the loader while the interstitial opens. The other handled states hide it
            // and finish, so the screen closes whether the ad never loaded, failed or was
            // dismissed.
            case FIRE:
                findViewById(R.id.interstitial_loader).setVisibility(View.VISIBLE);
                break;
            case NOT_LOADED:
            case FAILED:
            case DISMISSED:
                findViewById(R.id.interstitial_loader).setVisibility(View.GONE);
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
        // The holder is shown only once a banner has loaded and is hidden on failure, so no empty
        // ad space stays on screen.
        if (BannerHolder != null)
            BannerHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBannerFailedToLoad() {
        if (BannerHolder != null)
            BannerHolder.setVisibility(View.GONE);
    }
}
