/*
 * Returns the running device's API level from Build.VERSION.SDK_INT.
 */
package uk.co.zalnovik.basegameutils;

public class HelperAPIWrappers_Version {

    public static int getAndroidVersionAfterCupcake() {
        return android.os.Build.VERSION.SDK_INT;
    }

}
