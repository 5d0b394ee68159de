// Stand-in for Google Mobile Ads' AdListener: no ad service here. Only the member AndroidLauncher uses.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
