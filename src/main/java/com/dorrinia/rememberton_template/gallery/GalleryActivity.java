/*
 * Shows the device's images grouped by MediaStore bucket and hands the grouping to
 * GalleryPickerAdapter for a two-column grid. onCreate registers the activity in Constants so
 * CropActivity can close it, builds the views, then starts GetGalleryBuckets, which queries
 * MediaStore off the main thread and fills the static userImagesList map (bucket id to photos) and
 * bucketIds list. The adapter receives both once the task ends, even when the query failed. Ads
 * are requested on every resume, and the back button may finish the screen through the
 * interstitial listener.
 */
package com.dorrinia.rememberton_template.gallery;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.ads.WebelinxAdManager;
import com.dorrinia.rememberton_template.helpers.Constants;
import com.dorrinia.rememberton_template.helpers.GlideApp;
import com.dorrinia.rememberton_template.helpers.LocaleHelper;
import com.dorrinia.rememberton_template.helpers.ThemeChanger;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GalleryActivity extends AppCompatActivity implements WebelinxAdManager.InterstitialAdListener, WebelinxAdManager.BannerAdListener {
    /**
     * getData reads columns by their position here: 0 image id, 1 file path, 2 bucket name, 3
     * bucket id, 4 file name; reordering changes which column each field gets.
     */
    public static final String[] projections = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DISPLAY_NAME};

    /**
     * Static, so both collections outlive this activity; bucketIds is only appended to here, so
     * ids from an earlier visit remain.
     */
    public static HashMap<String, List<PhotosModel>> userImagesList = new HashMap<>();
    public static List<String> bucketIds = new ArrayList<>();
    private RecyclerView mRecyclerViewGallery;
    private GalleryPickerAdapter galleryPickerAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    GalleryActivity galleryActivity ;
    Intent mIntent;
    View backBtn ;
    RelativeLayout BannerHolder;
    boolean gotImages = false ;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ThemeChanger.onActivityCreateSetTheme(this);
            setContentView(R.layout.activity_gallery);
        } catch (Exception | OutOfMemoryError e) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        galleryActivity = this ;
        mIntent = new Intent();
        mIntent = getIntent();

        // CropActivity uses this reference to finish the gallery after a successful crop.
        Constants.getInstance().galleryActivity = this ;

        initLayouts();
        initListeners();
        // Must follow initLayouts, because onPostExecute calls galleryPickerAdapter.
        new GetGalleryBuckets().execute();

    }

    @Override
    protected void onResume() {
        super.onResume();
        WebelinxAdManager.INSTANCE.setAppInForeground(true);
        restartAd() ;
    }

    /**
     * Re-registering on every resume matters because other screens, such as CropActivity, install
     * their own listener on the same INSTANCE.
     */
    private void restartAd(){
        WebelinxAdManager.INSTANCE.setInterstitialAdListener(this);
        WebelinxAdManager.INSTANCE.setBannerAdListener(this);
        WebelinxAdManager.INSTANCE.getBanner(this , BannerHolder);
    }


    private void initListeners(){
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When showAd returns true the screen is finished later by
                // onInterstitialStateChanged; when false it goes back at once.
                if (!WebelinxAdManager.INSTANCE.showAd(GalleryActivity.this)) {
                    onBackPressed();
                }
            }
        });
    }

    private void initLayouts() {

        mRecyclerViewGallery = findViewById(R.id.recyclerViewGallery);
        // Two columns per row.
        mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        galleryPickerAdapter = new GalleryPickerAdapter(this);

        mRecyclerViewGallery.setLayoutManager(mLayoutManager);
        mRecyclerViewGallery.setAdapter(galleryPickerAdapter);

        backBtn = findViewById(R.id.backHolder);
        BannerHolder = findViewById(R.id.BannerHolder);
    }


    @Override
    public void onDestroy() {
        try {
            // Clears Glide's memory cache for this context; errors, out of memory included, are
            // only printed.
            GlideApp.get(GalleryActivity.this).clearMemory();
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        super.onDestroy();
        System.gc();
        Runtime.getRuntime().gc();
        // The cast assumes the holder's first child is an AdView; destroying it stops the banner.
        if (BannerHolder != null && BannerHolder.getChildCount() > 0) {
            AdView bannerAdView = (AdView) BannerHolder.getChildAt(0);
            bannerAdView.destroy();
        }
    }

    /**
     * Applies the saved "Language" from the "Locale" preferences, defaulting to "en", before any
     * resource is resolved.
     */
    @Override
    protected void attachBaseContext(Context base) {
        SharedPreferences sp = base.getSharedPreferences("Locale",Context.MODE_PRIVATE);
        String mLang = sp.getString("Language","en");
        super.attachBaseContext(LocaleHelper.wrap(base, mLang));
    }

    @Override
    protected void onPause() {
        super.onPause();
        WebelinxAdManager.INSTANCE.setAppInForeground(false);
    }

    @Override
    public void onInterstitialStateChanged(WebelinxAdManager.InterstitialAdState interstitialAdState) {
        switch (interstitialAdState) {
            // FIRE shows the loading overlay while the interstitial is on its way; the other
            // listed states hide it and close the screen.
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
        WebelinxAdManager.INSTANCE.bannerClick(this  , BannerHolder);
    }

    /**
     * The banner container is made visible only after a banner loads and hidden when loading
     * fails.
     */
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

    /*******************************************************************************************/
    /*******************************************************************************************/
    /************************************All the fetching code**********************************/
    /*******************************************************************************************/
    /*******************************************************************************************/

    private class GetGalleryBuckets extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns null every time and swallows any exception, so onPostExecute always runs and
         * gives the adapter whatever the static collections hold then.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                realFilePaths();
                gotImages = true ;
            } catch (Exception ignored) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            galleryPickerAdapter.setData(userImagesList , bucketIds);
        }
    }

    /**
     * Sorting by datetaken DESC puts the newest images first, both inside each bucket's list and
     * in the order buckets enter bucketIds. If anything throws, the map is reset to empty.
     */
    public void realFilePaths() {
        try {
            if (galleryActivity != null){
                Uri allUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // Same columns in the same order as the static projections that getData indexes
                // into.
                String[] projections = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.DISPLAY_NAME};
                Cursor cursor = null;
                if (allUri != null) {
                    cursor = galleryActivity.getContentResolver().query(allUri, projections, null, null, "datetaken DESC");
                }

                if (cursor != null) {
                    userImagesList = getData(cursor);
                    cursor.close();
                }
            }
        }catch (Exception e){
            userImagesList = new HashMap<>();
        }
    }

    /**
     * Groups rows by bucket id, keeping cursor order. Example: rows A in bucket 7, B in bucket 3,
     * C in bucket 7 give {7: [A, C], 3: [B]}, and bucketIds gains 7 then 3 if neither was there
     * yet. The map is new on each call; bucketIds is the shared static list.
     */
    private HashMap<String, List<PhotosModel>> getData(Cursor cursor) {
        HashMap<String, List<PhotosModel>> imagesByBucket = new HashMap<>();
        String[] projections = GalleryActivity.projections;
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex(projections[4]));
            String folder = cursor.getString(cursor.getColumnIndex(projections[2]));//used only name for bucket
            String bucketId = cursor.getString(cursor.getColumnIndex(projections[3]));//used bucket_id as key
            String datapath = cursor.getString(cursor.getColumnIndex(projections[1]));
            long id = cursor.getLong(cursor.getColumnIndex(projections[0]));
            // The content URI is built from the row's _ID under the external images collection.
            Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            PhotosModel photosModel = new PhotosModel(bucketId, folder, datapath, name, contentUri);

            // Get or create: a bucket's first row starts its list; put stores the same list again
            // on later rows, which changes nothing.
            List<PhotosModel> bucketImages = imagesByBucket.get(bucketId);
            if (bucketImages == null) {
                bucketImages = new ArrayList<>();
            }
            bucketImages.add(photosModel);
            imagesByBucket.put(bucketId, bucketImages);
            // contains() scans the list, so each row costs one pass over the known bucket ids.
            if (!bucketIds.contains(bucketId)) {
                bucketIds.add(bucketId);
            }
        }
        return imagesByBucket;
    }
}
