// Stand-in for Play Billing's purchase (the service is not there): no instance is ever made here.
package com.android.billingclient.api;

import java.util.List;

/**
 * Abstract here; Play Billing's Purchase is concrete, built from purchase JSON and a signature.
 */
public abstract class Purchase {

    public interface PurchaseState {
        int PURCHASED = 1;
    }

    public abstract int getPurchaseState();

    public abstract String getSku();

    public abstract String getPurchaseToken();

    public static class PurchasesResult {

        private final int responseCode;
        private final List<Purchase> purchasesList;

        PurchasesResult(int responseCode, List<Purchase> purchasesList) {
            this.responseCode = responseCode;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
