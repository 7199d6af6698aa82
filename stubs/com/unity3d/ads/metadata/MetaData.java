// Stand-in for the Unity Ads SDK's MetaData. No Unity ads are in this build, so the values go nowhere.
package com.unity3d.ads.metadata;

import android.content.Context;

public class MetaData {
    public MetaData(Context context) {
    }

    public boolean set(String key, Object value) {
        return true;
    }

    public void commit() {
    }
}
