// Stand-in for the Google Mobile Ads SDK's AdRequest and its builder; the error codes keep the SDK's values.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
    public static final int ERROR_CODE_MEDIATION_NO_FILL = 9;

    public static class Builder {
        /**
         * The extras are dropped here, since no request is ever sent.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
