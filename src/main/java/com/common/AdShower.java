/*
 * Declares the ad banner, full-page ad, rating, more-apps and sharing actions that App can hold
 * through setAdShower.
 */
package com.common;

public interface AdShower {
    void initAds();
    void showBanner(boolean show);
    void showFullPage();
    void rateApp();
    void moreApps();
    void shareApp();
    void hideBanner();
}
