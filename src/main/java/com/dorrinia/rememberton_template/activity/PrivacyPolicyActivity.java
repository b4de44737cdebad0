/*
 * Shows the privacy policy text and link as clickable text, using the saved theme and language.
 * The back button first asks the ad manager to show an interstitial. If none is shown it goes back
 * at once; otherwise the screen closes when the ad reports NOT_LOADED, FAILED or DISMISSED. The
 * listener is registered again on each resume, because MainActivity also sets itself as
 * interstitial listener.
 */
package com.dorrinia.rememberton_template.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.ads.WebelinxAdManager;
import com.dorrinia.rememberton_template.helpers.LocaleHelper;
import com.dorrinia.rememberton_template.helpers.ThemeChanger;

public class PrivacyPolicyActivity extends AppCompatActivity implements WebelinxAdManager.InterstitialAdListener{

    //Layout Variables
    Dialog noNetworkDialog;
    View backBtn;

    // ---------------------- Activity LifeCycle Methods  ---------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme and locale must come before setContentView. Any failure shows a toast and closes
        // the screen.
        try {
            ThemeChanger.onActivityCreateSetTheme(this);
            LocaleHelper.setAppLocale(this);
            setContentView(R.layout.activity_privacy_policy);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        } catch (OutOfMemoryError oom) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        TextView privacyText = findViewById(R.id.txtPrivacyPolicyBody);
        // LinkMovementMethod makes the links in both text views respond to taps.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());

        TextView privacyLink = findViewById(R.id.txtPrivacyPolicyLink);
        privacyLink.setMovementMethod(LinkMovementMethod.getInstance());

        backBtn = findViewById(R.id.discardBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showAd returns false when it shows no ad, and the screen then goes back
                // immediately.
                if(!WebelinxAdManager.INSTANCE.showAd(PrivacyPolicyActivity.this)) {
                    onBackPressed();
                }
            }
        });
    }

    private void showNoNetworkDialog(){
        noNetworkDialog=new Dialog(this , R.style.NoNetworkDialogTheme);
        noNetworkDialog.setContentView(R.layout.no_network_dialog);
        noNetworkDialog.setCancelable(false);
        try {
            noNetworkDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void dismissNoNetworkDialog(){
        if(  noNetworkDialog != null){
            noNetworkDialog.dismiss();
        }
    }

    // ---------------------- Activity LifeCycle Methods  -------------------------
    @Override
    protected void onPause(){
        super.onPause();
        WebelinxAdManager.INSTANCE.setAppInForeground(false);
    }
    @Override
    protected void onResume(){
        super.onResume();
        // Marks the app as in the foreground and takes over interstitial callbacks while this
        // screen is resumed.
        WebelinxAdManager.INSTANCE.setAppInForeground(true);
        WebelinxAdManager.INSTANCE.setInterstitialAdListener(this);
    }
    //Wrap Context With Selected Language
    @Override
    protected void attachBaseContext(Context newBase) {

        // Applies the saved language, or "en" by default, before the activity's resources are
        // created.
        SharedPreferences prefs = newBase.getSharedPreferences("Locale", Context.MODE_PRIVATE);
        super.attachBaseContext(LocaleHelper.wrap(newBase, prefs.getString("Language", "en")));

    }

    @Override
    public void onInterstitialStateChanged(WebelinxAdManager.InterstitialAdState interstitialAdState) {
        // FIRE shows the loading overlay. Every end state hides the overlay and closes the screen.
        switch (interstitialAdState) {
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
