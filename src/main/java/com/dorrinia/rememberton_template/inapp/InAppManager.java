/*
 * Wraps the Play Billing client as a process-wide singleton. The constructor registers itself as
 * the static instance and connects; once setup succeeds, it loads product details and the
 * purchases already owned. Purchases from either source go through updateSP, which records
 * ownership in shared preferences keyed by product id, removes ads for the bundle or no-ads
 * products, acknowledges the purchase, and then lets checkStuff lock or unlock themes in a
 * separate preferences file. The finishedLoading flag, set only when beginPurchase launches a
 * flow, limits the result toast to purchases the user just made. destroy ends the connection and
 * clears the instance.
 */
package com.dorrinia.rememberton_template.inapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.dorrinia.rememberton_template.R;
import com.dorrinia.rememberton_template.ads.WebelinxAdManager;
import com.dorrinia.rememberton_template.helpers.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public class InAppManager {

    /**
     * Set by the constructor and cleared by destroy, so getInstance returns null before the first
     * construction and after destroy.
     */
    public static InAppManager instance;
    private Context mContext;
    private Activity mActivity;
    private SharedPreferences inAppSharedPreferences;
    int billingResponseCode;
    private BillingClient billingClient;
    private boolean isBillingClientConnected;
    /**
     * True between launching a billing flow and the next acknowledgement response; purchases
     * restored at startup are acknowledged while it is false, so they show no toast.
     */
    boolean finishedLoading;
    private InAppConnectionListener inAppConnectionListener;
    /**
     * Product details in the order of in_app_ids, handed by reference to the adapter.
     */
    private ArrayList<SkuDetails> skuDetailsArrayList;
    private AcknowledgePurchaseParams acknowledgePurchaseParams;
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;
    private ArrayList<String> inAppIDsList;

    public void setInAppConnectionListener(InAppConnectionListener inAppConnectionListener) {
        this.inAppConnectionListener = inAppConnectionListener;
    }

    public InAppManager(Context context, Activity activity) {
        instance = this;
        // Stays 99 until onBillingSetupFinished stores the code reported by setup.
        billingResponseCode = 99;
        mContext = context;
        mActivity = activity;
        inAppIDsList = new ArrayList<String>(Arrays.asList(mContext.getResources().getStringArray(R.array.in_app_ids)));
        isBillingClientConnected = false;
        finishedLoading = false;
        skuDetailsArrayList = new ArrayList<>();

        inAppSharedPreferences = mContext.getSharedPreferences(mContext.getPackageName() + mContext.getResources().getString(R.string.inapp_shared_pref_name), 0);

        acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                // Clearing the flag first means one launched flow produces at most one toast, even
                // when several acknowledgements come back.
                if (finishedLoading) {
                    finishedLoading = false;
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.purchase_successful), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.purchase_unsuccessful), Toast.LENGTH_LONG).show();
                    }
                }
            }
        };

        buildClient();

    }

    public static InAppManager getInstance() {
        return instance;
    }

    private void buildClient() {
        billingClient = BillingClient.newBuilder(mActivity)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                        // Cancelled or failed flows change nothing here; each delivered purchase
                        // is recorded and acknowledged by updateSP.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {

                            Iterator itr = purchases.iterator();
                            while (itr.hasNext()) {
                                Purchase purchase = (Purchase) itr.next();
                                updateSP(purchase);
                            }
                        }
                    }
                }).enablePendingPurchases().build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                billingResponseCode = billingResult.getResponseCode();
                // Details and purchases are queried only when setup succeeds, while the listener
                // is told the result either way.
                isBillingClientConnected = billingResponseCode == BillingClient.BillingResponseCode.OK;
                if (isBillingClientConnected) {
                    initSkuDetailsResponse();
                    queryPurchases();
                }
                if (inAppConnectionListener != null) {
                    inAppConnectionListener.connectionStatus(isBillingClientConnected);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The listener, if set, is told the connection is down.
                isBillingClientConnected = false;
                if (inAppConnectionListener != null) {
                    inAppConnectionListener.connectionStatus(isBillingClientConnected);
                }
            }
        });

    }

    /**
     * Requests details for every id in in_app_ids and appends the matches to skuDetailsArrayList
     * in the order of that array, so index i lines up with adapter row i as long as every id is
     * returned.
     */
    private void initSkuDetailsResponse() {
        SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder();
        paramsBuilder
                .setSkusList(inAppIDsList)
                .setType(BillingClient.SkuType.INAPP);

        if (billingClient != null && billingClient.isReady()) {
            billingClient.querySkuDetailsAsync(paramsBuilder.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult,
                                                         List<SkuDetails> skuDetailsList) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                                ArrayList<SkuDetails> tempList = new ArrayList<>(skuDetailsList);

                                // Matching is case-insensitive, the first matching detail is
                                // taken, and an id the store does not return is skipped.
                                for (String aString : mContext.getResources().getStringArray(R.array.in_app_ids)) {
                                    for (int i = 0; i < tempList.size(); i++) {
                                        if (aString.equalsIgnoreCase(tempList.get(i).getSku())) {
                                            skuDetailsArrayList.add(tempList.get(i));
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
            );
        }
    }

    /**
     * Reads the client's cached purchases synchronously and passes each to updateSP, which also
     * acknowledges the purchased ones.
     */
    private void queryPurchases() {
        if (billingClient != null && billingClient.isReady()) {
            Purchase.PurchasesResult queryPurchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            if (queryPurchases.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Iterator itr = queryPurchases.getPurchasesList().iterator();
                while (itr.hasNext()) {
                    Purchase purchase = (Purchase) itr.next();
                    updateSP(purchase);
                }
            }
        }
    }

    /**
     * pos indexes skuDetailsArrayList, which follows in_app_ids; without loaded details for it the
     * user gets the connection-failed toast, and with details but a client that is not ready
     * nothing happens.
     */
    public void beginPurchase(int pos) {
        if (skuDetailsArrayList != null && pos < skuDetailsArrayList.size()) {
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetailsArrayList.get(pos))
                    .build();
            if (billingClient != null && billingClient.isReady()) {
                finishedLoading = true;
                billingClient.launchBillingFlow(mActivity, flowParams);
            }
        } else {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.inapp_connection_failed), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Needs in_app_ids to hold at least three entries, since the bundle branch writes indexes 0 to
     * 2.
     */
    private void updateSP(Purchase purchase) {
        String[] in_app_ids = mContext.getResources().getStringArray(R.array.in_app_ids);
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (purchase.getSku().equalsIgnoreCase(in_app_ids[1])) {
                // this purchase unlocks the first three items and removes ads
                inAppSharedPreferences.edit().putBoolean(in_app_ids[0], true).apply();
                inAppSharedPreferences.edit().putBoolean(in_app_ids[1], true).apply();
                inAppSharedPreferences.edit().putBoolean(in_app_ids[2], true).apply();
                WebelinxAdManager.INSTANCE.setAdsRemoved(true);
            } else {
                // Any other product unlocks only its own id.
                inAppSharedPreferences.edit().putBoolean(purchase.getSku(), true).apply();
            }

            // A product matching no_ads_id also removes ads, whichever branch ran above.
            if (purchase.getSku().equalsIgnoreCase(mContext.getString(R.string.no_ads_id))) {
                WebelinxAdManager.INSTANCE.setAdsRemoved(true);
            }

            // Every purchased product is acknowledged, including ones already owned that
            // queryPurchases reports at startup.
            acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            //tell the play console that you're good purchasing thingy
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
        } else {
            // Any other state, such as pending, writes false, so the product counts as not owned.
            inAppSharedPreferences.edit().putBoolean(purchase.getSku(), false).apply();
        }
        // Runs for every state, so a bundle that is no longer purchased can relock themes.
        checkStuff(purchase.getSku());
    }

    /**
     * Acts only for the products at in_app_ids index 0 or 1 and ignores other ids. Owning either
     * product unlocks themes, and owning neither relocks them. Example: a pending purchase of
     * index 1 with index 0 not owned writes false for index 1 and then relocks.
     */
    public void checkStuff(String sku) {
        String[] in_app_ids = mContext.getResources().getStringArray(R.array.in_app_ids);
        String lockAll = in_app_ids[0], lockExtra = in_app_ids[1];
        if (lockAll.equalsIgnoreCase(sku) || lockExtra.equalsIgnoreCase(sku)) {
            if (inAppSharedPreferences.getBoolean(lockAll, false) || inAppSharedPreferences.getBoolean(lockExtra, false)) {
                changeThemeState(true);

            } else {

                changeThemeState(false);

            }

        }
    }

    private void changeThemeState(boolean isFromUnlock) {
        SharedPreferences prefs = mContext.getSharedPreferences(mContext.getPackageName() + ".Themes", 0);
        SharedPreferences.Editor editor = prefs.edit();
        // Edits a copy, since a set returned by getStringSet must not be modified in place.
        Set<String> unlockedThemes = new HashSet<>(prefs.getStringSet(mContext.getResources().getString(R.string.inAppUnLockedStuff), new HashSet<String>()));

        if (isFromUnlock) {
            boolean isNeedEdit = false;
            // themes from index 3 on are unlocked by the purchase
            for (int i = 3; i < Constants.getInstance().themesImages.size(); i++) {
                int themeLockNum = prefs.getInt("ThemeLockNum_" + i, 0);
                int themeWatchedCount = prefs.getInt("ThemeWatchedNum_" + i, 0);
                if (themeLockNum > themeWatchedCount) {
                    editor.putInt("ThemeWatchedNum_" + i, themeLockNum);
                    unlockedThemes.add(String.valueOf(i));
                    isNeedEdit = true;
                }
            }

            // The set is rewritten only when at least one theme changed.
            if (isNeedEdit) {
                editor.putStringSet(mContext.getResources().getString(R.string.inAppUnLockedStuff), new HashSet<String>(unlockedThemes));
            }
        } else {


            // Relocking resets the watched count of each theme in the unlocked set to 0, leaves
            // other themes alone, and then stores the now empty set.
            if (unlockedThemes.size() > 0) {
                List<String> oops = new ArrayList<>(unlockedThemes);
                ListIterator<String> sample = oops.listIterator();
                int i;
                while (sample.hasNext()) {
                    String item = sample.next();
                    i = Integer.valueOf(item);
                    editor.putInt("ThemeWatchedNum_" + i, 0);
                    sample.remove();
                }
                editor.putStringSet(mContext.getResources().getString(R.string.inAppUnLockedStuff), new HashSet<String>(oops));
            }
        }
        // apply writes to disk asynchronously, and readers of these preferences see the new values
        // at once.
        editor.apply();
    }

    public ArrayList<SkuDetails> getSkuDetailsArrayList() {
        return skuDetailsArrayList;
    }

    public int getBillingResponseCode() {
        return billingResponseCode;
    }

    /**
     * The connection is ended only when the client is ready, but the static instance is cleared in
     * every case, so the next ShopActivity creates a fresh manager.
     */
    public void destroy() {
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
        instance = null;
    }

    /**
     * Called with true after successful setup, and with false after a failed setup or a
     * disconnect.
     */
    public interface InAppConnectionListener {
        void connectionStatus(boolean isSuccessConnect);
    }
}
