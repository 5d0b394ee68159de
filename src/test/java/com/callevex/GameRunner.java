package com.callevex;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.common.AdShower;
import com.evlelor.piano.App;
import com.evlelor.piano.desktop.DesktopLauncher;
import com.welvatia.LoadingScreen;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Runs the game on the desktop backend in a thread of its own, with the launcher's window and a
 * preferences folder in target/, and records the screens shown, the loading percent texts and the
 * AdShower calls.
 */
final class GameRunner {
    /**
     * Kept under target/ and away from the backend's default folder; SettingsTest reads the
     * pianoSettings file in it directly.
     */
    static final File PREFS = new File("target/game-prefs");

    /**
     * These lists are filled on the render thread and read on the test thread, hence copy-on-write
     * lists.
     */
    final List<Class<?>> screens = new CopyOnWriteArrayList<>();
    final List<String> percents = new CopyOnWriteArrayList<>();
    final List<String> adCalls = new CopyOnWriteArrayList<>();
    final App app = new App() {
        @Override
        public void setScreen(Screen screen) {
            screens.add(screen.getClass());
            super.setScreen(screen);
        }

        @Override
        public void render() {
            // Relies on the loading screen's first actor being a Group whose first child is the
            // percent Label; a change to that layout breaks these casts.
            if (getScreen() instanceof LoadingScreen) {
                Group group = (Group) ((LoadingScreen) getScreen()).getActors().first();
                percents.add(((Label) group.getChildren().first()).getText().toString());
            }
            super.render();
        }
    };
    private final Thread thread;

    /** Starts the game; without ads, the app gets no AdShower, as on a host without a store. */
    GameRunner(boolean freshPrefs, boolean ads) throws Exception {
        if (freshPrefs) {
            // The result is ignored, so a file that is not there yet is fine; the game then starts
            // from its defaults.
            new File(PREFS, "pianoSettings").delete();
        }
        // Returning null is enough only while every AdShower method returns void; a primitive
        // return type would fail the unboxing.
        if (ads) app.setAdShower((AdShower) Proxy.newProxyInstance(AdShower.class.getClassLoader(),
                new Class<?>[]{AdShower.class}, (proxy, method, args) -> {
                    adCalls.add(method.getName());
                    return null;
                }));
        Lwjgl3ApplicationConfiguration config = DesktopLauncher.createConfig();
        config.setPreferencesConfig(PREFS.getAbsolutePath(), Files.FileType.Absolute);
        // The Lwjgl3Application constructor runs the main loop and returns only when the game
        // exits, so it gets a thread of its own.
        thread = new Thread(() -> new Lwjgl3Application(app, config));
        thread.start();
        long end = System.currentTimeMillis() + 60000;
        while (!(app.getScreen() instanceof PlayScreen)) {
            // Fails early if the game thread has died, for instance on a GL start-up error, rather
            // than waiting out the 60 s.
            assertTrue("the play screen did not open", System.currentTimeMillis() < end && thread.isAlive());
            Thread.sleep(20);
        }
        // Lets the fade-in finish.
        settle(play().getRoot());
    }

    PlayScreen play() {
        return (PlayScreen) app.getScreen();
    }

    /** Runs the task on the render thread and returns its result. */
    <T> T call(Callable<T> task) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        // Gdx.app is only set once the application has been built, so this works only after the
        // constructor has returned.
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(task.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        // An exception from the task comes back wrapped in an ExecutionException; after 30 s a
        // TimeoutException is thrown.
        return result.get(30, TimeUnit.SECONDS);
    }

    /** Taps the middle of the actor, as a finger would, on the render thread. */
    void tap(Actor actor) throws Exception {
        call(() -> {
            // stageToScreenCoordinates gives y-down window coordinates, which is what
            // Stage.touchDown expects.
            Vector2 p = actor.getStage().stageToScreenCoordinates(
                    actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
            actor.getStage().touchDown((int) p.x, (int) p.y, 0, 0);
            return actor.getStage().touchUp((int) p.x, (int) p.y, 0, 0);
        });
    }

    /** Waits until a whole frame has been rendered. */
    void frame() throws Exception {
        // Runnables run before each frame's render, so the first call can finish ahead of a
        // render; the second runs only after that render has ended.
        call(() -> null);
        call(() -> null);
    }

    /**
     * Waits until the actor's actions have ended. The stage acts at most 1/30 s a frame, so on a
     * slow GL an action takes longer than its own time.
     */
    void settle(Actor actor) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (call(actor::hasActions)) {
            assertTrue("the actions did not end", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    void exit() throws InterruptedException {
        Gdx.app.exit();
        // Waits at most 30 s and does not check that the thread ended.
        thread.join(30000);
    }
}
