/*
 * Runs the game twice over the same preferences file. The first run starts fresh, opens the
 * settings panel, flips each of the five setting pairs, checks the file after every tap and the
 * play screen after the panel closes. The second run keeps the file and has no AdShower, and
 * checks that the settings are in force from the start.
 */
package com.callevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Test;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class SettingsTest {

    /**
     * Boxes come in pairs in child order: box 2i is a setting's on choice, box 2i + 1 its off
     * choice.
     */
    private static List<CheckBox> boxes(PlayScreen play) {
        List<CheckBox> boxes = new ArrayList<>();
        for (Actor a : play.settingGroup.getChildren()) {
            if (a instanceof CheckBox) boxes.add((CheckBox) a);
        }
        return boxes;
    }

    private static Texture texture(Actor image) {
        return ((TextureRegionDrawable) ((Image) image).getDrawable()).getRegion().getTexture();
    }

    /**
     * Reads the preferences file straight from disk as Java XML properties, so a passing check
     * proves the tap already wrote the value.
     */
    private static Properties stored() throws Exception {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(GameRunner.PREFS + "/pianoSettings")) {
            p.loadFromXML(in);
        }
        return p;
    }

    /**
     * The play screen once all five settings are flipped: scroll controls hidden, scrollingFactor
     * 1, note names hidden and the toolbar blue.
     */
    private static void assertApplied(PlayScreen play) {
        assertFalse(play.scroll_left.isVisible() || play.scroll_right.isVisible() || play.scrollText.isVisible());
        assertEquals(1, play.scrollingFactor);
        assertFalse(play.pianoGroup.labelGroup.isVisible());
        assertSame(play.blueStripDark.getTexture(), texture(play.toolbarDark));
        assertSame(play.blueStripLight.getTexture(), texture(play.toolbarLight));
    }

    @Test
    public void settingsAreStoredAtOnceAppliedOnCloseAndKeptOverARestart() throws Exception {
        GameRunner game = new GameRunner(true, true);
        try {
            PlayScreen play = game.play();
            SettingGroup panel = play.settingGroup;
            // -640 is one window height down, out of view.
            assertEquals(-640, panel.getY(), 0.5f);
            game.tap(play.setting);
            game.settle(panel);
            assertEquals(0, panel.getY(), 0.5f);
            assertTrue(game.adCalls.contains("showFullPage"));

            List<CheckBox> boxes = boxes(play);
            assertEquals(10, boxes.size());
            // Defaults: scrolling keys shown, 7-key tabs, no vibration, red, names shown.
            boolean[] on = {true, false, false, true, true};
            for (int i = 0; i < 5; i++) {
                assertEquals(on[i], boxes.get(2 * i).isChecked());
                assertEquals(!on[i], boxes.get(2 * i + 1).isChecked());
            }
            String[] keys = {"scroll", "button", "vibe", "color", "sign"};
            for (int i = 0; i < 5; i++) {
                // Taps the unchecked box of each pair, so each setting flips and is stored as the
                // string of its new value.
                game.tap(boxes.get(on[i] ? 2 * i + 1 : 2 * i));
                assertEquals(String.valueOf(!on[i]), stored().getProperty(keys[i]));
                assertTrue(boxes.get(on[i] ? 2 * i + 1 : 2 * i).isChecked());
                // The two boxes of a pair stay mutually exclusive.
                assertFalse(boxes.get(on[i] ? 2 * i : 2 * i + 1).isChecked());
            }
            // The colour pair recolours the panel's own toolbar at once; the play screen waits for close.
            assertSame(play.blueStripDark.getTexture(), texture(panel.getChildren().get(1)));
            assertSame(play.blueStripLight.getTexture(), texture(panel.getChildren().get(2)));
            assertTrue(play.scroll_left.isVisible());
            assertSame(play.redStripDark.getTexture(), texture(play.toolbarDark));

            game.tap(panel.getChildren().get(3));
            game.settle(panel);
            assertEquals(-640, panel.getY(), 0.5f);
            assertApplied(play);
        } finally {
            game.exit();
        }

        // false keeps the stored file, and without ads the app gets no AdShower at all.
        GameRunner again = new GameRunner(false, false);
        try {
            assertApplied(again.play());
            // Box 1 (scroll off) and box 2 (button on) show the stored values.
            assertTrue(boxes(again.play()).get(1).isChecked());
            assertTrue(boxes(again.play()).get(2).isChecked());
            // With no AdShower, the settings panel still opens.
            again.tap(again.play().setting);
            again.settle(again.play().settingGroup);
            assertEquals(0, again.play().settingGroup.getY(), 0.5f);
        } finally {
            again.exit();
        }
    }
}
