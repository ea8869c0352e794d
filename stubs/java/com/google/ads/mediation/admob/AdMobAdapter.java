/*
 * Stand-in for AdMob's mediation adapter class, which no registry here serves. The app only names
 * it as the key of its non-personalised ads extras.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
