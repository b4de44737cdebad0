/*
 * Runs the home screen: it applies the saved theme and language, sends six buttons to other
 * screens, and asks for storage-write permission before opening the calendar or contacts screens.
 * It also shows or hides a banner ad, queries in-app purchase ids and may start the Play in-app
 * review flow. The chosen language lives in the "Locale" preferences under "Language".
 * attachBaseContext reads it before onCreate, and the language dialog writes it and restarts the
 * activity. viewClicked records which gated button was pressed, so onRequestPermissionsResult can
 * open that screen once the grant arrives. Review info is requested in onCreate and used later
 * from onResume.
 */
package com.dorrinia.rememberton_template.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.ApplicationClass;
import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.activityCalendar.MonthActivity;
import com.dorrinia.rememberton_template.adapter.LanguageAdapter;
import com.dorrinia.rememberton_template.adapter.PromotionAdapter;
import com.dorrinia.rememberton_template.ads.WebelinxAdManager;
import com.dorrinia.rememberton_template.helpers.CalendarController;
import com.dorrinia.rememberton_template.helpers.Constants;
import com.dorrinia.rememberton_template.helpers.GlideApp;
import com.dorrinia.rememberton_template.helpers.LocaleHelper;
import com.dorrinia.rememberton_template.helpers.ThemeChanger;
import com.dorrinia.rememberton_template.inapp.InAppManager;
import com.dorrinia.rememberton_template.inapp.ShopActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

/**
 * Acts as click listener for its own buttons, as the language adapter's callback, and as
 * interstitial and banner listener for the ad manager.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, LanguageAdapter.LanguageAdapterInterface,
        WebelinxAdManager.InterstitialAdListener,
        WebelinxAdManager.BannerAdListener {

    /**
     * Holds a single permission, so a matching result carries exactly one grant entry.
     */
    private static String[] PERMISSION_LIST = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request code used to recognise this activity's own permission results.
     */
    private static final int PERMISSION_REQUEST = 4442;

    //Layout Variables
    ConstraintLayout calendarBtn;
    ConstraintLayout contactBtn;
    ImageView settingBtn;
    ConstraintLayout themeBtn;
    ImageView moreAppsBtn;
    RelativeLayout BannerHolder;
    ConstraintLayout shopBtn;
    Dialog noNetworkDialog;

    /**
     * Read once in onCreate from checkForWritePermission.
     */
    boolean hasPermissions;
    /**
     * Holds -1 when nothing is pending, 0 for the calendar button and 1 for contacts. The
     * permission result handler opens a screen only for 0 or 1.
     */
    int viewClicked;

    /**
     * Language codes whose order matches the adapter positions passed to languageChanged.
     */
    String[] languages;
    String currentLanguage;
    /**
     * Pending dialog choice; it replaces currentLanguage only when the pick button is pressed.
     */
    String notSavedLanguage;
    boolean onCreateDone;

    /**
     * Stays null until requestReviewFlow succeeds, and a null value blocks lunchReviewFlow.
     */
    private ReviewInfo reviewInfo;
    private ReviewManager reviewManager;

    // ---------------------- Activity LifeCycle Methods  -------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme and locale must be applied before setContentView so the inflated layout uses them.
        // Any failure here, including running out of memory, shows a toast and closes the screen
        // before fields are set up.
        try {
            ThemeChanger.onActivityCreateSetTheme(this);
            LocaleHelper.setAppLocale(this);
            setContentView(R.layout.activity_main);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        } catch (OutOfMemoryError oom) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        //Initialize Constants Values
        Constants.getInstance().mainActivity = this;
        //Initialize Calendar Controller
        new CalendarController(this);
        // Resets the pending target so no screen opens until a gated button is pressed.
        viewClicked = -1;
        hasPermissions = checkForWritePermission();
        initLayouts();
        initListeners();
        onCreateDone = false;
        //Check In App Items
        if (InAppManager.getInstance() == null) {
            new InAppManager(this, this);
        }
        if (InAppManager.getInstance() != null) {
            // Passes each id in R.array.in_app_ids to checkStuff except the one at index 2. With
            // three ids, only indexes 0 and 1 are checked.
            String[] ids = getResources().getStringArray(R.array.in_app_ids);
            for (int i = 0; i < ids.length; i++) {
                if (i != 2) { // item at index 2 is not checked
                    InAppManager.getInstance().checkStuff(ids[i]);
                }
            }
        }
        //-----------------------In App Review Stuff------------------------------------
        createReviewManager();
        checkIfFirstStart();
        // Converts the ad height from dp to pixels so the holder reserves room before a banner
        // loads. For example, 50 dp at density 2.75 gives 137.5, which rounds to 138 px.
        float density = getResources().getDisplayMetrics().density;
        int adHeight = Math.round(ApplicationClass.getAdSize().getHeight() * density);
        BannerHolder.getLayoutParams().height = adHeight;
    }

    /**
     * The flag is stored as false before the dialog is shown, so the dialog appears on the first
     * start only, even if it is cancelled.
     */
    private void checkIfFirstStart() {
        SharedPreferences shared = this.getSharedPreferences(getPackageName() + ".App", Context.MODE_PRIVATE);
        if (shared.getBoolean("FirstUseLanguage", true)) {
            //If First App Start, Show Language Dialog
            shared.edit().putBoolean("FirstUseLanguage", false).apply();//Store Value
            showLanguageDialog();
        }
    }

    private void createReviewManager() {
        reviewManager = ReviewManagerFactory.create(this);
        requestReviewInfo();
    }

    /**
     * Runs asynchronously. On failure the info is set back to null, so no review is launched.
     */
    private void requestReviewInfo() {
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> reviewInfo = task.isSuccessful() ? task.getResult() : null);
    }

    //---------------------In App Review Stuff----------------------------------------
    private void lunchReviewFlow() {
        // Does nothing while the review info is still pending or has failed.
        if (reviewInfo != null && reviewManager != null) {
            Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
            flow.addOnCompleteListener(task -> {
                // The "shown" flag is stored only when the flow task succeeds, which stops
                // checkIftToShowReview from launching it again.
                if (task.isSuccessful()) {
                    SharedPreferences sharedPreferences = getSharedPreferences(getPackageName() + getString(R.string.inAppReviewSP), MODE_PRIVATE);
                    sharedPreferences.edit().putBoolean(getString(R.string.inAppReviewShownKey), true).apply();
                }
            });
        }
    }

    /**
     * Launches the review once the stored open count reaches the resource threshold, and only if
     * the "shown" flag is not yet set. For example, with a threshold of 5, a count of 5 or more
     * with no flag starts the flow.
     */
    private void checkIftToShowReview() {
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName() + getString(R.string.inAppReviewSP), MODE_PRIVATE);
        int openCount = sharedPreferences.getInt(getString(R.string.inAppReviewCountKey), 0);
        int reviewThreshold = getResources().getInteger(R.integer.showInAppReviewAfter);
        boolean isReviewShown = sharedPreferences.getBoolean(getString(R.string.inAppReviewShownKey), false);
        if (openCount >= reviewThreshold && !isReviewShown) {
            lunchReviewFlow();
        }
    }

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

    // ---------------------- Class Needed  Methods  ---------------------------------------------
    private void initLayouts() {
        // Every id must exist in activity_main, because initListeners calls methods on each view
        // without a null check.
        calendarBtn = findViewById(R.id.calendarBtn);
        contactBtn = findViewById(R.id.contactsBtn);
        settingBtn = findViewById(R.id.settingBtn);
        themeBtn = findViewById(R.id.themeBtn);
        moreAppsBtn = findViewById(R.id.moreAppsBtn);
        BannerHolder = findViewById(R.id.BannerHolder);
        shopBtn = findViewById(R.id.shopBtn);
    }

    private void initListeners() {
        calendarBtn.setOnClickListener(this);
        contactBtn.setOnClickListener(this);
        settingBtn.setOnClickListener(this);
        themeBtn.setOnClickListener(this);
        moreAppsBtn.setOnClickListener(this);
        shopBtn.setOnClickListener(this);
    }

    //Wrap Context With Selected Language
    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so it reads preferences straight from the incoming context. It
        // falls back to "en" when no language has been saved yet.
        SharedPreferences prefs = newBase.getSharedPreferences("Locale", Context.MODE_PRIVATE);
        super.attachBaseContext(LocaleHelper.wrap(newBase, prefs.getString("Language", "en")));
    }


    //----------------------Handle View's Click Events--------------------------------
    @Override
    public void onClick(View v) {
        // Calendar and contacts need the write permission. Without it, the target is recorded and
        // permission is requested, and the result handler opens the screen after a grant.
        switch (v.getId()) {
            case R.id.calendarBtn:
                viewClicked = 0;
                if (hasPermissions) {
                    Intent calendarIntent = new Intent(this, MonthActivity.class);
                    startActivity(calendarIntent);
                } else {
                    requestPermissions();
                }
                break;
            case R.id.contactsBtn:
                viewClicked = 1;
                if (hasPermissions) {
                    Intent appContactIntent = new Intent(this, AppContactActivity.class);
                    startActivity(appContactIntent);
                } else {
                    requestPermissions();
                }
                break;
            case R.id.settingBtn:
                Intent settingIntent = new Intent(this, SettingActivity.class);
                startActivity(settingIntent);
                break;
            case R.id.themeBtn:
                Intent themeIntent = new Intent(this, ThemeActivity.class);
                startActivity(themeIntent);
                break;
            case R.id.moreAppsBtn:
                // Opens the link through an implicit view intent. startActivity throws
                // ActivityNotFoundException when no app can handle it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.moreAppsLink))));
                break;
            case R.id.shopBtn:
                Intent shopIntent = new Intent(this, ShopActivity.class);
                startActivity(shopIntent);
                break;
        }
    }


    // ---------------------- Activity LifeCycle Methods  -------------------------
    @Override
    protected void onResume() {
        // Called on every resume, so a no-ads purchase made in the shop takes effect when the user
        // returns here.
        super.onResume();
        WebelinxAdManager.INSTANCE.setAppInForeground(true);
        restartAd();
        checkIftToShowReview();
    }

    /**
     * Builds and shows a dialog listing PromotionAdapter items in a vertical list with dividers.
     * The cancel button closes it.
     */
    public void showPromotion() throws ActivityNotFoundException {
        final Dialog dialog;
        dialog = new Dialog(this, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.promotion_dialog);
        RecyclerView recyclerView = dialog.findViewById(R.id.promotionRV);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        PromotionAdapter promotionAdapter = new PromotionAdapter(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(promotionAdapter);
        dialog.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }


    private void restartAd() {
        // Reads the no-ads purchase flag from the in-app preferences. If it is set, the first
        // child of the holder is cast to AdView, destroyed and hidden. Otherwise this activity
        // registers as ad listener and a banner is requested into the holder.
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName() + getString(R.string.inapp_shared_pref_name), MODE_PRIVATE);
        if (sharedPreferences.getBoolean(getResources().getString(R.string.no_ads_id), false)) {
            if (BannerHolder != null && BannerHolder.getChildCount() > 0) {
                View view = BannerHolder.getChildAt(0);
                ((AdView) view).destroy();
                BannerHolder.setVisibility(View.GONE);
            }
        } else {
            WebelinxAdManager.INSTANCE.setInterstitialAdListener(this);
            WebelinxAdManager.INSTANCE.setBannerAdListener(this);
            WebelinxAdManager.INSTANCE.getBanner(MainActivity.this, BannerHolder);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tells the ad manager the app has left the foreground. onResume sets it back to true.
        WebelinxAdManager.INSTANCE.setAppInForeground(false);
    }

    @Override
    public void onDestroy() {
        //First Clear Glide Image Cache
        try {
            // Memory-cache clearing errors, including out-of-memory, are logged and do not stop
            // teardown.
            GlideApp.get(this).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError ome) {
            ome.printStackTrace();
        }
        super.onDestroy();
        // Resets "ExitAd" to false each time this activity is destroyed.
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName() + ".Exit", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("ExitAd", false).apply();

        // Destroys the banner view, if one was added, when the activity goes away.
        if (BannerHolder != null && BannerHolder.getChildCount() > 0) {
            ((AdView) BannerHolder.getChildAt(0)).destroy();
        }
        if (InAppManager.getInstance() != null) {
            InAppManager.getInstance().destroy();
        }
    }

    private boolean checkForWritePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissions() {
        ActivityCompat.requestPermissions(this, PERMISSION_LIST, PERMISSION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST) {
            // Acts only on a single granted result. On denial nothing opens and viewClicked keeps
            // its value.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                switch (viewClicked) {
                    case 0:
                        startActivity(new Intent(this, MonthActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(this, AppContactActivity.class));
                        break;
                }
            }
        }
    }

    @Override
    public void onInterstitialStateChanged(WebelinxAdManager.InterstitialAdState interstitialAdState) {
        // NOT_LOADED and FAILED finish the activity at once. FIRE shows the loading overlay, and
        // DISMISSED hides it and then finishes. Any other state changes nothing.
        if (interstitialAdState != WebelinxAdManager.InterstitialAdState.NOT_LOADED
                && interstitialAdState != WebelinxAdManager.InterstitialAdState.FAILED) {
            if (interstitialAdState == WebelinxAdManager.InterstitialAdState.FIRE) {
                findViewById(R.id.interstitial_loader).setVisibility(View.VISIBLE);
            } else if (interstitialAdState == WebelinxAdManager.InterstitialAdState.DISMISSED) {
                findViewById(R.id.interstitial_loader).setVisibility(View.GONE);
                runOnUiThread(this::finish);
            }
        } else {
            runOnUiThread(this::finish);
        }
    }

    @Override
    public void onBannerClicked() {
        // Passes the banner click on to the ad manager along with the holder.
        WebelinxAdManager.INSTANCE.bannerClick(MainActivity.this, BannerHolder);
    }

    @Override
    public void onBannerLoaded() {
        // The holder is hidden on load failure and shown again when a banner loads.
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

    private void showLanguageDialog() {
        // Stays 0, the first language, when the saved code is not found in the list.
        int selectedItem = 0;
        languages = getResources().getStringArray(R.array.languagesProgrammer);
        SharedPreferences setting = getSharedPreferences("Locale", Context.MODE_PRIVATE);
        currentLanguage = setting.getString("Language", "en");
        notSavedLanguage = currentLanguage;
        int index = 0;
        for (String language : languages) {
            if (language.equalsIgnoreCase(currentLanguage)) {
                selectedItem = index;
                break;
            }
            index++;
        }
        final Dialog dialogLanguage;
        ImageView cancelBtn, pickBtn;
        dialogLanguage = new Dialog(this, R.style.CustomDialogTheme);
        dialogLanguage.setContentView(R.layout.dialog_language);
        cancelBtn = dialogLanguage.findViewById(R.id.cancelBtn);
        pickBtn = dialogLanguage.findViewById(R.id.pickBtn);
        //Set up RecyclerView Languages
        RecyclerView recyclerViewLanguage = dialogLanguage.findViewById(R.id.recyclerViewLanguage);
        GridLayoutManager gridLayoutManager;
        // Shows the languages in a grid three columns wide.
        gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerViewLanguage.setHasFixedSize(true);//item has same size
        recyclerViewLanguage.setLayoutManager(gridLayoutManager);
        LanguageAdapter languageAdapter = new LanguageAdapter(this, selectedItem, this);
        recyclerViewLanguage.setAdapter(languageAdapter);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogLanguage != null && dialogLanguage.isShowing()) {
                    dialogLanguage.dismiss();
                }
            }
        });
        pickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Applies only a changed choice. For example, if "en" is saved and "de" is picked,
                // "de" is stored and a fresh MainActivity starts in a cleared task, so
                // attachBaseContext wraps the new instance with "de". If nothing changed, the
                // dialog only closes.
                if (!notSavedLanguage.equalsIgnoreCase(currentLanguage)) {
                    currentLanguage = notSavedLanguage;//set current language as selected Language
                    SharedPreferences setting = getSharedPreferences("Locale", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = setting.edit();
                    editor.putString("Language", currentLanguage);//Store Selected Language
                    editor.apply();
                    //---------Now Restart MainActivity For New Language------------------------------
                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                if (dialogLanguage != null && dialogLanguage.isShowing()) {
                    dialogLanguage.dismiss();
                }
            }
        });
        dialogLanguage.show();
    }

    @Override
    public void languageChanged(int position) {
        // Records the tapped position's code as pending; nothing is saved until the pick button is
        // pressed.
        notSavedLanguage = languages[position];
    }
}
