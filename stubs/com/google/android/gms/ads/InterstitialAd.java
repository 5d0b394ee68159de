// Stand-in for Google Mobile Ads' InterstitialAd: there is no ad server here, so loadAd loads
// nothing and isLoaded() stays false. Only the members AndroidLauncher uses.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * This does nothing here, unlike the library's, which shows a loaded ad.
     */
    public void show() {
    }
}
