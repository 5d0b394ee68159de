/*
 * Click listener that forwards each click on one button to a ButtonCallback as a fixed
 * PlayScreen.ButtonId, then runs the normal ClickListener handling.
 */
package com.callevex;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ButtonClickListener extends ClickListener {
	private Button				button;
	private ButtonCallback		callback;
	private PlayScreen.ButtonId	id;

	public ButtonClickListener(Button b, PlayScreen.ButtonId id, ButtonCallback cb) {
		button = b;
		callback = cb;
		this.id = id;
	}

	public void clicked(InputEvent event, float x, float y) {
		// The callback runs before the base handling, so the id is reported on every click the
		// listener receives.
		callback.clicked(id);
		super.clicked(event, x, y);
	}
}
