/*
 * Makes a texture by drawing a source texture tiled over an offscreen framebuffer of the given
 * size. All the drawing happens once, in the constructor: it sets repeat wrapping on the source,
 * draws a full-size quad whose texture coordinates run past 1, then disposes the shader, the mesh
 * and the source texture. getTexture afterwards returns the framebuffer's colour texture, which
 * lives as long as this framebuffer.
 */
package com.callevex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class RepeatTexture extends FrameBuffer {
	private static final boolean hasDepth = false;
	/**
	 * RGB without alpha and with no depth buffer, so the result is opaque.
	 */
	private static final Pixmap.Format format = Pixmap.Format.RGB888;
	private final String vertexShader =
			"attribute vec4 a_position;\n" + "attribute vec2 a_texCoord;\n"
					+ "uniform mat4 combined;\n"
					+ "varying vec2 v_texCoords;\n\n" + "void main()\n"
					+ "{\n" + "   v_texCoords = a_texCoord;\n"
					+ "   gl_Position =  combined * a_position;\n" + "}\n";
	private final String fragmentShader =
			"#ifdef GL_ES\n"
					+ "#define LOWP lowp\n"
					+ "precision mediump float;\n"
					+ "#else\n"
					+ "#define LOWP \n"
					+ "#endif\n"
					+ "varying vec2 v_texCoords;\n"
					+ "uniform sampler2D u_texture;\n"
					+ "void main()\n"
					+ "{\n"
					+ "  gl_FragColor = texture2D(u_texture, v_texCoords);\n"
					+ "}";
	private Texture texture;

	public RepeatTexture(int w, int h, Texture texture) {
		super(format, w, h, hasDepth);
		this.texture = texture;
		// Repeat wrapping makes the 0 to 4 texture coordinates from getVerts tile the source
		// instead of stretching it.
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		texture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
		renderFrame();
	}

	private void renderFrame() {

		// both attributes are declared with the position usage
		VertexAttribute[] vertexAttributes =
				{new VertexAttribute(VertexAttributes.Usage.Position, 2, "a_position"),
						new VertexAttribute(VertexAttributes.Usage.Position, 2,
								"a_texCoord")};
		// A shader that fails to compile is only logged, and drawing continues with it.
		ShaderProgram shader = new ShaderProgram(vertexShader, fragmentShader);
		if (!shader.isCompiled())
			System.out.println(shader.getLog());
		// Four vertices of position plus texture coordinate. The mesh is drawn from its vertices
		// alone, in strip order.
		Mesh mesh =
				new Mesh(true, 4, 3, new VertexAttributes(vertexAttributes));
		mesh.setVertices(getVerts(0, 0, getWidth(), getHeight()));
		// A camera sized to the framebuffer and centred on it maps world units 0 to width and 0 to
		// height onto the framebuffer's pixels.
		OrthographicCamera camera =
				new OrthographicCamera(this.getWidth(), this.getHeight());
		camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2,
				0);
		camera.update();
		begin();
		Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);
		shader.begin();
		shader.setUniformMatrix("combined", camera.combined);
		texture.bind(0);
		mesh.render(shader, GL20.GL_TRIANGLE_STRIP, 0, 4);
		shader.end();
		end();
		shader.dispose();
		mesh.dispose();
		// The source texture is disposed here, so the caller gives up ownership of it and must not
		// use it after construction.
		texture.dispose();
	}

	public Texture getTexture() {
		return getColorBufferTexture();
	}

	/**
	 * Builds a quad in triangle-strip order: bottom-left, top-left, bottom-right, top-right. Each
	 * vertex holds x, y, u and v. With u and v running 0 to 4, the source is repeated four times
	 * across each axis, whatever the framebuffer size.
	 */
	private float[] getVerts(float x, float y, float w, float h) {
		float[] verts = new float[4 * 4];

		verts[0] = x;
		verts[1] = y;
		verts[2] = 0;
		verts[3] = 0;

		verts[4] = x;
		verts[5] = y + h;
		verts[6] = 0;
		verts[7] = 4;

		verts[8] = x + w;
		verts[9] = y;
		verts[10] = 4;
		verts[11] = 0;

		verts[12] = x + w;
		verts[13] = y + h;
		verts[14] = 4;
		verts[15] = 4;

		return verts;
	}
}
