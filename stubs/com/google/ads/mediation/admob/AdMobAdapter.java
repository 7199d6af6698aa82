// Stand-in for the Google Mobile Ads SDK's AdMobAdapter, whose class names the extras bundle of an ad request.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
