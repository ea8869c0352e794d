/*
 * Stand-in for the AdMob SDK (com.google.android.gms.ads), which no registry here serves. An ad
 * service is not rebuilt: no ad network is reachable, so nothing is fetched or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A View that an ad layout can hold; it shows nothing. */
public class AdView extends View {

    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
