/*
 * Keeps app-wide Google Mobile Ads state for app-open, interstitial, banner, native and rewarded
 * ads in one singleton. setStartValues must run first, because it opens the lateinit preferences,
 * reads the ads-removed flag, fire rate and placements, and computes the banner width.
 * initAdsAndStartAd then initializes the SDK and starts the app-open load. Loaded ads sit in
 * nullable fields that SDK callbacks set and clear. interstitialIsShow is shared by app-open and
 * interstitial ads, and results reach callers through one listener per ad kind.
 */
package com.dorrinia.rememberton_template.ads

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.dorrinia.rememberton_template.R
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import java.util.Arrays

object WebelinxAdManager {

    //Auto-set the following parameters

    internal var isInterstitialLoaded = false
    /**
     * Number of showAd calls per interstitial shown; read from the fireRate string resource.
     */
    private var fireRate = 1
    /**
     * Counts showAd calls since the last fire; showAd fires when it equals fireRate and then
     * resets it to 0.
     */
    private var fireRateCounter = 0
    /**
     * True while an app-open ad or interstitial is on screen; the full-screen callbacks of both
     * kinds set and clear it.
     */
    internal var interstitialIsShow = false
    /**
     * Result passed to onRewardedVideoEnds; cleared when a rewarded ad starts showing and set by
     * the earned-reward callback during playback.
     */
    internal var isRewardEarned = false
    /**
     * Screen width in dp, used to size the adaptive banner.
     */
    private var bannerWidth = 0

    /**
     * The host must keep this current; while false, showStartAd, showAd and showAdReward show
     * nothing.
     */
    var appInForeground = false
    /**
     * Loaded from preferences in setStartValues; when true, loads are skipped and show calls
     * report NOT_LOADED or return without showing.
     */
    var isAdsRemoved = false

    /**
     * Receives app-open and interstitial events alike, so a LOADED or DISMISSED event does not
     * tell which kind of ad it came from.
     */
    interface InterstitialAdListener {
        fun onInterstitialStateChanged(interstitialAdState: InterstitialAdState)
    }

    /**
     * onNativeLoaded gets true when createNativeAd stores an ad and false when loading fails.
     */
    interface NativeAdListener {
        fun onNativeLoaded(isNativeLoadedSuccessfully: Boolean)
        fun onNativeClicked()
    }

    interface BannerAdListener {
        fun onBannerLoaded()
        fun onBannerFailedToLoad()
        fun onBannerClicked()
    }

    /**
     * onRewardedVideoEnds gets rewardVideoPlacement and whether a reward was earned, once the
     * rewarded ad is dismissed.
     */
    interface RewardAdListener {
        fun onRewardedVideoReady(isLoaded: Boolean)
        fun onRewardedVideoEnds(message: String, completed: Boolean)
    }

    /**
     * lateinit, so any read before setStartValues throws UninitializedPropertyAccessException.
     */
    private lateinit var inAppSharedPreferences: SharedPreferences
    /**
     * When false, showStartAd skips the app-open ad and goes to the start interstitial;
     * setStartValues overwrites it from the isAdOpen boolean resource.
     */
    private var isAdOpen = true

    /**
     * FIRE is sent 1.5 s before an interstitial is shown so the listener can prepare; NOT_LOADED
     * means a show request produced no ad.
     */
    enum class InterstitialAdState {
        INIT, LOADED, SHOWING, DISMISSED, FAILED, NOT_LOADED, ERROR, FIRE
    }

    internal var interstitialAdListener: InterstitialAdListener? = null
    internal var nativeAdListener: NativeAdListener? = null
    internal var bannerAdListener: BannerAdListener? = null
    internal var rewardAdListener: RewardAdListener? = null

    /**
     * Each setter keeps a single listener per ad kind: a new one replaces the old, and null stops
     * callbacks.
     */
    fun setInterstitialAdListener(interstitialAdListener: InterstitialAdListener?) {
        WebelinxAdManager.interstitialAdListener = interstitialAdListener
    }

    fun setNativeAdListener(nativeAdListener: NativeAdListener?) {
        WebelinxAdManager.nativeAdListener = nativeAdListener
    }

    fun setBannerAdListener(bannerAdListener: BannerAdListener?) {
        WebelinxAdManager.bannerAdListener = bannerAdListener
    }

    fun setRewardAdListener(rewardAdListener: RewardAdListener?) {
        WebelinxAdManager.rewardAdListener = rewardAdListener
    }

    private var defaultVideoPlacement = ""
    /**
     * Sent as the message argument of onRewardedVideoEnds.
     */
    internal var rewardVideoPlacement = ""

    /**
     * Prefixes for log lines, all written under TAG.
     */
    internal val BackInterstitialTAG = "Back Interstitial"
    internal val AdOpenTAG = "Ad Open"
    internal val NativeTAG = "Native"
    internal val BannerTAG = "Banner"
    internal val AdMobRewardTAG = "AdMob Reward"

    val TAG = "WebelinxAdManager"

    fun setStartValues(mContext: Context) {

        // The file name is the package name followed by the inapp_shared_pref_name string, so it
        // differs per package.
        inAppSharedPreferences = mContext.getSharedPreferences(
            mContext.packageName + mContext.resources.getString(
                R.string.inapp_shared_pref_name
            ), Context.MODE_PRIVATE)

        // The ads-removed flag is stored under the key held in the no_ads_id string; a missing
        // entry means ads stay on.
        isAdsRemoved = inAppSharedPreferences.getBoolean(mContext.resources.getString(R.string.no_ads_id), false)

        isAdOpen = mContext.resources.getBoolean(R.bool.isAdOpen)
        // toInt throws NumberFormatException unless the resource is a plain integer.
        fireRate = mContext.getString(R.string.fireRate).toInt()

        // Starting one short of fireRate makes the first eligible showAd fire: with fireRate 3 the
        // counter starts at 2, the first call raises it to 3 and fires, then every third call
        // fires.
        fireRateCounter = fireRate - 1

        appInForeground = true
        isRewardEarned = true

        val displayMetrics: DisplayMetrics = mContext.resources.displayMetrics
        // Converts pixels to dp, truncating: 1080 px at density 2.75 gives 392 dp.
        bannerWidth = (displayMetrics.widthPixels / displayMetrics.density).toInt()

        defaultVideoPlacement = mContext.resources.getString(R.string.DefaultVideo)
        rewardVideoPlacement = mContext.resources.getString(R.string.RewardVideo)
    }

    /**
     * Initializes the SDK only when the app ID string is non-empty and ads are not removed; a
     * missing resource is caught and printed, and the app-open load still starts.
     */
    fun initAdsAndStartAd(mContext: Context) {

        try {
            if (mContext.getString(R.string.AdMobAppID).isNotEmpty() && !isAdsRemoved) {
                // The test-device configuration is applied inside the completion callback, so it
                // takes effect only after initialization has finished.
                MobileAds.initialize(mContext) {
                    val testDeviceIds =
                        Arrays.asList("0602E8568CF1FEF31992A4251212C75B", "AAACC4ADD0621BBE3B362643A78FEACB")
                    val configuration = RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build()
                    MobileAds.setRequestConfiguration(configuration)
                }
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }

        if (!isAdsRemoved) {
            // Starts right after initialize returns, without waiting for its completion callback;
            // the result reaches interstitialAdListener as LOADED or ERROR.
            loadAppOpenAd(mContext)
        }
    }

    internal var mAppOpenAd: AppOpenAd? = null
    /**
     * Picks the startup ad: the app-open ad when isAdOpen is set and one is loaded, otherwise the
     * start interstitial if one is held, otherwise NOT_LOADED. Once the app-open path is taken,
     * later states come from showAppOpenAd and its callbacks.
     */
    fun showStartAd(activity: Activity?) {
        if (isAdsRemoved || !appInForeground || activity == null) {
            interstitialAdListener?.onInterstitialStateChanged(InterstitialAdState.NOT_LOADED)
            return
        }

        if (isAdOpen) {
            if (isAppOpenAdReady) {
                showAppOpenAd(activity)
                return
            }
        }

        if (amStartInterstitialAd != null) {
            amStartInterstitialAd?.show(activity)
            return
        }

        interstitialAdListener?.onInterstitialStateChanged(InterstitialAdState.NOT_LOADED)
    }

    private var amStartInterstitialAd: InterstitialAd? = null

    /**
     * Requests one portrait app-open ad; success stores it in mAppOpenAd and failure clears it.
     * Nothing in this object loads another after it is shown or fails, since the only caller is
     * initAdsAndStartAd.
     */
    private fun loadAppOpenAd(mAppContext: Context) {
        val loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                super.onAdLoaded(ad)
                Log.v(TAG, "$AdOpenTAG Loaded")
                mAppOpenAd = ad
                interstitialAdListener?.onInterstitialStateChanged(InterstitialAdState.LOADED)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                mAppOpenAd = null

                Log.v(TAG, "$AdOpenTAG Failed to load: " + loadAdError.code)
                interstitialAdListener?.onInterstitialStateChanged(InterstitialAdState.ERROR)
            }
        }

        AppOpenAd.load(
            mAppContext, mAppContext.getString(R.string.adOpenAM),
            AdManagerAdRequest.Builder().build(),
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            loadCallback
        )
    }

    /**
     * True only between a successful app-open load and that ad's dismissal or failure to show.
     */
    private val isAppOpenAdReady: Boolean
        get() = mAppOpenAd != null

    fun showAppOpenAd(currentActivity: Activity) {
        // interstitialIsShow is shared with the interstitial, so an app-open ad is never shown
        // over one already on screen; the caller then gets NOT_LOADED, as showStartAd promises.
        if (interstitialIsShow || !isAppOpenAdReady) {
            interstitialAdListener?.onInterstitialStateChanged(InterstitialAdState.NOT_LOADED)
            return
        }

        // Both the failure and dismissal callbacks clear mAppOpenAd, so each loaded app-open ad is
        // shown at most once.
        val fullScreenContentCallback: FullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Log.v(TAG, "$AdOpenTAG Failed to show: " + adError.code)
                mAppOpenAd = null
                interstitialIsShow = false
                interstitialAdListener?.onInterstitialStateChanged(InterstitialAdState.FAILED)
            }

            override fun onAdShowedFullScreenContent() {
                Log.v(TAG, "$AdOpenTAG Showed")
                interstitialIsShow = true
                interstitialAdListener?.onInterstitialStateChanged(InterstitialAdState.SHOWING)
            }

            override fun onAdDismissedFullScreenContent() {
                Log.v(TAG, "$AdOpenTAG Dismissed")
                interstitialIsShow = false
                mAppOpenAd = null
                interstitialAdListener?.onInterstitialStateChanged(InterstitialAdState.DISMISSED)
            }
        }
        // Attached just before show so that this showing reports through it.
        mAppOpenAd?.setFullScreenContentCallback(fullScreenContentCallback)
        mAppOpenAd?.show(currentActivity)
    }

    /**
     * isInterstitialLoaded is only ever set to true in this object, so this loads only while no
     * interstitial has loaded yet.
     */
    fun initInterstitialAd(mContext: Context) {
        if (!isInterstitialLoaded) {
            loadAMInterstitial(mContext)
        }
    }

    /**
     * Set by showAd before a reload so repeated calls do not start overlapping loads; cleared when
     * that load succeeds or fails.
     */
    private var startedLoading = false

    internal var amInterstitialAd: InterstitialAd? = null

    /**
     * Loads one interstitial; on success it stores the ad, reports LOADED and attaches callbacks
     * that clear the ad once it fails to show or is dismissed, reloading after dismissal. A load
     * failure only logs and resets state, with no listener event.
     */
    internal fun loadAMInterstitial(mContext: Context) {
        if (isAdsRemoved) return
        InterstitialAd.load(
            mContext, mContext.getString(R.string.interstitialAM), AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {

                    Log.v(TAG, "$BackInterstitialTAG Loaded")

                    isInterstitialLoaded = true
                    startedLoading = false
                    amInterstitialAd = interstitialAd
                    interstitialAdListener?.onInterstitialStateChanged(InterstitialAdState.LOADED)

                    amInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            super.onAdFailedToShowFullScreenContent(adError)
                            interstitialIsShow = false
                            amInterstitialAd = null
                            interstitialAdListener?.onInterstitialStateChanged(InterstitialAdState.FAILED)
                            Log.v(TAG, "$BackInterstitialTAG Failed to show: " + adError.code)
                        }

                        override fun onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent()
                            interstitialIsShow = true
                            interstitialAdListener?.onInterstitialStateChanged(InterstitialAdState.SHOWING)
                            Log.v(TAG, "$BackInterstitialTAG Showed")
                        }

                        override fun onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent()
                            // The reload is asynchronous, so its onAdLoaded runs after this
                            // callback returns and sets amInterstitialAd again after the null
                            // assignment below.
                            loadAMInterstitial(mContext)
                            interstitialIsShow = false
                            amInterstitialAd = null
                            interstitialAdListener?.onInterstitialStateChanged(InterstitialAdState.DISMISSED)
                            Log.v(TAG, "$BackInterstitialTAG Dismissed")
                        }
                    }
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    Log.v(TAG, "$BackInterstitialTAG Failed to load: " + loadAdError.code)
                    amInterstitialAd = null
                    interstitialIsShow = false
                    startedLoading = false
                }
            }
        )
    }

    /**
     * Called where an interstitial may appear; returns true only when one is scheduled. With
     * fireRate 2 the counter starts at 1: the first call makes it 2 and fires, the second makes it
     * 1 and returns false, the third fires again. Calls made while an ad is showing do not advance
     * the counter.
     */
    fun showAd(activity: Activity): Boolean {

        if (isAdsRemoved || !appInForeground) {
            interstitialAdListener?.onInterstitialStateChanged(InterstitialAdState.NOT_LOADED)
            return false
        }
        if (isInterstitialLoaded) {
            if (!interstitialIsShow) {
                fireRateCounter++
                if (fireRate == fireRateCounter) {
                    fireRateCounter = 0
                    if (amInterstitialAd != null) {
                        interstitialAdListener?.onInterstitialStateChanged(InterstitialAdState.FIRE)
                        // The 1.5 s delay lets the listener handle FIRE first. The field is read
                        // when the delay ends, so if the ad was cleared meanwhile the ?. call
                        // shows nothing even though true was returned.
                        Handler(Looper.getMainLooper()).postDelayed({
                            amInterstitialAd?.show(activity)
                        }, 1500)
                        return true
                    } else {
                        // Only one reload starts; calls made while it runs return false with no
                        // NOT_LOADED event. The counter was already reset, so the next fire waits
                        // a full cycle.
                        if (startedLoading) return false
                        startedLoading = true
                        loadAMInterstitial(activity)
                    }
                }
            }
        } else {
            // Before any interstitial has loaded, each call tries a load and leaves the counter
            // unchanged.
            initInterstitialAd(activity)
        }
        interstitialAdListener?.onInterstitialStateChanged(InterstitialAdState.NOT_LOADED)
        return false
    }

    /**
     * Builds a fresh AdView; when ads are removed it comes back empty, with no unit, size or
     * request, and the callers still add it to the layout.
     */
    private fun loadBanner(activity: Activity): AdView {
        val mAdView = AdView(activity)
        if (!isAdsRemoved) {
            mAdView.adUnitId = activity.resources.getString(R.string.bannerAM)

            // Anchored adaptive size for the current orientation, at the dp width computed in
            // setStartValues.
            val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, bannerWidth)
            mAdView.setAdSize(adSize)

            mAdView.adListener = object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    Log.v(TAG, "$BannerTAG failed to load: " + loadAdError.code)
                    bannerAdListener?.onBannerFailedToLoad()
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    Log.v(TAG, "$BannerTAG Clicked")
                    bannerAdListener?.onBannerClicked()
                }

                override fun onAdLoaded() {
                    super.onAdLoaded()
                    Log.v(TAG, "$BannerTAG Loaded")
                    // Checked again because the flag may have turned true while the request was in
                    // flight.
                    if (!isAdsRemoved) {
                        bannerAdListener?.onBannerLoaded()
                    }
                }
            }

            val adRequest: AdRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
        }

        return mAdView
    }

    /**
     * Replaces the holder's contents with a newly loaded banner, destroying the old one first when
     * child 0 is an AdView.
     */
    fun getBanner(activity: Activity?, bannerHolder: RelativeLayout?) {
        if (bannerHolder != null && activity != null) {
            (bannerHolder.getChildAt(0) as? AdView)?.destroy()
            bannerHolder.removeAllViews()
            bannerHolder.addView(loadBanner(activity))
        }
    }

    /**
     * Same replacement as getBanner, but only when the holder already has a child, and that child
     * must be an AdView because it is cast directly.
     */
    fun bannerClick(activity: Activity?, bannerHolder: RelativeLayout?) {
        if (bannerHolder != null && bannerHolder.childCount > 0 && activity != null) {
            (bannerHolder.getChildAt(0) as AdView).destroy()
            bannerHolder.removeAllViews()
            bannerHolder.addView(loadBanner(activity))
        }
    }

    internal var nativeAd: NativeAd? = null

    /**
     * Loads one native ad for the given unit ID into nativeAd and reports the result to
     * nativeAdListener; showNativeAD reads the stored ad later.
     */
    fun createNativeAd(mContext: Context, nativeID: String) {

        if (isAdsRemoved) return

        val builder: AdLoader.Builder =
            AdLoader.Builder(mContext, nativeID)
        builder.forNativeAd { nAd ->
            if (isAdsRemoved) {
                nativeAd = null
            } else {
                Log.v(TAG, "$NativeTAG Loaded")
                nativeAd = nAd
                nativeAdListener?.onNativeLoaded(true)
            }
        }

        val adOptions: NativeAdOptions =
            NativeAdOptions.Builder()
                .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                .build()

        builder.withNativeAdOptions(adOptions)

        val adLoader: AdLoader = builder.withAdListener(object : AdListener() {
            override fun onAdClicked() {
                super.onAdClicked()
                nativeAdListener?.onNativeClicked()
                Log.v(TAG, "$NativeTAG Clicked")
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                Log.v(TAG, "$NativeTAG Failed to load: " + loadAdError.code)
                nativeAd = null
                nativeAdListener?.onNativeLoaded(false)
            }
        }).build()

        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Binds the stored native ad into the given view and makes that view the layout's only child.
     * With no view or no ad it hides the layout and returns false; with a null layout it returns
     * false and touches nothing.
     */
    fun showNativeAD(nativeAdView: NativeAdView?, nativeRelativeLayout: RelativeLayout?): Boolean {

        if (nativeRelativeLayout == null) {
            return false
        }

        if (nativeAdView == null || nativeAd == null) {
            nativeRelativeLayout.visibility = View.GONE
            return false
        }

        // These ids must exist in nativeAdView's layout, and headline, body and call-to-action
        // must be TextViews for the casts below.
        nativeAdView.headlineView = nativeAdView.findViewById(R.id.contentad_headline)
        nativeAdView.mediaView = nativeAdView.findViewById(R.id.contentad_image)
        nativeAdView.bodyView = nativeAdView.findViewById(R.id.contentad_body)
        nativeAdView.callToActionView = nativeAdView.findViewById(R.id.contentad_call_to_action)

        (nativeAdView.headlineView as TextView).text = reformatText(nativeAd?.headline, 30)
        (nativeAdView.bodyView as TextView).text = reformatText(nativeAd?.body, 90)
        (nativeAdView.callToActionView as TextView).text = reformatText(nativeAd?.callToAction, 15)

        // Non-null because of the check above, provided nothing clears nativeAd in between.
        nativeAdView.setNativeAd(nativeAd!!)
        nativeRelativeLayout.removeAllViews()
        nativeRelativeLayout.visibility = View.VISIBLE
        nativeRelativeLayout.addView(nativeAdView)
        Log.v(TAG, "$NativeTAG Showed View")

        return true
    }

    /**
     * Returns "" for null, the text unchanged when it fits, otherwise the first max characters
     * plus "...": "Download now" with max 8 gives "Download...".
     */
    private fun reformatText(mainS: String?, max: Int): String {
        var main = ""

        if (mainS != null) {
            main = mainS
            if (main.length > max) {
                main = main.subSequence(0, max).toString() + "..."
            }
        }

        return main
    }

    internal var mRewardedAdMobVideoAd: RewardedAd? = null

    /**
     * Loads one rewarded ad and attaches callbacks that clear it on show, on failure to show and
     * on dismissal, each scheduling a reload after 60 s. A load failure only logs and clears the
     * field; no retry is scheduled.
     */
    fun loadAdMobRewardAd(mContext: Context) {

        if (isAdsRemoved) return

        val adRequest: AdRequest = AdRequest.Builder().build()

        RewardedAd.load(
            mContext, mContext.getString(R.string.rewardedVideoAM), adRequest,
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(rewardedVideoAd: RewardedAd) {
                    mRewardedAdMobVideoAd = rewardedVideoAd

                    Log.v(TAG, "$AdMobRewardTAG Loaded")

                    mRewardedAdMobVideoAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdShowedFullScreenContent() {
                            Log.v(TAG, "$AdMobRewardTAG Showed")
                            // Clearing on show makes checkIfRewardIsReady false during playback,
                            // and the reset means only a reward earned in this showing counts.
                            mRewardedAdMobVideoAd = null
                            isRewardEarned = false
                            waitToLoadNewAdMobRewardAd(mContext)
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            Log.v(TAG, "$AdMobRewardTAG Failed To Show +" + adError.code)
                            mRewardedAdMobVideoAd = null
                            isRewardEarned = false
                            waitToLoadNewAdMobRewardAd(mContext)
                        }

                        override fun onAdDismissedFullScreenContent() {
                            Log.v(TAG, "$AdMobRewardTAG Dismissed")
                            // Reported before isRewardEarned is reset, so the listener sees
                            // whether the earned-reward callback ran during this ad.
                            rewardAdListener?.onRewardedVideoEnds(rewardVideoPlacement, isRewardEarned)
                            mRewardedAdMobVideoAd = null
                            isRewardEarned = false
                            waitToLoadNewAdMobRewardAd(mContext)
                        }
                    }
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.v(TAG, "$AdMobRewardTAG Failed To Load +" + adError.code)
                    mRewardedAdMobVideoAd = null
                }
            }
        )
    }

    /**
     * The earned-reward listener sets isRewardEarned; when no ad is loaded the ?. call does
     * nothing and nothing is logged.
     */
    fun showAdMobRewardAd(activity: Activity?) {
        if (activity != null && !isAdsRemoved) {
            mRewardedAdMobVideoAd?.show(activity,
                OnUserEarnedRewardListener {
                    Log.v(TAG, "$AdMobRewardTAG Earned Reward")
                    isRewardEarned = true
                })
        } else {
            Log.v(TAG, "$AdMobRewardTAG rewarded ad wasn't ready")
        }
    }

    /**
     * Waits 60 s and then calls loadAdMobRewardAd; ticks every 30 s are ignored. CountDownTimer
     * posts to the Looper of the thread that creates it, so this must run on a thread with a
     * Looper, such as the main thread.
     */
    internal fun waitToLoadNewAdMobRewardAd(context: Context) {
        object : CountDownTimer(60000, 30000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                loadAdMobRewardAd(context)
            }
        }.start()
    }

    /**
     * False whenever ads are removed, otherwise whether a rewarded ad is held.
     */
    fun checkIfRewardIsReady(): Boolean {
        return if (isAdsRemoved) false else isAdMobRewardLoaded()
    }

    fun isAdMobRewardLoaded(): Boolean {
        return mRewardedAdMobVideoAd != null
    }

    /**
     * Shows only when the app is in the foreground, ads are not removed and a rewarded ad is
     * loaded; otherwise it returns with no callback, so callers check checkIfRewardIsReady first.
     */
    fun showAdReward(activity: Activity?) {
        if (activity == null) return
        if (isAdsRemoved || !appInForeground || mRewardedAdMobVideoAd == null || !isAdMobRewardLoaded()) {
            return
        }
        showAdMobRewardAd(activity)
    }
}
