/*
 * Builds a plain Activity under the large-hdpi qualifiers and checks that HelperAPIs reads the
 * large screen-size class and high density from its configuration.
 */
package uk.co.zalnovik.fireballUI;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HelperAPIsTest {

    @Test
    @Config(qualifiers = "large-hdpi")
    public void readsTheScreenConfiguration() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(Configuration.SCREENLAYOUT_SIZE_LARGE, HelperAPIs.getConfigScreenSize(activity));
        assertEquals(HelperAPIs.SCREEN_CONFIG_DENSITY_HIGH, HelperAPIs.getConfigDensity(activity));
        // Only checks that the first size entry is positive.
        assertTrue(HelperAPIs.getScreenSize(activity)[0] > 0);
    }
}
