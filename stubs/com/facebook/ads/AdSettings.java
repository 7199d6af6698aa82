// Stand-in for the Meta Audience Network SDK's AdSettings. No Meta ads are in this build, so the options go nowhere.
package com.facebook.ads;

public class AdSettings {
    public static void setDataProcessingOptions(String[] options, int country, int state) {
    }
}
