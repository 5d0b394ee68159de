/*
 * Reads and writes five on/off settings in the libGDX preferences store named pianoSettings, each
 * under a short fixed key. When a key was never written, the getters fall back to a default:
 * color, scroll and signature default to on, and button scroll and vibration to off. Each setter
 * flushes right away, so a change is stored before the call returns.
 */
package com.evlelor.piano;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GamePrefs {

    private static GamePrefs gamePrefs;
    private Preferences prefs;

    private final String KEY_SCROLL = "scroll";
    private final String KEY_BUTTON_SCROLL = "button";
    private final String KEY_VIBRATION = "vibe";
    private final String KEY_COLOR = "color";
    private final String KEY_SIGNATURE = "sign";

    public GamePrefs() {
        // Every instance opens the same named store, so a value written through one instance is
        // read by another.
        prefs = Gdx.app.getPreferences("pianoSettings");
    }

    public static GamePrefs getInstance() {
        if (gamePrefs != null) return gamePrefs;
        else
            return new GamePrefs();
    }

    public boolean getColor() {
        return prefs.getBoolean(KEY_COLOR, true);
    }

    public boolean getButtonScroll() {
        return prefs.getBoolean(KEY_BUTTON_SCROLL, false);
    }

    public boolean getScroll() {
        return prefs.getBoolean(KEY_SCROLL, true);
    }

    public boolean getVibration() {
        return prefs.getBoolean(KEY_VIBRATION, false);
    }

    public boolean getSignature() {
        return prefs.getBoolean(KEY_SIGNATURE, true);
    }

    public void putColor(boolean key) {
        prefs.putBoolean(KEY_COLOR, key).flush();
    }

    public void putButtonScroll(boolean key) {
        prefs.putBoolean(KEY_BUTTON_SCROLL, key).flush();
    }

    public void putScroll(boolean key) {
        prefs.putBoolean(KEY_SCROLL, key).flush();
    }

    public void putVibration(boolean key) {
        prefs.putBoolean(KEY_VIBRATION, key).flush();
    }

    public void putSignature(boolean key) {
        prefs.putBoolean(KEY_SIGNATURE, key).flush();
    }
}
