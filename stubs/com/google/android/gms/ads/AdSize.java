// Stand-in for Google Mobile Ads, which is not there: a banner size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    // The height is an eighth of the width, kept within 50..90 dp.
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(Math.min(90, Math.max(50, width / 8)));
    }

    public int getHeight() {
        return height;
    }
}
