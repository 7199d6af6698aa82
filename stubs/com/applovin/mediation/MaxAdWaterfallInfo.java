// Stand-in for the AppLovin MAX SDK's MaxAdWaterfallInfo (no waterfall runs in this build, so none is ever made).
package com.applovin.mediation;

public class MaxAdWaterfallInfo {
}
