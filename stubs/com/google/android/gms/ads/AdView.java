// Stand-in for Google Mobile Ads' AdView: no ad service here. AndroidLauncher only declares a field of it.
package com.google.android.gms.ads;

public class AdView {
}
