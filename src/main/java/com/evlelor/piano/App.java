/*
 * Sets up the libGDX game: a camera 1136 world units wide with its height fitted to the screen's
 * shape, one shared SpriteBatch, an AssetManager and an Assets holder that queues files on it,
 * then a LoadingScreen. Screens reach the shared objects through the getters, and changeScreen
 * disposes the outgoing screen before showing the next.
 */
package com.evlelor.piano;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.common.AdShower;
import com.welvatia.LoadingScreen;

public class App extends Game {
    private Vector2 viewport = new Vector2(1136f, 640f);
    private OrthographicCamera camera;
    private AssetManager manager;
    private SpriteBatch batcher;
    public Assets assets;
    public AdShower adShower=null;

    @Override
    public void create() {
        // This must run before the camera is built, because the camera takes the adjusted height.
        fixViewPort();
        camera = new OrthographicCamera(viewport.x, viewport.y);
        camera.position.set(viewport.x/2f, viewport.y/2f, 0f);
        camera.update();
        batcher = new SpriteBatch();
        manager = new AssetManager();
        assets = new Assets(manager);

        setScreen(new LoadingScreen(this));
    }

    private void fixViewPort() {
        // Width stays 1136 and height follows the display ratio; a 1920x1080 screen gives
        // 1136*1080/1920 = 639.
        viewport.y = viewport.x * Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
    }

    @Override
    public Screen getScreen() {
        return super.getScreen();
    }

    public void changeScreen(Screen last, Screen next) {
        last.dispose();
        setScreen(next);
    }

    @Override
    public void dispose() {
        if (getScreen() != null) getScreen().dispose();
        batcher.dispose();
        // Disposing the manager frees everything it loaded, sounds and atlas; the font was made
        // outside it, so assets.dispose frees it separately.
        manager.dispose();
        assets.dispose();
        super.dispose();
    }

    public Vector2 getViewport() {
        return viewport;
    }

    public SpriteBatch getBatcher() {
        return batcher;
    }

    public AssetManager getManager() {
        return manager;
    }

    public OrthographicCamera getCamera() {
        return camera;
    }

    public void setAdShower(AdShower adShower){
        this.adShower=adShower;
    }
}
