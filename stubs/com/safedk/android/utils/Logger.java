// Stand-in for the SafeDK SDK's Logger (com.safedk.android.utils.Logger), which no registry serves.
// The SafeDK ad monitor is not part of this build: its log lines go to Android's log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
