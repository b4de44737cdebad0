/*
 * The settings screen sends taps on its language, rate, share and privacy rows to other screens or
 * system intents, and shows a native ad and a banner through the shared WebelinxAdManager
 * singleton. onCreate applies theme and locale before inflating the layout, then binds views and
 * listeners. onResume registers this activity as the manager's interstitial, native and banner
 * listener and requests ads. The back button may first show an interstitial, and the activity then
 * finishes from the interstitial callback once that ad is dismissed, fails or was not loaded. The
 * backActivated flag is set while an interstitial shows, and it stops the next onResume from
 * requesting a fresh native ad.
 */
package com.dorrinia.rememberton_template.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorrinia.rememberton_template.ApplicationClass;
import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.ads.WebelinxAdManager;
import com.dorrinia.rememberton_template.helpers.GlideApp;
import com.dorrinia.rememberton_template.helpers.LocaleHelper;
import com.dorrinia.rememberton_template.helpers.ThemeChanger;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener, WebelinxAdManager.InterstitialAdListener, WebelinxAdManager.NativeAdListener, WebelinxAdManager.BannerAdListener {

    ImageView btnBack;
    ConstraintLayout constraintLanguage, constraintRate, constraintShare, constraintPrivacy;

    //variables
    Dialog noNetworkDialog;
    /**
     * Set when an interstitial reaches SHOWING; the next onResume consumes it, skips one native ad
     * request and resets it to false.
     */
    boolean backActivated = false;

    RelativeLayout BannerHolder, NativeHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme and locale are applied before setContentView so the inflated views use them; any
        // failure, including running out of memory during inflation, ends the activity with a
        // toast instead of crashing.
        try {
            ThemeChanger.onActivityCreateSetTheme(this);
            LocaleHelper.setAppLocale(this);
            setContentView(R.layout.activity_setting);

        } catch (Exception | OutOfMemoryError err) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Views must be looked up before listeners are attached, because initListeners
        // dereferences the fields that initLayouts fills.
        initLayouts();
        initListeners();
        // The ad height in dp is converted to pixels using screen density; for example, a 50 dp
        // banner at density 2.75 gives round(137.5) = 138 px.
        BannerHolder.getLayoutParams().height = Math.round(ApplicationClass.getAdSize().getHeight() * this.getResources().getDisplayMetrics().density);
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

    private void initLayouts() {
        btnBack = findViewById(R.id.discardBtn);
        constraintLanguage = findViewById(R.id.languagesBtn);
        constraintRate = findViewById(R.id.rateBtn);
        constraintShare = findViewById(R.id.shareBtn);
        constraintPrivacy = findViewById(R.id.privacyPolicyBtn);
        BannerHolder = findViewById(R.id.BannerHolder);
        NativeHolder = findViewById(R.id.native_ad_holder);
    }

    private void initListeners() {
        constraintLanguage.setOnClickListener(this);
        constraintRate.setOnClickListener(this);
        constraintShare.setOnClickListener(this);
        constraintPrivacy.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }


    /**
     * A failure to clear Glide's memory cache is only logged so teardown continues; if an AdView
     * was added as the holder's first child, it is destroyed to release its resources.
     */
    @Override
    public void onDestroy() {
        try {

            GlideApp.get(this).clearMemory();
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        super.onDestroy();
        System.gc();
        Runtime.getRuntime().gc();
        if (BannerHolder != null && BannerHolder.getChildCount() > 0) {
            ((AdView) BannerHolder.getChildAt(0)).destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listeners are set again on every resume because the manager is a shared singleton
        // and other screens, such as the theme screen, replace them with themselves.
        WebelinxAdManager.INSTANCE.setAppInForeground(true);
        WebelinxAdManager.INSTANCE.setInterstitialAdListener(this);
        WebelinxAdManager.INSTANCE.setNativeAdListener(this);
        WebelinxAdManager.INSTANCE.setBannerAdListener(this);
        // When returning from an interstitial, the native ad request is skipped once and the flag
        // is cleared.
        if (!backActivated) {
            WebelinxAdManager.INSTANCE.createNativeAd(this, getString(R.string.nativeAM));

        } else {
            backActivated = false;
        }

        // A banner is requested on every resume; onBannerLoaded and onBannerFailedToLoad then show
        // or hide the holder.
        WebelinxAdManager.INSTANCE.getBanner(this, BannerHolder);

    }

    @Override
    protected void onPause() {
        super.onPause();
        WebelinxAdManager.INSTANCE.setAppInForeground(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.discardBtn:
                // If showAd returns false the screen closes at once; if it returns true, closing
                // is left to onInterstitialStateChanged, which calls finish on DISMISSED, FAILED
                // or NOT_LOADED.
                if (!WebelinxAdManager.INSTANCE.showAd(SettingActivity.this)) {
                    onBackPressed();
                }
                break;

            case R.id.languagesBtn:
                startActivity(new Intent(this, LanguageActivity.class));
                break;

            case R.id.rateBtn:
                // The rate link opens with ACTION_VIEW in whatever app handles it; sharing sends
                // the same link as its text.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse(getString(R.string.rateLink))));
                break;

            case R.id.shareBtn:
                ShareToAll(getString(R.string.app_name), getString(R.string.rateLink));
                break;

            case R.id.privacyPolicyBtn:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // The saved language is read from the "Locale" preferences, with "en" as the fallback, and
        // the base context is wrapped with it so resources resolve in that language before
        // onCreate runs.
        SharedPreferences languageSharedPreferences = newBase.getSharedPreferences("Locale", MODE_PRIVATE);
        String currentLang = languageSharedPreferences.getString("Language", "en");
        super.attachBaseContext(com.dorrinia.rememberton_template.helpers.LocaleHelper.wrap(newBase, currentLang));
    }


    /**
     * The text goes out as the subject and the link as the body, through the system chooser titled
     * with shareLinkText.
     */
    public void ShareToAll(String text, String link) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(Intent.EXTRA_SUBJECT, text);
        intent.putExtra(Intent.EXTRA_TEXT, link);
        startActivity(Intent.createChooser(intent, getString(R.string.shareLinkText)));
    }

    @Override
    public void onInterstitialStateChanged(WebelinxAdManager.InterstitialAdState interstitialAdState) {
        switch (interstitialAdState) {
            case FIRE:
                // FIRE shows the loader overlay; every terminal state hides it and finishes the
                // activity, which completes the back action started in onClick.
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

        }
    }


    @Override
    public void onNativeLoaded(boolean isLoaded) {
        // Because of short-circuiting, showNativeAD is only tried when the ad loaded; if it cannot
        // place the inflated small layout into NativeHolder, the holder is hidden and a banner is
        // requested instead.
        if (!isLoaded || !WebelinxAdManager.INSTANCE.showNativeAD((NativeAdView) getLayoutInflater().inflate(R.layout.native_ad_small, null), NativeHolder)) {
            if (NativeHolder != null && NativeHolder.getVisibility() != View.GONE) {
                NativeHolder.setVisibility(View.GONE);
            }
            WebelinxAdManager.INSTANCE.getBanner(this, BannerHolder);
        }
    }

    @Override
    public void onNativeClicked() {
        // After a native ad is clicked, a new native ad is requested.
        WebelinxAdManager.INSTANCE.createNativeAd(this, getString(R.string.nativeAM));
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
}
