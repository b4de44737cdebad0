// Stand-in for Google Mobile Ads, which is not there: initialisation status (holds nothing).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
