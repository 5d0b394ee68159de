/*
 * Main piano screen: a scene2d Stage that is also the libGDX Screen and the ButtonCallback for its
 * toolbar. The constructor builds generated strip textures, then the toolbar and slider, then the
 * settings panel and the PianoGroup, and finally applies preferences. That order matters, because
 * each step reads fields set by the one before. Each frame, render turns the slider value (0 to
 * 100) into the piano's horizontal offset. Toolbar buttons, drags on the keyboard and the arrow
 * and tab buttons all move the keyboard only by changing that slider. changedPrefs pushes the
 * GamePrefs values into visibility, the scroll step, vibration and the strip colours.
 */
package com.callevex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.common.AdShower;
import com.evlelor.piano.App;
import com.evlelor.piano.Assets;
import com.evlelor.piano.GamePrefs;

public class PlayScreen extends Stage implements Screen, ButtonCallback {
	Label					scrollText;
	/**
	 * Full-viewport-width strips, 15 px for the dark ones and 80 px for the light ones. Red and
	 * blue pairs exist so changedPrefs can swap the colour scheme without regenerating anything.
	 */
	public TextureGenerator	redStripDark;
	public TextureGenerator	redStripLight;
	public TextureGenerator	blueStripDark;
	public TextureGenerator	blueStripLight;
	public TextureGenerator	greenDark;
	public TextureGenerator	greenLight;
	public TextureGenerator	greenLightFull;

	Image					toolbarDark;
	Image					toolbarLight;
	Image					stripDark;
	Image					stripLight;
	public Slider			slider;
	Group					group;

	Button					setting;
	Button					rate;
	Button					tab_left;
	Button					tab_right;
	Button					scroll_left;
	Button					scroll_right;
	/**
	 * Slider step for the tab buttons, set by changedPrefs to 1 or 7.
	 */
	int						scrollingFactor	= 1;
	private OrthographicCamera camera;
	Assets					assets;
	private AdShower		adShower;
	SettingGroup			settingGroup;
	PianoGroup				pianoGroup;

	/**
	 * Identifies which toolbar control a ButtonClickListener reports to clicked.
	 */
	enum ButtonId {
		Setting, Rate, More, Tab_left, Tab_Right, Scroll_Left, Scroll_Right
	}

	public PlayScreen(App app) {
		camera = app.getCamera();
		assets = app.assets;
		adShower = app.adShower;
		// Assets are initialised before anything reads textures or fonts from them.
		assets.init();
		camera.position.set(app.getViewport().x / 2, app.getViewport().y / 2,
				0);
		getViewport().setCamera(camera);
		Gdx.input.setInputProcessor(this);
		addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.5f)));
		// Textures come first because initActors positions actors using the red strip heights.
		// initActors must run before PianoGroup is built, since it creates the slider passed to
		// PianoGroup.
		initTextures();
		initActors();
		settingGroup = new SettingGroup(app, this);
		// The settings panel starts one viewport height below the screen, and the Setting button
		// slides it up to y 0. It is added after the piano so it draws on top.
		settingGroup.setPosition(0, -camera.viewportHeight);
		pianoGroup = new PianoGroup(app, slider);
		addActor(pianoGroup);
		addActor(settingGroup);
		// Runs only after pianoGroup exists, because it sets the piano's vibration and its label
		// visibility.
		changedPrefs();
		pianoGroup.addListener(new DragListener() {
			float startx;

			public void dragStart(InputEvent event, float x, float y,
					int pointer) {
				startx = x;
				super.dragStart(event, x, y, pointer);
			}

			public void dragStop(InputEvent event, float x, float y,
					int pointer) {
				// A drag is applied once, on release. Drag distance as a share of the viewport
				// width becomes slider units, and dragging left scrolls right. For example, with
				// an 800-wide viewport, a drag from x 500 to x 300 adds 200 * 100 / 800 = 25. The
				// slider keeps the result within 0 to 100.
				slider.setValue(
						slider.getValue() + (startx - x) * 100 / camera.viewportWidth);
				super.dragStop(event, x, y, pointer);
			}
		});
	}

	private void initTextures() {
		redStripDark = new TextureGenerator(TextureGenerator.Shape.SQUARE,
				(int) camera.viewportWidth, 15, assets.redDark, true);
		redStripLight = new TextureGenerator(TextureGenerator.Shape.SQUARE,
				(int) camera.viewportWidth, 80, assets.redLight, true);
		blueStripDark = new TextureGenerator(TextureGenerator.Shape.SQUARE,
				(int) camera.viewportWidth, 15, assets.blueDark, true);
		blueStripLight = new TextureGenerator(TextureGenerator.Shape.SQUARE,
				(int) camera.viewportWidth, 80, assets.blueLight, true);
		greenDark = new TextureGenerator(TextureGenerator.Shape.SQUARE, 200,
				40, assets.greenDark, true);
		greenLight = new TextureGenerator(TextureGenerator.Shape.SQUARE, 200,
				10, assets.greenLight, true);
		greenLightFull = new TextureGenerator(TextureGenerator.Shape.SQUARE, 200,
				40, assets.greenLight, true);
	}

	private void initActors() {
		group = new Group();
		setting = new Button(getDrawable(assets.setting));
		rate = new Button(getDrawable(assets.rate));
		tab_left = new Button(getDrawable(assets.tab));
		tab_right = new Button(getDrawable(assets.tab));
		scroll_left = new Button(getDrawable(assets.arrow_left));
		scroll_right = new Button(getDrawable(assets.arrow_right));
		// Every toolbar button is placed relative to setting, which is vertically centred in the
		// light red band below the dark top strip.
		setting.setPosition(10, camera.viewportHeight
				- redStripLight.getHeight() / 2f - redStripDark.getHeight()
				- setting.getHeight() / 2);
		rate.setPosition(setting.getX() + (float) (rate.getWidth() * 1.5),
				setting.getY());
		tab_left.setPosition(
				camera.viewportWidth - (float) (tab_left.getWidth() * 2.5),
				setting.getY());
		tab_right.setPosition(
				camera.viewportWidth - tab_right.getWidth() * 1.2f,
				setting.getY());
		// The scroll arrows sit one rate-button width minus 10 px above the toolbar row.
		scroll_left.setPosition(camera.viewportWidth / 2 - (scroll_left.getWidth()),setting.getY()+rate.getWidth()-10);
		scroll_right.setPosition(camera.viewportWidth / 2 + (scroll_left.getWidth()*2),setting.getY()+rate.getWidth()-10);
		
		Label.LabelStyle style = new Label.LabelStyle(assets.font, Color.WHITE);
		scrollText = new Label("Scroll", style);
		scrollText.setPosition(
				scroll_left.getX() + scroll_left.getWidth(), scroll_left.getY());
		setting.addListener(new ButtonClickListener(setting, ButtonId.Setting, this));
		rate.addListener(new ButtonClickListener(rate, ButtonId.Rate, this));
		tab_left.addListener(new ButtonClickListener(tab_left, ButtonId.Tab_left, this));
		tab_right.addListener(new ButtonClickListener(tab_right, ButtonId.Tab_Right, this));
		scroll_left.addListener(new ButtonClickListener(scroll_left, ButtonId.Scroll_Left, this));
		scroll_right.addListener(new ButtonClickListener(scroll_right, ButtonId.Scroll_Right, this));

		Image piano = new Image(assets.keyboard);
		Image handle = new Image(assets.scroll_bar);
		Slider.SliderStyle styleSlider = new Slider.SliderStyle(piano.getDrawable(),
				handle.getDrawable());
		// The slider shows the keyboard overview image as its track and the scroll bar image as
		// its knob. Its range is 0 to 100 in steps of 1, read as a percentage of the scrollable
		// keyboard width.
		slider = new Slider(0, 100, 1, false, styleSlider);

		slider.setSize(piano.getWidth(), piano.getHeight());
		slider.setPosition(
				camera.viewportWidth / 2 - piano.getWidth()
						/ 2,
						setting.getY() - slider.getHeight() / 2);
						
		toolbarDark = new Image(redStripDark.getTexture());
		toolbarDark.setPosition(0, camera.viewportHeight - redStripDark.getHeight());
		toolbarLight = new Image(redStripLight.getTexture());
		toolbarLight.setPosition(0, toolbarDark.getY() - toolbarLight.getHeight());
		stripDark = new Image(redStripDark.getTexture());
		stripDark.setPosition(0, scroll_left.getY() - redStripDark.getHeight() - 8);
		stripLight = new Image(redStripLight.getTexture());
		// This strip is drawn at a quarter of its height, so its y is dropped by that quarter to
		// keep it directly under stripDark.
		stripLight.setPosition(0, stripDark.getY() - redStripLight.getHeight()*.25f);
		stripLight.setScaleY(.25f);
		
		group.addActor(toolbarDark);
		group.addActor(toolbarLight);
		group.addActor(setting);
		group.addActor(rate);
		group.addActor(tab_left);
		group.addActor(tab_right);
		group.addActor(scroll_left);
		group.addActor(scroll_right);
		group.addActor(slider);
		group.addActor(scrollText);
		addActor(group);
	}

	Drawable getDrawable(TextureRegion texture) {
		return new TextureRegionDrawable(texture);
	}

	Drawable getDrawable(Texture texture) {
		return new TextureRegionDrawable(new TextureRegion(texture));
	}

	@Override
	public void show() {}

	@Override
	public void render(float dt) {
		// The clear colour is set after the clear, so it applies to the next frame's glClear.
		final GL20 gl = Gdx.graphics.getGL20();
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		gl.glClearColor(0, 0, 0, 1);

		// Maps slider 0 to 100 onto an offset from 0 to -(keyboard width - viewport width). For
		// example, a 2000-wide keyboard in an 800-wide viewport at value 50 gets setX(-600).
		pianoGroup.setX(-slider.getValue() / 100
				* (pianoGroup.width - camera.viewportWidth));

		// act runs before draw, so actions such as the fade-in and the settings slide advance
		// before the frame is rendered.
		act();
		draw();
	}

	@Override
	public void resize(int width, int height) {}

	@Override
	public void hide() {}

	@Override
	public void pause() {}

	@Override
	public void resume() {}

	@Override
	public void clicked(ButtonId id) {
		switch (id) {
		case Setting:
			settingGroup.addAction(Actions.moveTo(0, 0, .5f, Interpolation.sineIn));
			if (adShower != null)
				adShower.showFullPage();
			break;
		case Rate:
			if (adShower != null)
				adShower.rateApp();
			break;
		case More:
			if (adShower != null)
				adShower.moreApps();
			break;
		case Scroll_Left:
			slider.setValue(slider.getValue()-1);
			break;
		case Tab_left:
			// The tab buttons jump by scrollingFactor, while the arrows always move by one slider
			// unit.
			slider.setValue(slider.getValue()-scrollingFactor);
			break;
		case Scroll_Right:
			slider.setValue(slider.getValue()+1);
			break;
		case Tab_Right:
			slider.setValue(slider.getValue()+scrollingFactor);
			break;
		}
	}

	public void changedPrefs() {
		GamePrefs prefs = GamePrefs.getInstance();
		scroll_left.setVisible(prefs.getScroll());
		scroll_right.setVisible(prefs.getScroll());
		scrollText.setVisible(prefs.getScroll());
		// When button scroll is on, a tab press moves 1 unit; otherwise it moves 7.
		scrollingFactor = prefs.getButtonScroll() ? 1 : 7;
		pianoGroup.setVibration(prefs.getVibration());
		pianoGroup.labelGroup.setVisible(prefs.getSignature());
		// When the colour setting is true the red strips are used, and otherwise the blue ones.
		// New drawables are made around the existing generated textures, so nothing is
		// regenerated.
		if (prefs.getColor()) {
			toolbarDark.setDrawable(getDrawable(redStripDark.getTexture()));
			toolbarLight.setDrawable(getDrawable(redStripLight.getTexture()));
			stripDark.setDrawable(getDrawable(redStripDark.getTexture()));
			stripLight.setDrawable(getDrawable(redStripLight.getTexture()));
		}
		else {
			toolbarDark.setDrawable(getDrawable(blueStripDark.getTexture()));
			toolbarLight.setDrawable(getDrawable(blueStripLight.getTexture()));
			stripDark.setDrawable(getDrawable(blueStripDark.getTexture()));
			stripLight.setDrawable(getDrawable(blueStripLight.getTexture()));
		}
	}

	@Override
	public void dispose() {
		// Disposes the generated textures; greenDark and greenLightFull are not released here.
		redStripDark.dispose();
		redStripLight.dispose();
		blueStripDark.dispose();
		blueStripLight.dispose();
		// The settings panel frees its own resources before the stage itself is disposed.
		settingGroup.dispose();
		greenLight.dispose();
		super.dispose();
	}
}
