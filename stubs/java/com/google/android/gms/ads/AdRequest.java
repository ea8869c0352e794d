/*
 * Stand-in for the AdMob SDK (com.google.android.gms.ads), which no registry here serves. An ad
 * service is not rebuilt: no ad network is reachable, so nothing is fetched or shown.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
