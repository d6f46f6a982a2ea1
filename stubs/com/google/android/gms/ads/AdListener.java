/*
 * Stand-in for Google Mobile Ads' AdListener (an ad service that is not rebuilt here): the
 * callbacks an ad view or interstitial reports to, each doing nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
