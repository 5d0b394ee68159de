/*
 * Checks the game's features against one running copy shared by every test, started once with
 * fresh preferences and an AdShower that records its calls. The PlayScreen and its state carry
 * over between tests, so each test sets the slider values it relies on, the sound test puts the
 * real sounds back, and the settings test closes the panel it opened. Pixel checks read textures
 * back through GL and so run on the render thread.
 */
package com.callevex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl3.audio.OpenALSound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evlelor.piano.Assets;
import com.welvatia.LoadingScreen;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.opengl.GL11;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The game's features on the desktop stand-in host, in one run of the game with fresh preferences. */
public class GameTest {
    private static GameRunner game;

    @BeforeClass
    public static void start() throws Exception {
        // Fresh preferences give the default settings the layout checks assume, such as visible
        // scroll arrows; the recording AdShower fills adCalls.
        game = new GameRunner(true, true);
    }

    @AfterClass
    public static void stop() throws Exception {
        game.exit();
    }

    /**
     * Keeps only the Button children, in child order; the key tests below show that this order
     * puts the 52 white keys first and the 36 black keys after them, so a list index is not a
     * pitch.
     */
    private static List<Button> keys(PlayScreen play) {
        List<Button> keys = new ArrayList<>();
        for (Actor a : play.pianoGroup.getChildren()) {
            if (a instanceof Button) keys.add((Button) a);
        }
        return keys;
    }

    @Test
    public void loadingShowsPercentThenOpensThePlayScreen() throws Exception {
        // setScreen is recorded in call order, so this also proves no other screen was shown in
        // between.
        assertEquals(Arrays.asList(LoadingScreen.class, PlayScreen.class), game.screens);
        assertTrue(game.percents.size() > 2);
        for (String percent : game.percents) assertTrue(percent, percent.matches("\\d+ %"));
        // A first reading under 50 shows the percent was drawn while loading was still under way,
        // not only at its end.
        assertTrue(Integer.parseInt(game.percents.get(0).split(" ")[0]) < 50);
        Assets assets = game.app.assets;
        for (int j = 0; j < 88; j++) {
            // File names count from 1 and the array from 0, so sounds[48] holds sounds/49.mp3.
            assertSame(game.app.getManager().get("sounds/" + (j + 1) + ".mp3", Sound.class), assets.sounds[j]);
        }
        // Real decoding: key 49 is a 0.6 s tone.
        assertEquals(0.6f, ((OpenALSound) assets.sounds[48]).duration(), 0.1f);
    }

    @Test
    public void playScreenHoldsTheKeyboardAndToolbar() throws Exception {
        PlayScreen play = game.play();
        List<Button> keys = keys(play);
        assertEquals(88, keys.size());
        // White keys stand on the bottom row at y 0; black keys start at y 149.
        for (int i = 0; i < 88; i++) assertEquals(i < 52 ? 0 : 149, keys.get(i).getY(), 0);
        String[] names = new String[88];
        for (int i = 0; i < 88; i++) {
            Label label = (Label) play.pianoGroup.labelGroup.getChildren().get(i);
            names[i] = label.getText().toString();
            // Sharp notes sit on black keys, whose names are placed higher up.
            assertEquals(names[i], names[i].contains("#"), label.getY() > 300);
        }
        // Labels, unlike the keys list, run in pitch order: A0, A#0, on to A4 at index 48 and C8
        // at index 87.
        assertEquals("A0", names[0]);
        assertEquals("A#0", names[1]);
        assertEquals("A4", names[48]);
        assertEquals("C8", names[87]);
        // Only the 52 white keys count towards the keyboard's width.
        assertEquals(52 * keys.get(0).getWidth(), play.pianoGroup.width, 0);
        for (Actor a : new Actor[]{play.setting, play.rate, play.tab_left, play.tab_right, play.scroll_left, play.scroll_right, play.slider, play.scrollText}) {
            assertSame(play.group, a.getParent());
            assertTrue(a.isVisible());
        }
        assertEquals("Scroll", play.scrollText.getText().toString());
    }

    @Test
    public void aTapOnAKeyPlaysItsSound() throws Exception {
        PlayScreen play = game.play();
        Sound[] sounds = game.app.assets.sounds;
        List<Integer> played = new CopyOnWriteArrayList<>();
        Sound[] real = sounds.clone();
        for (int j = 0; j < 88; j++) {
            final int k = j;
            // Each proxy records its own index when play is called and forwards every call to the
            // real sound, so the sounds still work.
            sounds[j] = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[]{Sound.class}, (p, m, a) -> {
                if (m.getName().equals("play")) played.add(k);
                return m.invoke(real[k], a);
            });
        }
        try {
            List<Button> keys = keys(play);
            // Slider 0 brings the keyboard's left end into view; the frame lets the keyboard move
            // there before the taps are aimed at the keys.
            game.call(() -> { play.slider.setValue(0); return null; });
            game.frame();
            game.tap(keys.get(0));
            game.tap(keys.get(52));
            game.tap(keys.get(1));
            game.call(() -> { play.slider.setValue(100); return null; });
            game.frame();
            game.tap(keys.get(51));
            // Keys 0, 52, 1 and 51 are A0, A#0, B0 and C8, so their sounds come out in pitch order
            // 0, 1, 2 and 87.
            assertEquals(Arrays.asList(0, 1, 2, 87), played);
        } finally {
            // Puts the real sounds back even when an assertion fails, because later tests share
            // this Assets object.
            System.arraycopy(real, 0, sounds, 0, 88);
        }
    }

    @Test
    public void sliderArrowsTabsAndDragScrollTheKeyboard() throws Exception {
        PlayScreen play = game.play();
        game.call(() -> { play.slider.setValue(50); return null; });
        game.frame();
        // The slider maps 0 to 100 linearly onto an x from 0 to -(width - 1136), 1136 being the
        // window width, so at 50 the keyboard is shifted by half its overflow.
        assertEquals(-0.5f * (play.pianoGroup.width - 1136), play.pianoGroup.getX(), 0.01f);

        game.call(() -> { play.slider.setValue(10); return null; });
        game.tap(play.scroll_right);
        // Each arrow moves the slider by one: 10 to 11, then two left taps down to 9.
        assertEquals(11, play.slider.getValue(), 0);
        game.tap(play.scroll_left);
        game.tap(play.scroll_left);
        assertEquals(9, play.slider.getValue(), 0);
        game.tap(play.tab_right);
        // Each tab moves by 7, the default tab size: 9 to 16 and back to 9.
        assertEquals(16, play.slider.getValue(), 0);
        game.tap(play.tab_left);
        assertEquals(9, play.slider.getValue(), 0);
        game.tap(play.tab_left);
        game.tap(play.tab_left);
        // Two more left tabs go from 9 to 2 and then stop at 0 instead of -5; likewise 98 plus 7
        // is held at 100.
        assertEquals(0, play.slider.getValue(), 0);
        game.call(() -> { play.slider.setValue(98); return null; });
        game.tap(play.tab_right);
        assertEquals(100, play.slider.getValue(), 0);

        // A drag of 284 px to the left moves the slider on by 284 * 100 / 1136 = 25.
        game.call(() -> {
            play.slider.setValue(10);
            // The first drag, 700 to 684, is not counted: all 300 px from the touch-down would
            // give 10 + 26.4, not 35.
            play.touchDown(700, 300, 0, 0);
            play.touchDragged(684, 300, 0);
            play.touchDragged(400, 300, 0);
            return play.touchUp(400, 300, 0, 0);
        });
        assertEquals(35, play.slider.getValue(), 0);
    }

    @Test
    public void rateButtonsAskTheHostToRate() throws Exception {
        PlayScreen play = game.play();
        // Drops calls from start-up and earlier tests, so only this test's calls are compared.
        game.adCalls.clear();
        game.tap(play.rate);
        assertEquals(Arrays.asList("rateApp"), game.adCalls);
        game.tap(play.setting);
        // Waits for the panel to slide in, so the taps below hit its buttons at their final
        // places.
        game.settle(play.settingGroup);
        for (Actor a : play.settingGroup.getChildren()) {
            if (a instanceof TextButton) game.tap(a);
        }
        // Opening the panel adds showFullPage, and tapping every TextButton in it adds just one
        // more rateApp.
        assertEquals(Arrays.asList("rateApp", "showFullPage", "rateApp"), game.adCalls);
        game.tap(play.settingGroup.getChildren().get(3));
        // Child 3 closes the panel; waiting for it to slide away keeps it from covering taps in
        // other tests.
        game.settle(play.settingGroup);
    }

    /**
     * Reads the whole level-0 image of the bound texture back through GL, so it must run on the
     * render thread, and picks one pixel at byte offset (y * w + x) * 4; for (39, 39) in a 40-wide
     * texture that is 6396.
     */
    private static byte[] pixel(Texture texture, int x, int y) {
        int w = texture.getWidth();
        ByteBuffer buffer = ByteBuffer.allocateDirect(w * texture.getHeight() * 4);
        texture.bind();
        GL11.glGetTexImage(GL20.GL_TEXTURE_2D, 0, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, buffer);
        byte[] rgba = new byte[4];
        buffer.position((y * w + x) * 4);
        buffer.get(rgba);
        return rgba;
    }

    @Test
    public void generatedShapesFillTheirColourAndRepeatTextureTiles() throws Exception {
        // Bytes are signed, so 0xFF reads as -1: opaque red in RGBA order.
        byte[] red = {-1, 0, 0, -1};
        byte[] none = {0, 0, 0, 0};
        game.call(() -> {
            Texture square = new TextureGenerator(TextureGenerator.Shape.SQUARE, 40, 40, Color.RED, true).getTexture();
            assertArrayEquals(red, pixel(square, 0, 0));
            assertArrayEquals(red, pixel(square, 39, 39));
            // The triangle stands on the bottom row with its tip at the top middle.
            Texture triangle = new TextureGenerator(TextureGenerator.Shape.TRIANGLE, 40, 40, Color.RED, true).getTexture();
            assertArrayEquals(red, pixel(triangle, 20, 1));
            assertArrayEquals(red, pixel(triangle, 20, 36));
            assertArrayEquals(none, pixel(triangle, 2, 36));
            Texture circle = new TextureGenerator(TextureGenerator.Shape.CIRCLE, 40, 40, Color.RED, true).getTexture();
            assertArrayEquals(red, pixel(circle, 20, 20));
            assertArrayEquals(red, pixel(circle, 20, 1));
            assertArrayEquals(none, pixel(circle, 1, 1));
            assertArrayEquals(none, pixel(circle, 38, 38));

            // A 4 x 4 tile, red on the left and blue on the right, tiles four times across 64 px.
            Pixmap tile = new Pixmap(4, 4, Pixmap.Format.RGBA8888);
            tile.setColor(Color.RED);
            tile.fillRectangle(0, 0, 2, 4);
            tile.setColor(Color.BLUE);
            tile.fillRectangle(2, 0, 2, 4);
            RepeatTexture repeat = new RepeatTexture(64, 64, new Texture(tile));
            // x runs 4, 20, 36 and 52: each 16 px repeat is the 4 px tile scaled up, so red fills
            // its first 8 px and blue the next 8.
            for (int x = 4; x < 64; x += 16) {
                assertArrayEquals(red, pixel(repeat.getTexture(), x, 30));
                assertArrayEquals(new byte[]{0, 0, -1, -1}, pixel(repeat.getTexture(), x + 8, 30));
            }
            return null;
        });
    }
}
