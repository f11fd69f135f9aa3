// Stand-in for the Google Mobile Ads AdListener (not served): told how an ad load ends. With no ad
// network here, only onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL) is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
