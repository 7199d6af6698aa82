/*
 * Reports the API level, returning 3 when the SDK string is "3", otherwise SDK_INT.
 */
package uk.co.zalnovik.basegameutils;

public class HelperAPIs {

    public static int getAndroidVersion()
    {
        if(android.os.Build.VERSION.SDK.contentEquals("3"))
        {
            return 3;
        }
        return HelperAPIWrappers_Version.getAndroidVersionAfterCupcake();
    }

}
