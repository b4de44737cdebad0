/*
 * Lets the user choose an event icon and a tint colour, previews the pair, and saves both as
 * positions in SharedPreferences. The stored positions are read first and handed to the two grid
 * adapters and the preview. The public setIconPicked and setColorPicked change the preview and the
 * pending positions, which are written only when Save is pressed. Leaving through either button
 * first offers WebelinxAdManager an interstitial: the screen closes when the interstitial ends or
 * fails, or at once by back navigation when showAd returns false. A banner is requested into a
 * holder on each resume.
 */
package com.dorrinia.rememberton_template.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrinia.rememberton_template.ApplicationClass;
import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.adapter.ColorPickerAdapter;
import com.dorrinia.rememberton_template.adapter.IconAdapter;
import com.dorrinia.rememberton_template.ads.WebelinxAdManager;
import com.dorrinia.rememberton_template.helpers.GlideApp;
import com.dorrinia.rememberton_template.helpers.LocaleHelper;
import com.dorrinia.rememberton_template.helpers.ThemeChanger;
import com.google.android.gms.ads.AdView;

public class IconPickerActivity extends AppCompatActivity implements View.OnClickListener, WebelinxAdManager.InterstitialAdListener,WebelinxAdManager.BannerAdListener {
    private ImageView iconPreView;
    private IconAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;

    private RecyclerView colorRV;
    private RecyclerView.LayoutManager colorManager;
    private ColorPickerAdapter colorPickerAdapter;

    private View btnBack, btnSave;
    private SharedPreferences iconSharedPref;
    /**
     * These are the pending choices: loaded in initData, changed by the public setters, and
     * written back only on save.
     */
    private int iconPos;
    private int iconColorPos;
    private int[] arrayColor;
    RelativeLayout BannerHolder;


    Dialog noNetworkDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try{
            ThemeChanger.onActivityCreateSetTheme(this);
            LocaleHelper.setAppLocale(this);
            setContentView(R.layout.activity_icon_picker);

        }catch (Exception | OutOfMemoryError e){
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            this.finish();
            return;
        }

        // initData must come first, because initLayout passes the stored positions and the colour
        // array to the adapters, and initColor indexes arrayColor with iconColorPos.
        initData();
        initLayout();
        initListeners();

        initColor();
        // The ad height is in dp and is turned into pixels with the screen density. For example,
        // 50 dp at density 2.75 gives 137.5, which Math.round makes 138 px. The holder then keeps
        // its space whether the banner loads or not.
        BannerHolder.getLayoutParams().height = Math.round(ApplicationClass.getAdSize().getHeight() * getResources().getDisplayMetrics().density);
    }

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

    @Override
    public void onDestroy() {
        try{
            GlideApp.get(this).clearMemory();
        }catch (Exception | OutOfMemoryError e){
            e.printStackTrace();
        }
        super.onDestroy();
        setResult(RESULT_OK);

        // The holder's first child is cast to AdView and destroyed, so the banner releases its
        // resources.
        if(BannerHolder!=null && BannerHolder.getChildCount() > 0) {
            // Call the AdView's destroy() method
            ((AdView)BannerHolder.getChildAt(0)).destroy();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        WebelinxAdManager.INSTANCE.setAppInForeground(false);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listeners are registered again on every resume so ad callbacks reach this instance,
        // and then a banner is requested. onPause reports the app as no longer in the foreground.
        WebelinxAdManager.INSTANCE.setAppInForeground(true);
        WebelinxAdManager.INSTANCE.setInterstitialAdListener(this);
        WebelinxAdManager.INSTANCE.setBannerAdListener(this);
        WebelinxAdManager.INSTANCE.getBanner(this,BannerHolder);

    }

    private void initData() {
        // The preferences file is named after the package plus ".Icon". Missing keys default to
        // position 0 for both the icon and the colour.
        iconSharedPref = getSharedPreferences(getPackageName() + ".Icon", MODE_PRIVATE);
        iconColorPos = iconSharedPref.getInt("IconColorPos", 0);
        iconPos = iconSharedPref.getInt("IconPosition", 0);
        arrayColor = getResources().getIntArray(R.array.icons_color);
    }

    private void initColor() {
        // The drawable is looked up by name, so position 3 resolves event_icon_3. SRC_IN tints
        // only the icon's opaque pixels with the chosen colour, so iconColorPos must index within
        // arrayColor.
        @SuppressLint("DiscouragedApi") int iconId = getResources().getIdentifier("event_icon_" + iconPos, "drawable", getPackageName());
        iconPreView.setImageResource(iconId);
        iconPreView.setColorFilter(arrayColor[iconColorPos], android.graphics.PorterDuff.Mode.SRC_IN);
    }

    private void initListeners() {
        btnBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    private void initLayout() {
        iconPreView = findViewById(R.id.iconPreView);
        btnBack = findViewById(R.id.discardBtn);
        btnSave = findViewById(R.id.saveBtn);

        mRecyclerView = findViewById(R.id.recyclerViewIconsPick);
        mRecyclerView.setHasFixedSize(true);
        // Icons use a four-column grid; colours use a grid with span count two.
        mLayoutManager = new GridLayoutManager(this,4);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new IconAdapter(this, iconPos);
        mRecyclerView.setAdapter(mAdapter);

        colorRV = findViewById(R.id.recyclerViewColorPick);
        colorRV.setHasFixedSize(true);
        colorManager = new GridLayoutManager(this, 2);
        colorRV.setLayoutManager(colorManager);
        colorPickerAdapter = new ColorPickerAdapter(this, arrayColor, iconColorPos);
        colorRV.setAdapter(colorPickerAdapter);
        BannerHolder = findViewById(R.id.BannerHolder);

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // get the chosen language from the SharedPreferences
        Context appContext;
        SharedPreferences localeSharedPref = newBase.getSharedPreferences("Locale", Context.MODE_PRIVATE);
        String language = localeSharedPref.getString("Language", "en");
        appContext = LocaleHelper.wrap(newBase, language);
        super.attachBaseContext(appContext);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.discardBtn:
                // When showAd returns false, the screen leaves through back navigation at once.
                // Otherwise it stays until onInterstitialStateChanged finishes it on a not-loaded,
                // failed or dismissed state.
                if(!WebelinxAdManager.INSTANCE.showAd(this))
                    onBackPressed();
                break;
            case R.id.saveBtn:
                // Both positions are written with apply, which saves in the background, and then
                // the screen leaves the same way as on discard.
                SharedPreferences.Editor editor = iconSharedPref.edit();
                editor.putInt("IconColorPos", iconColorPos);
                editor.putInt("IconPosition", iconPos);
                editor.apply();
                if(!WebelinxAdManager.INSTANCE.showAd(this))
                    onBackPressed();
                break;
        }
    }

    /**
     * Nothing is persisted here: the preview changes at once, and the position waits for Save.
     */
    public void setIconPicked(int position) {
        @SuppressLint("DiscouragedApi") int iconId = getResources().getIdentifier("event_icon_" + position, "drawable", getPackageName());
        iconPreView.setImageResource(iconId);
        this.iconPos = position;
    }

    public void setColorPicked(int position) {
        iconColorPos = position;
        iconPreView.setColorFilter(arrayColor[position], android.graphics.PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onInterstitialStateChanged(@NonNull WebelinxAdManager.InterstitialAdState interstitialAdState) {
        // FIRE shows the loader while the interstitial starts. States not listed here leave the
        // screen as it is.
        switch (interstitialAdState){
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
        WebelinxAdManager.INSTANCE.bannerClick(this,BannerHolder);

    }

    @Override
    public void onBannerLoaded() {
        if(BannerHolder!=null)
            BannerHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBannerFailedToLoad() {
        if(BannerHolder!=null)
            BannerHolder.setVisibility(View.GONE);
    }
}
