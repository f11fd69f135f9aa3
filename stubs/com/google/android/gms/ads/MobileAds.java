// Stand-in for the Google Mobile Ads entry point (not served): no ad network is reached, so
// initializing does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
