/*
 * Builds a scrollable piano keyboard as a scene2d group of key buttons with a separate,
 * untouchable layer of note-name labels. Key shapes come from a layout string, note names from a
 * text asset, and sounds from the shared Assets. White keys are laid left to right, and each black
 * key straddles the boundary before it. All black keys are added after the white keys so they sit
 * on top. The total white-key width is kept in width, which PlayScreen uses to map its slider onto
 * a horizontal offset for this group.
 */
package com.callevex;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.StreamUtils;
import com.evlelor.piano.App;
import com.evlelor.piano.Assets;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;

public class PianoGroup extends Group {
	Assets assets;
	OrthographicCamera camera;
	Slider slider;
	/**
	 * One letter per key in keyboard order. R, L and M pick the three white-key shapes and B picks
	 * a black key. Every letter read must be one of these four, because the button is used
	 * straight after the switch.
	 */
	private final String keyLayout =
			"RBLRBMBLRBMBMBLRBMBLRBMBMBLRBMBLRBMBMBLRBMBLRBMBMBLRBMBLRBMBMBLRBMBLRBMBMBLRBMBLRBMBMBLL";
	/**
	 * Sum of the white-key widths after construction. It stays 0 until initActors finishes.
	 */
	public float width;
	public Group labelGroup;
	/**
	 * Read on every key click, so changes through setVibration take effect on the next tap.
	 */
	private boolean vibration;

	public PianoGroup(final App app, Slider slider) {
		width = 0;
		assets = app.assets;
		this.slider = slider;
		labelGroup = new Group();
		// The note names let taps through to the keys under them.
		labelGroup.setTouchable(Touchable.disabled);
		initActors();
	}

	private void initActors() {
		// Note names are read one per line into index order, so line k of the file labels key k. A
		// read error is printed and the names read so far are kept.
		String[] sname = new String[88];
		FileHandle file = Gdx.files.internal("play/sname.txt");
		BufferedReader buffer = new BufferedReader(file.reader());
		String line;
		int c = 0;
		try {
			while ((line = buffer.readLine()) != null)
				sname[c++] = line;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			StreamUtils.closeQuietly(buffer);
		}

		TextureRegionDrawable key_left_up = getDrawable(assets.key_left_up);
		TextureRegionDrawable key_left_down = getDrawable(assets.key_left_down);
		TextureRegionDrawable key_right_up = getDrawable(assets.key_right_up);
		TextureRegionDrawable key_right_down =
				getDrawable(assets.key_right_down);
		TextureRegionDrawable key_black_up = getDrawable(assets.key_black_up);
		TextureRegionDrawable key_black_down =
				getDrawable(assets.key_black_down);
		TextureRegionDrawable key_middle_up = getDrawable(assets.key_middle_up);
		TextureRegionDrawable key_middle_down =
				getDrawable(assets.key_middle_down);
		// Running x position: the right edge of the last white key placed.
		float x = 0;

		Label.LabelStyle style = new Label.LabelStyle(assets.font, Color.WHITE);

		ArrayList<Button> actors = new ArrayList<Button>();
		for (int i = 0; i < 88; i++) {
			Button button = null;
			switch (keyLayout.charAt(i)) {
			case 'R':
				button = new Button(key_right_up, key_right_down);
				break;
			case 'L':
				button = new Button(key_left_up, key_left_down);
				break;
			case 'M':
				button = new Button(key_middle_up, key_middle_down);
				break;
			case 'B':
				button = new Button(key_black_up, key_black_down);
				break;
			}
			// Final copy of the loop index so each anonymous listener plays the sound for its own
			// key.
			final int j = i;
			button.addListener(new ClickListener() {
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					assets.sounds[j].play();
					// Vibrates for 50 ms, only when enabled and only when not running on desktop.
					if (vibration && Gdx.app.getType() != Application.ApplicationType.Desktop)
						Gdx.input.vibrate(50);
				}
			});

			Label label = new Label(sname[i], style);

			// A black key does not advance x. Its centre is placed on the edge of the previous
			// white key, moved 1 px right, and it is raised to y 149. For example, with x at 60
			// and a key 30 wide, setX gets 60 - 15 + 1 = 46.
			if (keyLayout.charAt(i) == 'B') {
				button.setX(x - button.getWidth() / 2 + 1);
				button.setY(149);
				// Black keys are held back here and added after all white keys, so they draw over
				// the white keys and get hit first where the two overlap.
				actors.add(button);
				label.setPosition(
						button.getX() + button.getWidth() / 2 - label.getWidth()
								/ 2,
						button.getY() + button.getHeight() / 2);
			}
			else {
				button.setX(x);
				x += button.getWidth();
				// White-key names are centred horizontally and drawn 100 px below the key's
				// vertical centre, while black-key names sit at their key's centre.
				label.setPosition(button.getX() + button.getWidth() / 2
						- label.getWidth() / 2,
						button.getY() + button.getHeight() / 2 - 100);
				addActor(button);
			}
			labelGroup.addActor(label);
		}

		for (Button button : actors) {
			addActor(button);
		}
		// The label layer is added last so the names draw above every key.
		addActor(labelGroup);

		width = x;
	}

	TextureRegionDrawable getDrawable(TextureRegion texture) {
		return new TextureRegionDrawable(texture);
	}

	public void setVibration(boolean vibration) {
		this.vibration = vibration;
	}
}
