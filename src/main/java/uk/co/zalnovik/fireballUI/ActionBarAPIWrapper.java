/*
 * Static helpers that reach an activity's support action bar. Each one does nothing, or returns
 * false, when the activity isn't an AppCompatActivity or has no support action bar, so callers
 * need no null checks.
 */
package uk.co.zalnovik.fireballUI;

import android.app.Activity;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class ActionBarAPIWrapper {

    private static ActionBar getActionBar(Activity activity) {
        return activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
    }

    public static void invalidateOptionsMenu(Activity activity) {
        activity.invalidateOptionsMenu();
    }

    public static void showActionBar(Activity activity, boolean showTitle) {
        ActionBar actionBar = getActionBar(activity);
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(showTitle);
            actionBar.show();
        }
    }

    public static void hideActionBar(Activity activity) {
        ActionBar actionBar = getActionBar(activity);
        if (actionBar != null)
            actionBar.hide();
    }

    /**
     * Returns false both when the bar is hidden and when no support action bar exists, so callers
     * can't tell those two cases apart.
     */
    public static boolean isShowing(Activity activity) {
        ActionBar actionBar = getActionBar(activity);
        return actionBar != null && actionBar.isShowing();
    }
}
