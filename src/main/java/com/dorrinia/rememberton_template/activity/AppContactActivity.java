/*
 * Lists the saved contacts and opens the screens that add or edit them. onCreate builds the
 * RecyclerView with AppContactAdapter, registers itself as ContactModel's listener and calls
 * readAll; the readAllDone callback then passes the loaded list to the adapter. The add button
 * opens a dialog that either starts AddContactActivity with a blank new contact or starts
 * ContactActivity. The static updateRV flag, set when AddContactActivity saves, makes onResume
 * read the list again. The back button may show an interstitial first, and a banner is loaded into
 * BannerHolder on each resume.
 */
package com.dorrinia.rememberton_template.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.ApplicationClass;
import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.adapter.AppContactAdapter;
import com.dorrinia.rememberton_template.ads.WebelinxAdManager;
import com.dorrinia.rememberton_template.database.EntityContact;
import com.dorrinia.rememberton_template.databaseModel.ContactModel;
import com.dorrinia.rememberton_template.helpers.GlideApp;
import com.dorrinia.rememberton_template.helpers.LocaleHelper;
import com.dorrinia.rememberton_template.helpers.ThemeChanger;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class AppContactActivity extends AppCompatActivity implements View.OnClickListener, ContactModel.ContactModelListeners, WebelinxAdManager.InterstitialAdListener, WebelinxAdManager.BannerAdListener {
    RecyclerView contactRV;
    RecyclerView.LayoutManager contactManager;
    AppContactAdapter contactAdapter;
    ContactModel contactModel;
    ImageView btnBack,addNewContactBtn;
    SharedPreferences contactSharedPref;

    List<EntityContact> entityContactArrayList;
    Dialog noNetworkDialog;
    RelativeLayout BannerHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ThemeChanger.onActivityCreateSetTheme(this);
            LocaleHelper.setAppLocale(this);
            setContentView(R.layout.activity_app_contact);
        } catch (Exception | OutOfMemoryError e) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        contactModel = new ContactModel();
        entityContactArrayList = new ArrayList<>();
        // The listener is set before readAll so that readAllDone reaches this activity.
        contactModel.setContactModelListeners(this);
        contactSharedPref = getSharedPreferences(getPackageName() + ".Contact", Context.MODE_PRIVATE);

        initLayout();
        initListener();
        // initContact creates the adapter before readAll, since readAllDone calls
        // contactAdapter.updateList.
        initContact();
        contactModel.readAll();


        // Ad height in dp times screen density gives the holder's pixel height, e.g. 50 dp at
        // density 2.0 gives 100 px.
        BannerHolder.getLayoutParams().height = Math.round(ApplicationClass.getAdSize().getHeight() * getResources().getDisplayMetrics().density);
    }

    private void showNoNetworkDialog() {
        // Not cancelable, so it stays until dismissNoNetworkDialog; a failing show() is only
        // logged.
        noNetworkDialog = new Dialog(AppContactActivity.this, R.style.NoNetworkDialogTheme);
        noNetworkDialog.setContentView(R.layout.no_network_dialog);
        noNetworkDialog.setCancelable(false);
        try {
            noNetworkDialog.show();
        }catch (Exception e){e.printStackTrace();}
    }

    private void dismissNoNetworkDialog() {
        if (noNetworkDialog != null) noNetworkDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        try {
            // Frees Glide's memory cache before teardown; errors are logged and do not stop
            // destruction.
            GlideApp.get(this).clearMemory();
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }

        super.onDestroy();
        // The loaded banner is the holder's first child and is destroyed with the screen.
        if (BannerHolder != null && BannerHolder.getChildCount() > 0)
            ((AdView)BannerHolder.getChildAt(0)).destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the app as backgrounded for the ad manager; onResume sets it back to true.
        WebelinxAdManager.INSTANCE.setAppInForeground(false);
    }

    private void initLayout() {
        contactRV = findViewById(R.id.contactRV);
        addNewContactBtn = findViewById(R.id.newContactBtn);
        btnBack = findViewById(R.id.discardBtn);
        BannerHolder = findViewById(R.id.BannerHolder);
    }
    /**
     * Shared with AddContactActivity, which sets it after a save; onResume clears it and reloads
     * once.
     */
    public static boolean updateRV;
    private void initListener() {
        addNewContactBtn.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    @Override
    public void readDone(EntityContact entityContact) {

    }
    @Override
    public void readAllDone(List<EntityContact> entityContacts) {
        // A null list signals a failed read: a toast is shown and the current rows stay. Otherwise
        // the adapter receives the new list.
        if (entityContacts == null) {
            Toast.makeText(this, "Error loading contacts", Toast.LENGTH_SHORT).show();
        } else {
            entityContactArrayList  = new ArrayList<>();
            entityContactArrayList = entityContacts;
            contactAdapter.updateList(entityContacts);
        }
    }

    private void initContact() {
        contactManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        contactRV.setLayoutManager(contactManager);
        contactAdapter = new AppContactAdapter(this);
        contactRV.setAdapter(contactAdapter);

        DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
        // The same resource duration is used for both add and remove animations.
        long time = getResources().getInteger(R.integer.recycler_view_add_remove_time_animation);
        defaultItemAnimator.setAddDuration(time);
        defaultItemAnimator.setRemoveDuration(time);
        contactRV.setItemAnimator(defaultItemAnimator);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies the language stored in the "Locale" preferences, "en" by default, to the base
        // context.
        super.attachBaseContext(LocaleHelper.wrap(newBase,
                newBase.getSharedPreferences("Locale", MODE_PRIVATE).getString("Language", "en")));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.discardBtn:
                // Closes at once when showAd reports false; otherwise onInterstitialStateChanged
                // finishes the screen after the ad.
                if (!WebelinxAdManager.INSTANCE.showAd(this))
                    onBackPressed();
                break;
            case R.id.newContactBtn:
                showAddContactDialog();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (updateRV) {
            // Cleared before readAll so that one save causes exactly one reload.
            updateRV = false;
            contactModel.readAll();
        }

        // Registered on every resume so the shared ad manager reports to this activity while it is
        // visible.
        WebelinxAdManager.INSTANCE.setAppInForeground(true);
        WebelinxAdManager.INSTANCE.setInterstitialAdListener(this);
        WebelinxAdManager.INSTANCE.setBannerAdListener(this);
        WebelinxAdManager.INSTANCE.getBanner(this, BannerHolder);
    }

    public void deleteContact(EntityContact entityContact) {
        // The entity must be set on the model first because deleteContact takes no argument.
        contactModel.setEntityContact(entityContact);
        contactModel.deleteContact();
    }

    private void showAddContactDialog() {
        final Dialog dialogAddContact = new Dialog(AppContactActivity.this, R.style.CustomDialogTheme);
        try {
            // If inflating the layout fails, an error is shown and the dialog is never displayed.
            dialogAddContact.setContentView(R.layout.contact_dialog);
        }catch (Exception e){
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            return;
        }
        ConstraintLayout createNewHolder = dialogAddContact.findViewById(R.id.createNewHolder);
        ConstraintLayout importNewHolder = dialogAddContact.findViewById(R.id.importNewHolder);

        createNewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AppContactActivity.this, AddContactActivity.class);
                // A new custom contact: CustomOrPhone is false and NewOrNot is true, and the text
                // extras are empty strings, so AddContactActivity opens with a blank form.
                intent.putExtra("CustomOrPhone", false);
                intent.putExtra("NewOrNot", true);
                intent.putExtra("ContactID", "");
                intent.putExtra("ContactPhoto", "");
                intent.putExtra("ContactName", "");
                intent.putExtra("ContactPhone1", "");
                intent.putExtra("ContactPhone2", "");
                intent.putExtra("ContactAddress", "");
                intent.putExtra("ContactE_Mail", "");
                startActivity(intent);
                if (dialogAddContact != null && dialogAddContact.isShowing())
                    dialogAddContact.dismiss();
            }
        });

        importNewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The import choice starts ContactActivity; in both branches the dialog is then
                // dismissed.
                startActivity(new Intent(AppContactActivity.this, ContactActivity.class));
                if (dialogAddContact != null && dialogAddContact.isShowing())
                    dialogAddContact.dismiss();
            }
        });
        dialogAddContact.show();
    }

    @Override
    public void onInterstitialStateChanged(WebelinxAdManager.InterstitialAdState interstitialAdState) {
        // Unlike AddContactActivity, NOT_LOADED also hides the overlay and finishes the screen,
        // just as DISMISSED and FAILED do.
        switch (interstitialAdState) {
            case FIRE:
                findViewById(R.id.interstitial_loader).setVisibility(View.VISIBLE);
                break;

            case NOT_LOADED:
            case DISMISSED:
            case FAILED:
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
        // The banner holder is shown only after an ad loads and is removed from layout on failure.
        if (BannerHolder != null) BannerHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBannerFailedToLoad() {
        if (BannerHolder != null) BannerHolder.setVisibility(View.GONE);
    }
}
