// Stand-in for the AppLovin MAX SDK's MaxAd: the ad a stand-in MaxAdView or MaxInterstitialAd "served" (a blank one, no real ad).
package com.applovin.mediation;

public class MaxAd {
    private final String creativeId;

    public MaxAd(String adUnitId) {
        creativeId = "standin-" + adUnitId;
    }

    public String getAdReviewCreativeId() {
        return creativeId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getNetworkName() {
        return "AppLovin";
    }
}
