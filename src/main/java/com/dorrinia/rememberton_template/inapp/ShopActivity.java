/*
 * Screen that shows the shop list. It applies the saved theme and locale, makes sure a billing
 * manager singleton exists, and then builds the RecyclerView with InAppAdapter, whose constructor
 * reads that manager's product list. Leaving through the back button first tries to show an
 * interstitial. The activity registers itself as the interstitial listener in onResume and
 * finishes once the ad is dismissed, fails or never loaded.
 */
package com.dorrinia.rememberton_template.inapp;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.ads.WebelinxAdManager;
import com.dorrinia.rememberton_template.helpers.GlideApp;
import com.dorrinia.rememberton_template.helpers.LocaleHelper;
import com.dorrinia.rememberton_template.helpers.ThemeChanger;

public class ShopActivity extends AppCompatActivity implements View.OnClickListener, WebelinxAdManager.InterstitialAdListener {
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private InAppAdapter mAdapter;
    ImageView btnBack;
    Dialog noNetworkDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If theme, locale or layout setup throws or runs out of memory, the screen shows an error
        // toast and closes before any views are looked up.
        try {
            ThemeChanger.onActivityCreateSetTheme(this);
            LocaleHelper.setAppLocale(this);
            setContentView(R.layout.activity_shop);
        } catch (Exception e) {
            Toast.makeText(this, this.getString(R.string.error), Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        } catch (OutOfMemoryError e) {
            Toast.makeText(this, this.getString(R.string.error), Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }
        // Must run before initLayout, because the adapter takes its product list from the
        // manager's instance; a manager left from an earlier screen is reused.
        if (InAppManager.getInstance() == null) {
            new InAppManager(this, this);
        }
        initLayout();
    }

    private void showNoNetworkDialog() {
        noNetworkDialog = new Dialog(this, R.style.NoNetworkDialogTheme);
        noNetworkDialog.setContentView(R.layout.no_network_dialog);
        // Back presses and outside taps do not close it; dismissNoNetworkDialog does.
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
        mRecyclerView = findViewById(R.id.shopRV);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new InAppAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        btnBack = findViewById(R.id.backBtn);
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                // When showAd returns false there is no ad to wait for, so the screen goes back at
                // once; otherwise onInterstitialStateChanged closes it.
                if (!WebelinxAdManager.INSTANCE.showAd(this)) {
                    onBackPressed();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Frees image memory on the way out; failures, including out of memory, are only
            // logged, so super.onDestroy still runs.
            GlideApp.get(this).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebelinxAdManager.INSTANCE.setAppInForeground(true);
        // Registered again on every resume, so interstitial callbacks reach this screen while it
        // is visible.
        WebelinxAdManager.INSTANCE.setInterstitialAdListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WebelinxAdManager.INSTANCE.setAppInForeground(false);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the language stored under Language, defaulting to en, before
        // the activity's resources are created.
        SharedPreferences prefs = newBase.getSharedPreferences("Locale", Context.MODE_PRIVATE);
        String language = prefs.getString("Language", "en");
        super.attachBaseContext(LocaleHelper.wrap(newBase, language));
    }

    @Override
    public void onInterstitialStateChanged(WebelinxAdManager.InterstitialAdState state) {
        // FIRE shows the loader while the ad is about to appear; NOT_LOADED, FAILED and DISMISSED
        // hide it and close the shop, which completes the back action.
        switch (state) {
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
}
