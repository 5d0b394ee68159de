/*
 * Loading stage that shows a percentage label and a jittering horizontal line while the shared
 * AssetManager loads. It borrows the batcher, camera and manager from App. Each render call
 * advances loading through manager.update, draws the line mesh, then updates and draws the stage
 * actors. Once loading completes, the stage fades out and App switches to a new PlayScreen.
 */
package com.welvatia;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.evlelor.piano.App;
import com.callevex.PlayScreen;

public class LoadingScreen extends Stage implements Screen {

    private final Vector3 bgColor=new Vector3(0,0,0);
    private SpriteBatch batcher;
    private OrthographicCamera camera;
    AssetManager manager;
    BitmapFont font;
    Group group;
    Label percent;
    int maxVerts = 20;
    /**
     * Holds x,y pairs for maxVerts + 1 points: with 20 segments that is 21 points, or 42 floats.
     */
    float verts[] = new float[maxVerts * 2 + 2];
    Mesh mesh;
    ShaderProgram shader;
    boolean loaded=false;
    App app;

    public LoadingScreen(App app) {
        this.app=app;
        this.batcher=app.getBatcher();
        this.camera=app.getCamera();
        manager=app.getManager();
        // Centers the shared camera on the app's virtual viewport so the stage and the mesh share
        // coordinates.
        camera.position.set(app.getViewport().x / 2, app.getViewport().y / 2, 0);
        getViewport().setCamera(camera);
        Gdx.input.setInputProcessor(this);
        font = getFont(90);
        initActors();
        initMesh();

        if (app.adShower != null) {
            app.adShower.initAds();
            app.adShower.showBanner(false);
        }
    }

    private void initMesh() {
        VertexAttributes va = new VertexAttributes(new VertexAttribute(Usage.Position, 2, "a_pos"));
        // The vertex capacity is maxVerts + 1, which matches the 21 points written by updateVerts.
        mesh = new Mesh(false, maxVerts + 1, 3, va);
        mesh.setVertices(verts);
        updateVerts();
        shader = new ShaderProgram(Gdx.files.internal("loading/shader.vsh"), Gdx.files.internal("loading/shader.fsh"));
        // A shader that fails to compile stops construction with its compile log, rather than
        // failing later in render.
        if (!shader.isCompiled()) {
            throw new IllegalArgumentException("Error compiling shader: " + shader.getLog());
        }
    }

    private BitmapFont getFont(int size) {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("font/cnr.otf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // Multiplication happens before the integer division, so 90 on a 1080×1920 portrait screen
        // gives 90*1920/1080 = 160, and 90 on 1920×1080 gives 50.
        parameter.size = size * Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
        parameter.color = Color.WHITE;
        parameter.borderColor = Color.BLACK;
        // Only digits and the percent sign are rasterized, which is all the label shows.
        parameter.characters = "0123456789%";
        parameter.borderWidth = 2;
        parameter.minFilter = Texture.TextureFilter.Linear;
        parameter.magFilter = Texture.TextureFilter.Linear;

        BitmapFont font = generator.generateFont(parameter);
        generator.dispose();
        return font;
    }

    private void initActors() {
        group = new Group();
        Label.LabelStyle labelStyle = new Label.LabelStyle(font, Color.WHITE);
        // Measures a two-digit sample text once to center the label horizontally at its starting
        // width.
        GlyphLayout glyphLayout=new GlyphLayout(font,"00 %");
        percent = new Label("00 %", labelStyle);
        percent.setPosition(camera.viewportWidth / 2 - glyphLayout.width/2, 10);
        percent.setAlignment(Align.center);
        group.addActor(percent);
        addActor(group);
    }

    @Override
    public void render(float delta) {
        GL20 gl = Gdx.graphics.getGL20();
        gl.glClearColor(bgColor.x, bgColor.y, bgColor.z, 1.0f);
        gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        gl.glLineWidth(2);
        camera.update();
        batcher.setProjectionMatrix(camera.combined);

        // update keeps returning true after loading finishes, so the loaded flag ensures the fade
        // and screen change are queued only once.
        if(manager.update()&&!loaded){

            // The fade lasts 0.5 seconds on the stage root, and only after it ends does App
            // replace this screen.
            addAction(Actions.sequence(Actions.fadeOut(0.5f),Actions.run(new Runnable() {
                @Override
                public void run() {
                    app.changeScreen(LoadingScreen.this,new PlayScreen(app));
                }
            })));
            loaded=true;
        }

        shader.begin();
        shader.setUniformMatrix("combined", camera.combined);
        // Draws the 21 points as one connected line strip in camera coordinates.
        mesh.render(shader, GL20.GL_LINE_STRIP, 0, maxVerts + 1);
        shader.end();
        // Progress runs from 0 to 1 and is truncated, so 0.437 shows as "43 %".
        percent.setText(String.valueOf((int) (manager.getProgress() * 100)) + " %");
        // New random heights are uploaded after drawing, so the next frame shows a different
        // jitter.
        updateVerts();
        act(delta);
        draw();
    }

    private void updateVerts() {
        // With a viewport width of 1080, step is 54, and x runs from 0 to exactly 1080 across the
        // 21 points.
        float step = camera.viewportWidth / maxVerts;
        float height = (camera.viewportHeight / 2);
        int k = 0;
        for (int i = 0; i < maxVerts + 1; i++) {
            verts[k++] = i * step;
            // Each point sits within 5 units above or below the vertical middle of the viewport.
            verts[k++] = height + MathUtils.random(-5f, 5f);
        }
        mesh.updateVertices(0, verts);
    }

    @Override
    public void dispose() {
        mesh.dispose();
        shader.dispose();
        font.dispose();
        // super.dispose releases the Stage's own resources after the mesh, shader and generated
        // font are freed.
        super.dispose();
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void show() {
    }
}
