// Stand-in for the Google Mobile Ads SDK's LoadAdError: no ad server here; the error a failed load
// reports (code and message).
package com.google.android.gms.ads;

public final class LoadAdError {

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
