/*
 * Reads the display density in dpi and the screen-size class for an Activity.
 */
package uk.co.zalnovik.fireballUI;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class HelperAPIWrappers_ConfigScreensize
{

    public static int getConfigDensity(Activity activity)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.densityDpi;
    }

    public static int getConfigScreenSize(Activity activity)
    {
        // The mask keeps only the size bits, which give one of Configuration's SCREENLAYOUT_SIZE_
        // constants.
        return activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

}
