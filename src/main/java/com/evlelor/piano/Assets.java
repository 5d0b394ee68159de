/*
 * Queues every sound clip and the texture atlas on the shared AssetManager at construction; once
 * the manager has finished loading, init copies the atlas regions and sounds into public fields
 * for drawing and playback. The font is built at once with FreeType rather than through the
 * manager, and the palette colors are fixed values. The regions and sounds stay null until init
 * runs, so nothing should read them before it.
 */
package com.evlelor.piano;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.Disposable;

public class Assets implements Disposable {

    private AssetManager manager;
    private TextureAtlas atlas;
    /**
     * Index i holds the clip from sounds/(i+1).mp3, so sounds[0] is 1.mp3 and sounds[87] is
     * 88.mp3.
     */
    public Sound[] sounds = new Sound[88];
    public BitmapFont font;
    public TextureAtlas.AtlasRegion arrow_left, arrow_right,
            bg, button_off, button_on, cancel,
            keyboard, more, key_black_down,
            key_right_down, key_right_up,
            key_middle_down, key_middle_up,
            key_left_down, key_left_up,
            key_black_up, rate, scroll_bar,
            setting, tab;

    /**
     * Channels are written as 0–255 values divided by 255 into the 0–1 range Color expects.
     */
    public final Color redDark = new Color(211.0f / 255.0f, 47.0f / 255.0f, 47.0f / 255.0f, 1);
    public final Color redLight = new Color(244.0f / 255.0f, 67.0f / 255.0f, 54.0f / 255.0f, 1);
    public final Color blueDark = new Color(2.0f / 255.0f, 136.0f / 255.0f, 209.0f / 255.0f, 1);
    public final Color blueLight = new Color(3.0f / 255.0f, 169.0f / 255.0f, 244.0f / 255.0f, 1);
    public final Color greenDark = new Color(56.0f / 255.0f, 142.0f / 255.0f, 60.0f / 255.0f, 1);
    public final Color greenLight = new Color(76.0f / 255.0f, 175.0f / 255.0f, 80.0f / 255.0f, 1);


    public Assets(AssetManager manager) {
        this.manager = manager;
        loadAssets();
    }

    private void loadAssets() {
        for (int i = 1; i <= sounds.length; i++)
            manager.load("sounds/" + i + ".mp3", Sound.class);
        manager.load("play/data.atlas", TextureAtlas.class);
        // The font is generated synchronously here, so construction waits for it while the sounds
        // and atlas are only queued.
        font = getFont(40);
    }

    public void init() {
        // manager.get throws if the atlas has not finished loading, so init belongs after loading
        // completes.
        atlas = manager.get("play/data.atlas", TextureAtlas.class);
        arrow_left = atlas.findRegion("arrow_left");
        arrow_right = atlas.findRegion("arrow_right");
        bg = atlas.findRegion("bg");
        button_off = atlas.findRegion("button_off");
        button_on = atlas.findRegion("button_on");
        cancel = atlas.findRegion("cancel");
        keyboard = atlas.findRegion("keyboard");
        more = atlas.findRegion("more");
        // Field and region names cross over here: key_right_* reads press_left_* and key_left_*
        // reads press_right_*.
        key_black_down = atlas.findRegion("press_down");
        key_right_down = atlas.findRegion("press_left_down");
        key_right_up = atlas.findRegion("press_left_up");
        key_middle_down = atlas.findRegion("press_middle_down");
        key_middle_up = atlas.findRegion("press_middle_up");
        key_left_down = atlas.findRegion("press_right_down");
        key_left_up = atlas.findRegion("press_right_up");
        key_black_up = atlas.findRegion("press_up");
        rate = atlas.findRegion("rate");
        scroll_bar = atlas.findRegion("scroll_bar");
        setting = atlas.findRegion("setting");
        tab = atlas.findRegion("tab");

        for (int i = 1; i <= sounds.length; i++)
            sounds[i - 1] = manager.get("sounds/" + i + ".mp3", Sound.class);
    }

    private BitmapFont getFont(int size) {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("font/cnr.otf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Integer math scales the size by height over width, dropping the fraction: 40 on a
        // 1920x1080 screen gives 40*1080/1920 = 22.
        parameter.size = size * Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
        parameter.color = Color.WHITE;
        parameter.borderColor = Color.BLACK;
        parameter.borderWidth = 1;
        parameter.minFilter = Texture.TextureFilter.Linear;
        parameter.magFilter = Texture.TextureFilter.Linear;
        BitmapFont font = generator.generateFont(parameter);
        // The generator is needed only to build the font; the returned BitmapFont keeps its own
        // textures.
        generator.dispose();

        return font;
    }

    @Override
    public void dispose() {
        // Only the font is freed here; the atlas and sounds belong to the AssetManager and go with
        // its dispose.
        font.dispose();
    }
}
