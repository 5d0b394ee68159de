// Stand-in host: does the phone's part on the desktop. It starts the real App on libGDX's LWJGL3
// backend in a 1136 x 640 window, and stands in for the platform's AdShower by printing each call
// (no ad, store or share service here).
package com.evlelor.piano.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.common.AdShower;
import com.evlelor.piano.App;

public class DesktopLauncher implements AdShower {

    public static void main(String[] args) {
        new Lwjgl3Application(createApp(), createConfig());
    }

    public static App createApp() {
        App app = new App();
        app.setAdShower(new DesktopLauncher());
        return app;
    }

    public static Lwjgl3ApplicationConfiguration createConfig() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Piano");
        config.setWindowedMode(1136, 640);
        config.setResizable(false);
        return config;
    }

    private void print(String call) {
        System.out.println("AdShower: " + call);
    }

    @Override
    public void initAds() {
        print("initAds");
    }

    @Override
    public void showBanner(boolean show) {
        print("showBanner " + show);
    }

    @Override
    public void showFullPage() {
        print("showFullPage");
    }

    @Override
    public void rateApp() {
        print("rateApp");
    }

    @Override
    public void moreApps() {
        print("moreApps");
    }

    @Override
    public void shareApp() {
        print("shareApp");
    }

    @Override
    public void hideBanner() {
        print("hideBanner");
    }
}
