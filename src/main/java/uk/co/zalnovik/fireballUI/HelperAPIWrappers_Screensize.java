/*
 * Reads the default display's size through Display.getSize into a two-element array, width at
 * index 0 and height at index 1.
 */
package uk.co.zalnovik.fireballUI;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

public class HelperAPIWrappers_Screensize
{

    public static int[] getScreenSizeAfter3pt1(Activity activity)
    {
        final Display display = activity.getWindowManager().getDefaultDisplay();

        int[] upInt = new int[2];

        Point size = new Point();
        display.getSize(size);
        upInt[0] = size.x;
        upInt[1] = size.y;

        return upInt;

    }

}
