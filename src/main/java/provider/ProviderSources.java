/*
 * Builds ProvidedValue instances from method references to two millisecond clocks; the class
 * cannot be instantiated.
 */
package provider;

import android.os.SystemClock;

final class ProviderSources {
    private ProviderSources() {
    }

    //wall-clock time
    static ProvidedValue primary() {
        return System::currentTimeMillis;
    }

    //time since boot
    static ProvidedValue secondary() {
        return SystemClock::elapsedRealtime;
    }
}
