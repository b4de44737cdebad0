// Stand-in for Google Mobile Ads, which is not there: a reward (never given).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
