/*
 * Stand-in for the AdMob SDK (com.google.android.gms.ads), which no registry here serves. An ad
 * service is not rebuilt: no ad network is reachable, so nothing is fetched or shown.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
