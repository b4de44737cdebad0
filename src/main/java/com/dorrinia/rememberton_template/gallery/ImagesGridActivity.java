/*
 * Shows the photos of one gallery folder in a three-column grid. The folder index arrives as the
 * "POS" extra and is stored in the static position. It is resolved through
 * GalleryActivity.bucketIds and then userImagesList, and the resulting photo list goes to
 * GalleryGridAdapter. The screen registers itself in the Constants singleton and reloads a banner
 * from the shared WebelinxAdManager on each resume. The on-screen back control asks the manager
 * for an interstitial, and the screen closes only when the manager reports that ad as not loaded,
 * failed or dismissed. The system back key closes the screen at once. The locale comes from shared
 * preferences and is applied in attachBaseContext.
 */
package com.dorrinia.rememberton_template.gallery;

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

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.ads.WebelinxAdManager;
import com.dorrinia.rememberton_template.helpers.Constants;
import com.dorrinia.rememberton_template.helpers.LocaleHelper;
import com.dorrinia.rememberton_template.helpers.ThemeChanger;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;

public class ImagesGridActivity extends AppCompatActivity implements WebelinxAdManager.InterstitialAdListener, WebelinxAdManager.BannerAdListener {

    RecyclerView mRecyclerView;
    private GridLayoutManager gridLayoutManager;
    ImagesGridActivity activity;

    //-------------Initial data-------------
    static int position;
    Intent mIntent;

    //-------------Grid adapter-------------
    GalleryGridAdapter galleryGridAdapter;
    View backBtn;
    RelativeLayout BannerHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme has to be applied before setContentView. If either step throws, including
        // OutOfMemoryError, a toast is shown and the screen closes. The return stops the setup
        // below from running against views that were never inflated.
        try {
            ThemeChanger.onActivityCreateSetTheme(this);
            setContentView(R.layout.activity_images_grid);
        } catch (final Exception | OutOfMemoryError e) {
            Toast.makeText(ImagesGridActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        mIntent = new Intent();
        mIntent = getIntent();

        // Other code can reach this screen through the shared Constants singleton.
        Constants.getInstance().imagesGridActivity = this;
        // initLayout must run first, because it sets backBtn for initListener and creates the
        // adapter and reads position for the setData call below.
        initLayout();
        initListener();

        // With no "POS" extra, position is 0, so the first bucket is shown.
        galleryGridAdapter.setData(GalleryActivity.userImagesList.get(GalleryActivity.bucketIds.get(position)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebelinxAdManager.INSTANCE.setAppInForeground(true);
        // The listeners are set again on every resume, so callbacks from the shared manager come
        // to this screen whenever it returns to the front.
        restartAd();
    }

    private void restartAd() {
        WebelinxAdManager.INSTANCE.setInterstitialAdListener(this);
        WebelinxAdManager.INSTANCE.setBannerAdListener(this);
        WebelinxAdManager.INSTANCE.getBanner(this, BannerHolder);
    }

    @Override
    public void onBackPressed() {
        // Skips the interstitial that the on-screen back control would show.
        finish();
    }

    private void initListener() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The screen does not close here. onInterstitialStateChanged calls finish once the
                // ad is done or unavailable.
                WebelinxAdManager.INSTANCE.showAd(ImagesGridActivity.this);
            }
        });
    }

    private void initLayout() {
        backBtn = findViewById(R.id.backHolder);
        BannerHolder = findViewById(R.id.BannerHolder);
        activity = this;
        position = mIntent.getIntExtra("POS", 0);
        mRecyclerView = findViewById(R.id.recycler_view);

        // The grid has 3 columns.
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        // The adapter is created only once and holds the application context, not the activity.
        if (galleryGridAdapter == null) {
            galleryGridAdapter = new GalleryGridAdapter(getApplicationContext());
            mRecyclerView.setAdapter(galleryGridAdapter);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Clears Glide's memory cache. Any failure is printed and the rest of teardown still
            // runs.
            Glide.get(this).clearMemory();
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }

        super.onDestroy();
        System.gc();
        Runtime.getRuntime().gc();

        // The banner is taken to be the first child of BannerHolder, and it is destroyed to
        // release the ad view.
        if (null != BannerHolder && BannerHolder.getChildCount() > 0) {
            AdView mAdView = (AdView) BannerHolder.getChildAt(0);
            mAdView.destroy();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The saved language is read from the "Locale" preferences, defaulting to "en", and is
        // wrapped into the base context before any resources are loaded.
        final SharedPreferences pref = base.getSharedPreferences("Locale", Context.MODE_PRIVATE);
        final String localeLanguage = pref.getString("Language", "en");
        final Context context = LocaleHelper.wrap(base, localeLanguage);
        super.attachBaseContext(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WebelinxAdManager.INSTANCE.setAppInForeground(false);
    }

    @Override
    public void onBannerClicked() {
        WebelinxAdManager.INSTANCE.bannerClick(this, BannerHolder);
    }

    @Override
    public void onBannerLoaded() {
        if (BannerHolder != null)
            BannerHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBannerFailedToLoad() {
        if (BannerHolder != null)
            BannerHolder.setVisibility(View.GONE);
    }

    @Override
    public void onInterstitialStateChanged(WebelinxAdManager.InterstitialAdState interstitialAdState) {
        // Only these three states close the screen. Any other state leaves it open.
        switch (interstitialAdState) {
            case NOT_LOADED:
            case FAILED:
            case DISMISSED:
                finish();
                break;
        }
    }
}
