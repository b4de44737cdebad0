/*
 * Splash screen that shows an animated logo and spinner while a pausable countdown runs. At the
 * same time it creates the in-app billing manager, and the billing result starts ad loading unless
 * the no-ads purchase flag is stored. The interstitial listener records when the start ad has
 * loaded. The timer shows that ad once it is loaded and more than three seconds have passed, or
 * unconditionally when the countdown ends. When the ad finishes, fails or is unavailable,
 * startNewActivity opens MainActivity exactly once. Back presses are ignored, and onPause/onResume
 * pause and resume the countdown.
 */
package com.dorrinia.rememberton_template.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.ads.WebelinxAdManager;
import com.dorrinia.rememberton_template.helpers.CountDownTimer;
import com.dorrinia.rememberton_template.helpers.LocaleHelper;
import com.dorrinia.rememberton_template.helpers.ThemeChanger;
import com.dorrinia.rememberton_template.inapp.InAppManager;

public class LoadingActivity extends AppCompatActivity implements InAppManager.InAppConnectionListener, WebelinxAdManager.InterstitialAdListener {

    /**
     * Helper timer with pause and resume support, used so a backgrounded splash does not lose its
     * remaining time.
     */
    CountDownTimer mCountDownTimer;

    /**
     * Milliseconds left, updated on every tick so a restarted timer can continue from it.
     */
    long currLoadingTime;
    long initialLoadingTime;
    /**
     * Cleared when no start ad is available, which makes the next onResume open MainActivity
     * instead of resuming the countdown.
     */
    boolean showAppStart = true;
    boolean startAdLoaded;
    /**
     * Set on pause and cleared on resume, so the countdown is only resumed after an actual pause.
     */
    boolean resumeCounter = true;
    /**
     * Guards startNewActivity so MainActivity is launched only once, even if both the ad callback
     * and onResume call it.
     */
    boolean startedActivity = false;


    ImageView logoImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ThemeChanger.onActivityCreateSetTheme(this);
            LocaleHelper.setAppLocale(LoadingActivity.this);
            setContentView(R.layout.activity_loading);
        } catch (final Exception | OutOfMemoryError e) {
            Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        WebelinxAdManager.INSTANCE.setInterstitialAdListener(this);
        initLayouts();
        startAdLoaded = false;

        // The constructor is expected to register the singleton that getInstance returns below.
        new InAppManager(LoadingActivity.this, this);
        if (InAppManager.getInstance() != null) {
            InAppManager.getInstance().setInAppConnectionListener(this);
            // When a billing result is already available, it is passed straight to
            // connectionStatus, with 0 taken as success.
            if (InAppManager.getInstance().getBillingResponseCode() != 99) {
                connectionStatus(InAppManager.getInstance().getBillingResponseCode() == 0);

            }
        }
        // The initial duration is kept separately so that onTick can measure elapsed time against
        // it.
        currLoadingTime = getResources().getInteger(R.integer.loadingTime);
        initialLoadingTime = currLoadingTime;
        startTimer();

        // Setup progress bar animation and start it.
        ProgressBar pb = findViewById(R.id.progressBar);
        pb.startAnimation(createRotationObject());
        inAppReview();
    }

    private void inAppReview() {
        SharedPreferences sp = getSharedPreferences(getPackageName() + getString(R.string.inAppReviewSP), MODE_PRIVATE);
        // Launch counter: each start adds one, and on every fifth launch (5, 10, 15…) the "review
        // shown" flag is reset to false.
        int currCount = sp.getInt(getString(R.string.inAppReviewCountKey), 0) + 1;
        sp.edit().putInt(getString(R.string.inAppReviewCountKey), currCount).apply();
        if (currCount % 5 == 0) {
            // request review next time if 5th, 10th, 15th etc time.
            sp.edit().putBoolean(getString(R.string.inAppReviewShownKey), false).apply();
        }
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Create Rotation Animation
     *
     * @return RotateAnimation Animation for rotating the view.
     */
    private RotateAnimation createRotationObject() {

        // Rotates a full turn about the view's centre every 750 ms with constant speed, repeating
        // forever.
        final RotateAnimation rotateAnim = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);

        rotateAnim.setDuration(1L * 750);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.setRepeatCount(Animation.INFINITE);

        return rotateAnim;
    }

    private void startTimer() {

        try {
            // Ticks every 250 ms; the start ad is shown early once more than 3000 ms have elapsed
            // and it has loaded. For example, with initialLoadingTime 8000, the first tick that
            // reports under 5000 ms remaining triggers it.
            mCountDownTimer = new CountDownTimer(currLoadingTime, 250) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.v("LoadingTime", "Time = " + millisUntilFinished);
                    currLoadingTime = millisUntilFinished;
                    if (initialLoadingTime > millisUntilFinished + 3000 && startAdLoaded)
                        showStartAd();
                }

                @Override
                public void onFinish() {
                    destroyTimer();

                    // When the countdown ends, the start ad is requested regardless of whether it
                    // loaded; the ad manager's callback then leads on to MainActivity.
                    WebelinxAdManager.INSTANCE.showStartAd(LoadingActivity.this);
                }
            }.start();
        } catch (ArithmeticException ae) {
            // Fallback when creating or starting the main timer throws ArithmeticException: it
            // waits one second and then requests the start ad in the same way.
            new CountDownTimer(1000, 500) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    destroyTimer();
                    WebelinxAdManager.INSTANCE.showStartAd(LoadingActivity.this);

                }
            }.start();
        }
    }

    private void initLayouts() {
        logoImg = findViewById(R.id.logo);
        ObjectAnimator logoFadeAnim = ObjectAnimator.ofFloat(logoImg, "alpha", 0, 1);
        logoFadeAnim.setDuration(getResources().getInteger(R.integer.fade_anim_time));
        logoFadeAnim.start();
    }

    public void startNewActivity() {

        if (!startedActivity) {
            destroyTimer();
            resumeCounter = false;
            //Start activity
            Intent i = new Intent(LoadingActivity.this, MainActivity.class);
            startActivity(i);
            startedActivity = true;
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        SharedPreferences sp = newBase.getSharedPreferences("Locale",
                Activity.MODE_PRIVATE);
        String lang = sp.getString("Language", "en");
        super.attachBaseContext(LocaleHelper.wrap(newBase, lang));

    }

    private void showStartAd() {
        // Cancels the countdown first so that onFinish cannot request the ad a second time.
        destroyTimer();
        resumeCounter = false;
        WebelinxAdManager.INSTANCE.showStartAd(LoadingActivity.this);
    }

    private void destroyTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebelinxAdManager.INSTANCE.setAppInForeground(true);
        // After a pause, a paused timer continues; if the timer was already destroyed, a new 2000
        // ms countdown starts, and a loaded ad may then show on its first tick when
        // initialLoadingTime exceeds 5000.
        if (showAppStart && resumeCounter) {
            resumeCounter = false;
            if (mCountDownTimer != null && mCountDownTimer.isPaused())
                mCountDownTimer.resume();
            else if (mCountDownTimer == null) {
                currLoadingTime = 2000;
                startTimer();
            }
        } else {
            startNewActivity();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        WebelinxAdManager.INSTANCE.setAppInForeground(false);
        if (mCountDownTimer != null)
            mCountDownTimer.pause();
        resumeCounter = true;

    }

    @Override
    public void connectionStatus(boolean b) {
        // Starts ads unless the no-ads purchase flag is stored, then re-registers this listener,
        // since ad initialisation may replace it.
        if (!getSharedPreferences(getPackageName() + getString(R.string.inapp_shared_pref_name), Context.MODE_PRIVATE).getBoolean(getResources().getString(R.string.no_ads_id), false)) {
            WebelinxAdManager.INSTANCE.initAdsAndStartAd(getApplicationContext());
            WebelinxAdManager.INSTANCE.setInterstitialAdListener(this);
        }
        if (!b)
            Toast.makeText(this, getResources().getString(R.string.inapp_connection_failed), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInterstitialStateChanged(WebelinxAdManager.InterstitialAdState interstitialAdState) {
        switch (interstitialAdState) {
            case FIRE:
                findViewById(R.id.interstitial_loader).setVisibility(View.VISIBLE);
                break;
            case LOADED:

                startAdLoaded = true;
                break;
            // NOT_LOADED clears both flags and deliberately falls through, so it also hides the
            // loader and opens MainActivity.
            case NOT_LOADED:
                showAppStart = false;
                startAdLoaded = false;
            case FAILED:
            case ERROR:
            case DISMISSED:
                findViewById(R.id.interstitial_loader).setVisibility(View.GONE);
                startNewActivity();
                break;
        }
    }
}
