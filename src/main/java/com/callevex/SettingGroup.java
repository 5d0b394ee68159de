/*
 * Builds a full-screen settings panel as a scene2d Group: a tiled background, two toolbar strips,
 * a close button, five labelled on/off checkbox pairs bound to GamePrefs, and a rating message
 * with a button. The constructor order matters, because initCloseButton positions itself from the
 * toolbar images and initPrefs recolors them, so initToolbar must run before both. Each pair's
 * "on" box writes its checked state to the preference chosen by Id, and the color setting also
 * recolors the toolbar at once. Closing notifies playScreen and slides the group off screen, and
 * dispose releases the background texture.
 */
package com.callevex;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.evlelor.piano.App;
import com.evlelor.piano.GamePrefs;

public class SettingGroup extends Group implements Disposable {
    private App app;
    private PlayScreen playScreen;
    private Image toolbarDark;
    private Image toolbarLight;
    private RepeatTexture repeatTexture;

    public SettingGroup(App app,PlayScreen playScreen) {
        this.app = app;
        this.playScreen = playScreen;
        initBackgroundImage();
        initToolbar();

        initCloseButton();
        initItems();

        initPrefs();
    }

    private void initItems(){
        Label.LabelStyle style=new Label.LabelStyle(app.assets.font,Color.WHITE);
        Label scroll=new Label("Scrolling Keys",style);
        scroll.setFontScale(1.5f);
        // Rows start at x 150 and three quarters of the viewport height; with a viewport height of
        // 800 the first row sits at y 600.
        scroll.setPosition(150f,app.getViewport().y-(app.getViewport().y/4f));

        Label buttonscroll=new Label("Button Scrolling Keys",style);
        buttonscroll.setFontScale(1.5f);
        // Each following row sits two label heights below the previous one, always measured with
        // this label's height.
        buttonscroll.setPosition(scroll.getX(),scroll.getY()-buttonscroll.getHeight()*2);

        Label vibration=new Label("Vibration",style);
        vibration.setFontScale(1.5f);
        vibration.setPosition(buttonscroll.getX(),buttonscroll.getY()-buttonscroll.getHeight()*2);

        Label colorBar=new Label("Color Scheme",style);
        colorBar.setFontScale(1.5f);
        colorBar.setPosition(vibration.getX(),vibration.getY()-buttonscroll.getHeight()*2);

        Label signature=new Label("Signature",style);
        signature.setFontScale(1.5f);
        signature.setPosition(colorBar.getX(),colorBar.getY()-buttonscroll.getHeight()*2);

        // Shared by all five pairs; button_off is the unchecked image and button_on the checked
        // image.
        CheckBox.CheckBoxStyle boxStyle=new CheckBox.CheckBoxStyle(
                getDrawable(app.assets.button_off),
                getDrawable(app.assets.button_on),
                app.assets.font,
                Color.WHITE
        );

        initCheckBox(boxStyle,"show","hide",scroll.getX()+(scroll.getWidth()*3f),scroll.getY(),Id.Scroll);
        initCheckBox(boxStyle,"1 Key","7 Key",buttonscroll.getX()+(scroll.getWidth()*3f),buttonscroll.getY(),Id.ButtonScroll);
        initCheckBox(boxStyle,"on","off",vibration.getX()+(scroll.getWidth()*3f),vibration.getY(),Id.Vibration);
        initCheckBox(boxStyle,"red","blue",colorBar.getX()+(scroll.getWidth()*3f),colorBar.getY(),Id.Color);
        initCheckBox(boxStyle,"show","hide",signature.getX()+(scroll.getWidth()*3f),signature.getY(),Id.Signature);

        initMessage();

        addActor(scroll);
        addActor(buttonscroll);
        addActor(vibration);
        addActor(colorBar);
        addActor(signature);
    }

    private void initMessage() {

        Label.LabelStyle style=new Label.LabelStyle(app.assets.font,Color.WHITE);
        Label label=new Label("You really seem to like this app,\n we are working hard to give you new features.\n Give your valuable time to Review it" +
                " on Store.",style);
        // Centers the label horizontally at y 100: with a viewport width of 1280 and a label 400
        // wide, x is 440.
        label.setPosition(app.getViewport().x/2f-label.getWidth()/2f,100);
        label.setAlignment(Align.center);

        // The image is a backdrop at y 40; the Rate button below is given the same size and
        // position so it covers it, and image1 is placed directly underneath.
        Image image=new Image(playScreen.greenDark.getTexture());
        image.setPosition(app.getViewport().x/2f-image.getWidth()/2f,40);

        TextButton.TextButtonStyle rateStyle=new TextButton.TextButtonStyle(
          getDrawable(new TextureRegion(playScreen.greenDark.getTexture())),
                getDrawable(new TextureRegion(playScreen.greenLightFull.getTexture())),
                null,app.assets.font
        );
        rateStyle.font=app.assets.font;
        TextButton button=new TextButton("Rate",rateStyle);
        button.setScale(1.2f);
        button.setSize(image.getWidth(),image. getHeight());
        button.setPosition(image.getX(),image.getY());

        button.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // adShower can be null, in which case a click does nothing beyond the normal click
                // handling.
                if (app.adShower!=null) {
                    app.adShower.rateApp();
                }
                super.clicked(event, x, y);
            }
        });

        Image image1=new Image(playScreen.greenLight.getTexture());
        image1.setPosition(image.getX(),image.getY()-image1.getHeight());

        addActor(image);
        addActor(image1);
        addActor(label);
        addActor(button);
    }


    /**
     * Places two checkboxes with the on/off captions in one ButtonGroup, seeds them from GamePrefs
     * and saves changes back.
     */
    private void initCheckBox(CheckBox.CheckBoxStyle style,String on,String off,float x,float y,final Id id) {
        final GamePrefs prefs=GamePrefs.getInstance();
        final ButtonGroup group=new ButtonGroup();
        final CheckBox b_on=new CheckBox(on,style);
        // The "on" box sits 300 pixels left of the right edge and the "off" box 140 further right;
        // with a viewport width of 1280 they land at 980 and 1120.
        b_on.setPosition(app.getViewport().x-300f,y);
        final CheckBox b_off=new CheckBox(off,style);
        b_off.setPosition(b_on.getX()+140f,y);

        // With ButtonGroup's default limits of one checked button, checking one box unchecks the
        // other.
        group.add(b_on,b_off);

        // The boxes are seeded here, before the listener is attached, so loading the stored values
        // writes nothing back to GamePrefs.
        switch (id){
            case Scroll:
                    b_on.setChecked(prefs.getScroll());
                    b_off.setChecked(!prefs.getScroll());
                break;
            case ButtonScroll:
                    b_on.setChecked(prefs.getButtonScroll());
                    b_off.setChecked(!prefs.getButtonScroll());
                break;
            case Vibration:
                    b_on.setChecked(prefs.getVibration());
                    b_off.setChecked(!prefs.getVibration());
                break;
            case Color:
                    b_on.setChecked(prefs.getColor());
                    b_off.setChecked(!prefs.getColor());
                break;
            case Signature:
                    b_on.setChecked(prefs.getSignature());
                    b_off.setChecked(!prefs.getSignature());
                    break;
        }

        // Only the "on" box listens: choosing "off" unchecks "on" through the group, which fires
        // this listener with false, so both choices are saved.
        b_on.addListener(new ChangeListener(){

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                switch (id){
                    case Scroll:
                        prefs.putScroll(b_on.isChecked());
                        break;
                    case ButtonScroll:
                        prefs.putButtonScroll(b_on.isChecked());
                        break;
                    case Vibration:
                        prefs.putVibration(b_on.isChecked());
                        break;
                    case Color:
                        prefs.putColor(b_on.isChecked());
                        // Re-reads the color preference so the toolbar switches between red and
                        // blue while the panel is open.
                        initPrefs();
                        break;
                    case Signature:
                        prefs.putSignature(b_on.isChecked());
                        break;
                }
            }
        });


        addActor(b_on);
        addActor(b_off);
    }

    private void initBackgroundImage() {
        // The background is built at the viewport's size from play/bg.png.
        repeatTexture=new RepeatTexture((int)app.getViewport().x,(int)app.getViewport().y,new Texture("play/bg.png"));
        Image image=new Image(repeatTexture.getTexture());
        addActor(image);
    }

    private void initCloseButton() {
        Button close=new Button(getDrawable(app.assets.cancel));
        // x keeps a 10 pixel margin from the right edge; y centers the button vertically on the
        // light strip, which lies below the dark strip at the top.
        close.setPosition(app.getViewport().x-close.getWidth()-10,app.getViewport().y-toolbarLight.getHeight()/2f-toolbarDark.getHeight()-close.getHeight()/2f);
        close.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // playScreen is told about the new preferences before the panel starts to leave.
                playScreen.changedPrefs();
                // Slides the whole group down by the viewport height over half a second; it is
                // moved, not removed from the stage.
                addAction(Actions.moveTo(0, -app.getViewport().y, 0.5f,Interpolation.sineOut));
                super.clicked(event, x, y);
            }
        });

        addActor(close);
    }

    private void initToolbar() {

        toolbarDark=new Image(playScreen.redStripDark.getTexture());
        // The dark strip is flush with the top edge and the light strip is stacked directly below
        // it.
        toolbarDark.setPosition(0,app.getViewport().y-playScreen.redStripDark.getHeight());

        toolbarLight=new Image(playScreen.redStripLight.getTexture());
        toolbarLight.setPosition(0,toolbarDark.getY()-toolbarLight.getHeight());

        addActor(toolbarDark);
        addActor(toolbarLight);
    }

    private void initPrefs(){
        GamePrefs p=GamePrefs.getInstance();
        // true means red and false means blue, matching the "red"/"blue" pair whose "on" box is
        // red.
        if(p.getColor()){
            toolbarDark.setDrawable(playScreen.getDrawable(playScreen.redStripDark.getTexture()));
            toolbarLight.setDrawable(playScreen.getDrawable(playScreen.redStripLight.getTexture()));
        }else{
            toolbarDark.setDrawable(playScreen.getDrawable(playScreen.blueStripDark.getTexture()));
            toolbarLight.setDrawable(playScreen.getDrawable(playScreen.blueStripLight.getTexture()));
        }
    }

    /**
     * Creates a new drawable around the given region on every call.
     */
    TextureRegionDrawable getDrawable(TextureRegion textureRegion){
        return new TextureRegionDrawable(textureRegion);
    }

    @Override
    public void dispose() {
        // Releases the repeatTexture created in initBackgroundImage.
        repeatTexture.dispose();
    }

    /**
     * Selects which GamePrefs value a checkbox pair reads and writes.
     */
    private enum Id{
        Scroll,ButtonScroll,Vibration,Color,Signature
    }
}
