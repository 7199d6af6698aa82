// Stand-in for the Google Mobile Ads SDK's AdSize (the banner sizes the app asks for: 320x50 and 728x90).
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize LEADERBOARD = new AdSize();
}
