/*
 * Stand-in for the AdMob SDK (com.google.android.gms.ads), which no registry here serves. An ad
 * service is not rebuilt: no ad network is reachable, so nothing is fetched or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial that never loads, so isLoaded() answers false and show() is never reached. */
public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
