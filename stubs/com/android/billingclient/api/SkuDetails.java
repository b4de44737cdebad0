// Stand-in for Play Billing's product details (the service is not there): no instance is ever made here.
package com.android.billingclient.api;

public abstract class SkuDetails {

    public abstract String getSku();

    public abstract String getPrice();
}
