// Stand-in for the Google Mobile Ads SDK's AdapterStatus (one mediation adapter's state; this build has none).
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    String getDescription();

    int getLatency();
}
