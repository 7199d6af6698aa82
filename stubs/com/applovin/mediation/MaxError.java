// Stand-in for the AppLovin MAX SDK's MaxError.
package com.applovin.mediation;

public class MaxError {
    private final int code;
    private final String message;

    public MaxError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    // No mediation waterfall runs in this build.
    public MaxAdWaterfallInfo getWaterfall() {
        return null;
    }

    @Override
    public String toString() {
        return "MaxError{code=" + code + ", message=" + message + "}";
    }
}
