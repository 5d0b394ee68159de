// Stand-in for Google Mobile Ads' AdRequest: no ad service here. Only the members AndroidLauncher uses.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
