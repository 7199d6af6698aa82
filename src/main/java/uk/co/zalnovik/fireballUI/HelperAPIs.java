/*
 * Static helpers that choose a path by API level for screen and pending-intent queries, each
 * branching on getAndroidVersion. Screen size uses Display.getSize from API 13 and the older
 * getWidth and getHeight before it. Pending-intent flags come from the fixed-value wrapper from
 * API 23 on, and the density and size queries return 0 below API 4.
 */
package uk.co.zalnovik.fireballUI;

import android.app.Activity;
import android.app.PendingIntent;
import android.view.Display;

public class HelperAPIs {

    //constants and enums ------------------------------------------

    //screen configuration values, available from API 4
    public static final int SCREEN_CONFIG_DENSITY_HIGH = 240;
    public static final int SCREEN_CONFIG_DENSITY_LOW = 120;
    public static final int SCREEN_CONFIG_DENSITY_MEDIUM = 160;
    /**
     * UNDEFINED density shares the value 160 with MEDIUM, so a comparison against these constants
     * can't separate the two.
     */
    public static final int SCREEN_CONFIG_DENSITY_UNDEFINED = 160;
    public static final int SCREEN_CONFIG_DENSITY_XHIGH = 320;
    public static final int SCREEN_CONFIG_DENSITY_XXHIGH = 480;
    public static final int SCREEN_CONFIG_SIZE_LARGE = 3;
    public static final int SCREEN_CONFIG_SIZE_NORMAL = 2;
    public static final int SCREEN_CONFIG_SIZE_SMALL = 1;
    /**
     * Size codes rise from 0 for undefined to 4 for xlarge.
     */
    public static final int SCREEN_CONFIG_SIZE_UNDEFINED = 0;
    public static final int SCREEN_CONFIG_SIZE_XLARGE = 4;

    //functions ----------------------------------------------------

    public static int getAndroidVersion() {
        return HelperAPIWrappers_Version.getAndroidVersionAfterCupcake();
    }

    public static int getConfigDensity(Activity activity) {
        if (getAndroidVersion() >= 4)
            return HelperAPIWrappers_ConfigScreensize.getConfigDensity(activity);
        else
            return 0;
    }

    public static int getConfigScreenSize(Activity activity) {
        //these are only available from API 4
        if (getAndroidVersion() >= 4)
            return HelperAPIWrappers_ConfigScreensize.getConfigScreenSize(activity);
        else
            return 0;
    }

    public static int getPendingIntentFlags() {
        // On API 22 this returns only FLAG_UPDATE_CURRENT; on 23 and above it returns the
        // wrapper's value.
        if(getAndroidVersion() < 23) {
            return PendingIntent.FLAG_UPDATE_CURRENT;
        }
        else {
            return HelperAPIWrappers_PendingIntentFlags.getPendingIntentFlags();
        }
    }

    public static int[] getScreenSize(Activity activity) {
        if (getAndroidVersion() >= 13)
            return HelperAPIWrappers_Screensize.getScreenSizeAfter3pt1(activity);
        else {
            // Both branches return {width, height}; for example a 1080-by-1920 display yields
            // [1080, 1920].
            int[] upInt = new int[2];
            final Display display = activity.getWindowManager().getDefaultDisplay();

            //Deprecated in API 13
            upInt[0] = display.getWidth();
            upInt[1] = display.getHeight();

            return upInt;
        }
    }

}
