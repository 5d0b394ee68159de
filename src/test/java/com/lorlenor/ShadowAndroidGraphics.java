package com.lorlenor;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the phone's GL under Robolectric: GL 2.0 is taken as present, and pause and
 * destroy do not wait for a render thread that never runs here.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }

    /**
     * These empty bodies let pause and destroy return at once instead of blocking the test.
     */
    @Implementation
    protected void pause() {
    }

    @Implementation
    protected void destroy() {
    }
}
