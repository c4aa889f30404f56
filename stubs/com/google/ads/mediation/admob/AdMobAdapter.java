// Stand-in for the Google Mobile Ads SDK class AdMobAdapter (no ads service here).
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
