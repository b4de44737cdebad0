/*
 * Theme picker screen: a category list and a three-column theme grid share one area, and picking a
 * category narrows the grid to that category's range of themes, using offset and count arrays from
 * resources. setLastSelected, showPickedCategory and startWatchingRewardVideoAd are the public
 * entry points for a pick, a category choice and a reward request. Save stores the chosen theme in
 * ThemeChanger.sTheme and the Themes preferences, then restarts MainActivity. Back and save may
 * first show an interstitial, and showAdName remembers which of the two to complete when
 * onInterstitialStateChanged reports the ad ended. Fully watched reward videos add one to a
 * per-theme watch counter in the same preferences.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.ApplicationClass;
import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.adapter.ThemeCategoryAdapter;
import com.dorrinia.rememberton_template.adapter.ThemePickerAdapter;
import com.dorrinia.rememberton_template.ads.WebelinxAdManager;
import com.dorrinia.rememberton_template.helpers.GlideApp;
import com.dorrinia.rememberton_template.helpers.LocaleHelper;
import com.dorrinia.rememberton_template.helpers.ThemeChanger;
import com.google.android.gms.ads.AdView;

public class ThemeActivity extends AppCompatActivity implements View.OnClickListener, WebelinxAdManager.InterstitialAdListener, WebelinxAdManager.BannerAdListener, WebelinxAdManager.RewardAdListener {
    ImageView discardBtn;
    ImageView saveBtn;
    RecyclerView themeRV, themeCategoryRV;
    ThemePickerAdapter themePickerAdapter;
    ThemeCategoryAdapter themeCategoryAdapter;
    GridLayoutManager layoutManager;
    LinearLayoutManager linearLayoutManager;

    int themeNumber, numberOfCategories;
    @SuppressWarnings("FieldCanBeLocal")
    private int[] themeNumberByCategoryArray;
    /**
     * Entry i of the offset array is the global index of the first theme in category i, and entry
     * i of the count array is that category's theme count; both are indexed by category position.
     */
    private int[] themesOffsetArray;
    //bool to check if top layout is theme picker or theme categories
    //true -=> theme picker , false -=> categories
    boolean categoryOrTheme;

    Dialog noNetworkDialog, themeDialog;

    /**
     * previouslySelected is the theme that was active when the screen opened, and lastSelected is
     * the current pick; save only persists and restarts when the two differ.
     */
    int previouslySelected;
    int lastSelected;

    RelativeLayout BannerHolder;

    /**
     * Records which button started the pending interstitial so the interstitial callback can
     * finish that action; with NONE, the callback does nothing.
     */
    AdName showAdName = AdName.NONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            ThemeChanger.onActivityCreateSetTheme(this);
            LocaleHelper.setAppLocale(this);
            setContentView(R.layout.activity_theme);

        } catch (Exception | OutOfMemoryError err) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Both start at the active theme, so save without a new pick acts like back; this must run
        // before initLayout, because the picker adapter and the first scroll read
        // previouslySelected.
        previouslySelected = lastSelected = ThemeChanger.sTheme;


        discardBtn = findViewById(R.id.discardBtn);
        discardBtn.setOnClickListener(this);

        initLayout();
        initListeners();
        initThemeData();

        // The banner holder height in pixels is the ad height in dp times screen density, rounded.
        BannerHolder.getLayoutParams().height = Math.round(ApplicationClass.getAdSize().getHeight() * this.getResources().getDisplayMetrics().density);
    }

    private void initThemeData() {
        // Starts in category mode, which matches the back and save handlers that read false as the
        // category list being on top.
        categoryOrTheme = false;
        themeNumber = this.getResources().getInteger(R.integer.num_of_themes);
        numberOfCategories = getResources().getInteger(R.integer.theme_category_number);
        themeNumberByCategoryArray = getResources().getIntArray(R.array.theme_number_per_category);
        themesOffsetArray = getResources().getIntArray(R.array.theme_offset_per_category);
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

    @Override
    public void onDestroy() {

        // A failure to clear Glide's cache is logged and ignored; the banner AdView, if present as
        // the holder's first child, is destroyed.
        try {
            GlideApp.get(this).clearMemory();
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        super.onDestroy();

        setResult(RESULT_OK);
        if (BannerHolder != null && BannerHolder.getChildCount() > 0) {
            ((AdView) BannerHolder.getChildAt(0)).destroy();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        WebelinxAdManager.INSTANCE.setAppInForeground(false);
    }

    private void initListeners() {
        saveBtn.setOnClickListener(this);
    }

    private void initLayout() {
        saveBtn = findViewById(R.id.saveBtn);

        themeRV = findViewById(R.id.themeRV);
        // A three-column grid; stable ids are set before the adapter is attached, because
        // RecyclerView refuses that change once it has registered an observer.
        layoutManager = new GridLayoutManager(this, 3);
        themeRV.setLayoutManager(layoutManager);
        themePickerAdapter = new ThemePickerAdapter(this, previouslySelected);

        themePickerAdapter.setHasStableIds(true);
        themeRV.setAdapter(themePickerAdapter);

        themeRV.scrollToPosition(previouslySelected);
        BannerHolder = findViewById(R.id.BannerHolder);

        themeCategoryRV = findViewById(R.id.themeCategoriesRV);
        linearLayoutManager = new LinearLayoutManager(this);
        themeCategoryRV.setLayoutManager(linearLayoutManager);
        themeCategoryAdapter = new ThemeCategoryAdapter(this);
        themeCategoryRV.setAdapter(themeCategoryAdapter);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        SharedPreferences languageSharedPreferences = newBase.getSharedPreferences("Locale", MODE_PRIVATE);
        String currentLang = languageSharedPreferences.getString("Language", "en");
        super.attachBaseContext(com.dorrinia.rememberton_template.helpers.LocaleHelper.wrap(newBase, currentLang));
    }

    void restartMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // The whole task is cleared and MainActivity starts as its new root, so every screen of
        // the old stack is discarded.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * themeListVisibility is applied to the theme grid and categoryListVisibility to the category
     * list, so VISIBLE, GONE shows the grid.
     */
    private void showOrCloseThemeList(boolean themeListShown, int themeListVisibility, int categoryListVisibility) {
        // categoryOrTheme mirrors which list is on top, and the back and save handlers rely on it.
        categoryOrTheme = themeListShown;
        themeRV.setVisibility(themeListVisibility);
        themeCategoryRV.setVisibility(categoryListVisibility);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebelinxAdManager.INSTANCE.setAppInForeground(true);

        WebelinxAdManager.INSTANCE.setInterstitialAdListener(this);
        // A rewarded ad is loaded only when the manager reports none loaded, so it is ready when a
        // locked theme asks for one.
        if (!WebelinxAdManager.INSTANCE.isAdMobRewardLoaded()) {
            WebelinxAdManager.INSTANCE.loadAdMobRewardAd(this);
        }
        WebelinxAdManager.INSTANCE.setRewardAdListener(this);

        WebelinxAdManager.INSTANCE.setBannerAdListener(this);
        WebelinxAdManager.INSTANCE.getBanner(this, BannerHolder);
    }

    /**
     * Only records the index of the tapped theme; nothing is saved until the save button is
     * pressed.
     */
    public void setLastSelected(int lastSelectedNumber) {
        lastSelected = lastSelectedNumber;
    }

    public void showPickedCategory(int position) {
        // For example, with offsets {0, 12, 20} and counts {12, 8, 10}, picking position 1 shows
        // themes 12 to 19; a position outside the arrays throws.
        themePickerAdapter.setOffsetAndSize(themesOffsetArray[position], themeNumberByCategoryArray[position]);
        showOrCloseThemeList(true, View.VISIBLE, View.GONE);
    }

    /**
     * Global index of the theme whose reward video is playing; it is kept in a field because the
     * result arrives later, in onRewardedVideoEnds.
     */
    int indexStartWatching;

    public void startWatchingRewardVideoAd(int position, Dialog dialog) {
        // When no reward is ready, only a toast is shown, and the stored index and dialog stay as
        // they were.
        if (WebelinxAdManager.INSTANCE.checkIfRewardIsReady()) {
            indexStartWatching = position;
            themeDialog = dialog;
            WebelinxAdManager.INSTANCE.showAdReward(this);
        } else {
            Toast.makeText(this, getString(R.string.no_ads_text), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.discardBtn:
                // Back first returns from the grid to the category list; only from the category
                // list does it leave the screen, possibly through an interstitial.
                if (categoryOrTheme) {
                    showOrCloseThemeList(false, View.GONE, View.VISIBLE);
                } else {
                    if (!WebelinxAdManager.INSTANCE.showAd(ThemeActivity.this)) {
                        onBackPressed();
                    } else {
                        showAdName = AdName.BACK;
                    }
                }
                break;

            case R.id.saveBtn:
                // A changed theme is written to ThemeChanger.sTheme and under "ThemePos" before
                // any ad is shown, so the choice is stored whatever the interstitial does; an
                // unchanged selection behaves exactly like back.
                if (previouslySelected != lastSelected) {

                    ThemeChanger.sTheme = lastSelected;
                    getSharedPreferences(getPackageName() + ".Themes", Context.MODE_PRIVATE).edit().putInt("ThemePos", ThemeChanger.sTheme).apply();
                    if (!WebelinxAdManager.INSTANCE.showAd(ThemeActivity.this)) {
                        restartMainActivity();
                    } else {
                        showAdName = AdName.SAVE;
                    }
                } else {
                    if (categoryOrTheme) {
                        showOrCloseThemeList(false, View.GONE, View.VISIBLE);
                    } else {
                        if (!WebelinxAdManager.INSTANCE.showAd(ThemeActivity.this)) {
                            onBackPressed();
                        } else {
                            showAdName = AdName.BACK;
                        }
                    }
                }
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
    public void onInterstitialStateChanged(WebelinxAdManager.InterstitialAdState interstitialAdState) {
        switch (interstitialAdState) {
            case FIRE:
                findViewById(R.id.interstitial_loader).setVisibility(View.VISIBLE);
                break;

            case SHOWING:
                break;

            case NOT_LOADED:
            case FAILED:
            case DISMISSED:
                // BACK hides the loader and closes the screen, SAVE restarts MainActivity and so
                // clears this task, and NONE does nothing.
                switch (showAdName) {
                    case BACK:
                        findViewById(R.id.interstitial_loader).setVisibility(View.GONE);
                        finish();
                        break;
                    case SAVE:
                        restartMainActivity();
                        break;
                }
                break;
        }
    }

    @Override
    public void onRewardedVideoReady(boolean isLoaded) {

    }

    @Override
    public void onRewardedVideoEnds(String reward, boolean fullyWatched) {
        // Only fully watched videos whose reward name matches the RewardVideo string count; the
        // key is "ThemeWatchedNum_" plus the theme index, read as 0 when absent, so the first
        // completed video for theme 14 stores ThemeWatchedNum_14 = 1.
        if (reward.equalsIgnoreCase(getResources().getString(R.string.RewardVideo)) && fullyWatched) {
            {
                SharedPreferences sharedPreferences = getSharedPreferences(getPackageName() + ".Themes", Context.MODE_PRIVATE);
                int watchNum = sharedPreferences.getInt("ThemeWatchedNum_" + indexStartWatching, 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("ThemeWatchedNum_" + indexStartWatching, watchNum + 1);
                editor.apply();
                // Adapter positions are relative to the category shown, so the current offset is
                // subtracted from the global index; theme 14 with offset 12 refreshes item 2, on
                // the main thread whichever thread delivers this callback.
                runOnUiThread(() -> themePickerAdapter.notifyItemChanged(indexStartWatching - themePickerAdapter.getOffset()));
                if (themeDialog != null && themeDialog.isShowing()) {
                    themeDialog.dismiss();
                }
            }
        } else {
            // A video that was skipped or has a different reward name earns nothing and only shows
            // a warning.
            Toast.makeText(this, getString(R.string.video_ad_warring_text), Toast.LENGTH_LONG).show();
        }
    }

    private enum AdName {
        BACK, SAVE, NONE
    }
}
