/*
 * Lets the user pick the app language from a two-column grid and stores the chosen code under
 * "Language" in the "Locale" preferences. The stored code is applied in attachBaseContext, so it
 * only affects screens created after it is saved. Save and discard both ask the shared ad manager
 * singleton to show an interstitial. If no ad is shown, the screen simply goes back. Otherwise the
 * interstitial callback finishes this screen and, only after a save, rebuilds MainActivity. Banner
 * callbacks show or hide the banner container, whose height is set in onCreate.
 */
package com.dorrinia.rememberton_template.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.ApplicationClass;
import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.adapter.LanguageAdapter;
import com.dorrinia.rememberton_template.ads.WebelinxAdManager;
import com.dorrinia.rememberton_template.helpers.Constants;
import com.dorrinia.rememberton_template.helpers.GlideApp;
import com.dorrinia.rememberton_template.helpers.LocaleHelper;
import com.dorrinia.rememberton_template.helpers.ThemeChanger;
import com.google.android.gms.ads.AdView;

public class LanguageActivity extends AppCompatActivity implements View.OnClickListener, LanguageAdapter.LanguageAdapterInterface, WebelinxAdManager.BannerAdListener, WebelinxAdManager.InterstitialAdListener {


    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * Container that the ad manager fills with the banner; onDestroy treats its first child as an
     * AdView.
     */
    RelativeLayout BannerHolder;

    String[] languages;
    /**
     * Code of the highlighted language; it is written to preferences only when Save is pressed.
     */
    String currentLanguage;
    Dialog noNetworkDialog;

    /**
     * Set by the Save and Discard clicks and read later by restartMainActivity to decide whether
     * MainActivity must be rebuilt.
     */
    boolean savedLanguage = false;

    View btnBack;
    View btnSave;


    @SuppressLint({"ApplySharedPref", "InlinedApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme and locale must be applied before setContentView so the inflated views use them;
        // any failure, including running out of memory, ends the screen with a toast, and the
        // early return keeps the null views below from being touched.
        try {
            ThemeChanger.onActivityCreateSetTheme(this);
            LocaleHelper.setAppLocale(this);
            setContentView(R.layout.activity_language);
            initLayout();
        } catch (final Exception | OutOfMemoryError e) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        languages = getResources().getStringArray(R.array.languagesProgrammer);
        SharedPreferences sp = getSharedPreferences("Locale",
                Context.MODE_PRIVATE);
        currentLanguage = sp.getString("Language", "en");

        // A saved code that matches no entry, compared case-insensitively, leaves index 0
        // selected; for example, a stored "EN" still matches "en".
        int currentLanguageId = 0;
        for (int i = 0; i < languages.length; i++) {
            if (languages[i].equalsIgnoreCase(currentLanguage)) {
                currentLanguageId = i;
                break;
            }
        }

        // Initialize RecyclerView
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new LanguageAdapter(this, currentLanguageId, this);
        mRecyclerView.setAdapter(mAdapter);


        // Converts the ad height to pixels by multiplying it by the screen density and rounding,
        // e.g. 50 at density 2.0 gives 100.
        BannerHolder.getLayoutParams().height = Math.round(ApplicationClass.getAdSize().getHeight() * getResources().getDisplayMetrics().density);
    }


    private void showNoNetworkDialog() {
        noNetworkDialog = new Dialog(this, R.style.NoNetworkDialogTheme);
        noNetworkDialog.setContentView(R.layout.no_network_dialog);
        // The dialog cannot be dismissed by back or an outside tap; it only closes through
        // dismissNoNetworkDialog.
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


    private void initLayout() {
        btnBack = findViewById(R.id.discardBtn);
        btnSave = findViewById(R.id.saveBtn);
        btnBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.recyclerViewLanguagePick);
        BannerHolder = findViewById(R.id.BannerHolder);

    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.discardBtn:
                savedLanguage = false;
                // showAd returning false means no interstitial appeared, so the screen leaves at
                // once; otherwise leaving waits for onInterstitialStateChanged.
                if (!WebelinxAdManager.INSTANCE.showAd(LanguageActivity.this)) {
                    onBackPressed();
                }
                break;
            case R.id.saveBtn:
                // Commits the pending choice; savedLanguage is set after the write so the later ad
                // callback rebuilds MainActivity in the new language.
                SharedPreferences.Editor spe = getSharedPreferences(
                        "Locale",
                        Context.MODE_PRIVATE)
                        .edit();
                spe.putString("Language", currentLanguage);
                spe.apply();
                savedLanguage = true;
                if (!WebelinxAdManager.INSTANCE.showAd(LanguageActivity.this)) {
                    onBackPressed();
                }
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        SharedPreferences sp = newBase.getSharedPreferences("Locale",
                Context.MODE_PRIVATE);
        String lang = sp.getString("Language", "en");
        // Wraps the base context with the stored language, defaulting to "en", before any
        // resources are loaded.
        super.attachBaseContext(LocaleHelper.wrap(newBase, lang));
    }

    @Override
    protected void onPause() {
        super.onPause();
        WebelinxAdManager.INSTANCE.setAppInForeground(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebelinxAdManager.INSTANCE.setAppInForeground(true);
        // Listeners are registered again on every resume because the ad manager is a single shared
        // instance whose listeners other screens also replace.
        WebelinxAdManager.INSTANCE.setInterstitialAdListener(this);
        WebelinxAdManager.INSTANCE.setBannerAdListener(this);
        WebelinxAdManager.INSTANCE.getBanner(this, BannerHolder);
    }

    @Override
    public void onInterstitialStateChanged(WebelinxAdManager.InterstitialAdState interstitialAdState) {
        switch (interstitialAdState) {
            case FIRE:
                findViewById(R.id.interstitial_loader).setVisibility(View.VISIBLE);
                break;
            case LOADED:
                break;
            case NOT_LOADED:
            case FAILED:
            // Every end state of the interstitial hides the loader, restarts MainActivity when a
            // save happened, and closes this screen.
            case DISMISSED:
                findViewById(R.id.interstitial_loader).setVisibility(View.GONE);
                restartMainActivity();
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

    @Override
    public void languageChanged(int pos) {
        if (btnSave != null) {
            btnSave.setVisibility(View.VISIBLE);
        }
        // pos indexes the same string array the adapter was built from, so it selects the matching
        // language code.
        currentLanguage = languages[pos];
    }

    /**
     * Does nothing unless Save was pressed and a MainActivity reference is held; otherwise it
     * finishes that instance and starts a fresh one in a cleared task so it reloads in the new
     * locale.
     */
    void restartMainActivity() {
        if (savedLanguage) {
            if (Constants.getInstance().mainActivity != null) {
                Constants.getInstance().mainActivity.finish();
                Intent i = new Intent(LanguageActivity.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        }

    }


    @Override
    protected void onDestroy() {
        try {
            GlideApp.get(this).clearMemory();
        } catch (final Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        super.onDestroy();
        System.gc();
        Runtime.getRuntime().gc();
        // Destroys the banner only when the ad manager has added one, assuming the first child is
        // an AdView.
        if (BannerHolder != null && BannerHolder.getChildCount() > 0) {
            ((AdView) BannerHolder.getChildAt(0)).destroy();
        }
    }
}
