package com.callevex;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;

/**
 * Generates a Texture of any size with any of the prefabricated shapes
 * */
public class TextureGenerator
{
	/**
	 * Draws the shape once into an off-screen framebuffer of the requested size. The result is
	 * read through getTexture().
	 */
	private FrameBuffer frameBuffer;
	private ShaderProgram shader;
	private Mesh mesh;
	private float[] color;
	private boolean dispose;
	private int vertexCount=0;
	/**
	 * Positions are passed through untouched, so vertices are in clip space from -1 to 1 and each
	 * shape fills the whole framebuffer.
	 */
	private final String vsh= "attribute vec4 a_pos;   \t\n" +
			"attribute vec4 a_col;\t\t\n"+
			"varying vec4 v_color;      \n" +
			"void main()                \n" +
			"{                          \n" +
			"   v_color = a_col; \t\t\n" +
			"   gl_Position =  a_pos;  \t\n" +
			"}                          \n";
	
	private final String fsh=
            "#ifdef GL_ES\t\t\t\t\t\t\t\t  \n"+
            "precision mediump float;\t\t\t\t\t  \n"+
            "#endif\t\t\t\t\t\t\t\t\t\t  \n"+
            "varying vec4 v_color;\t\t\t\t\t\t  \n"+
			"void main()                                  \n"+
			"{                                            \n"+
			"  gl_FragColor = v_color;\t\t\t\t\t  \n"+
			"}";
	private int width,height;

    /**
     * Generates a texture for block rendering.
     * @param shape The shape to use in the block;
     * @param width The width of the block
     * @param height The height of the block
     * @param color The color of the block. This array has 4 places where the first place specifies the normalized red color,
     * second place specifies normalized green color, third one specifies normalized blue color and fourth specifies the
     * alpha transparency factor.
     * @param dispose Tells the class if it should dispose of the ShaderProgram and Mesh.
     * */
	public TextureGenerator(Shape shape,int width,int height,float[] color,boolean dispose)
	{
		this.color=color;
		this.dispose=dispose;

        // vertexCount must be set before each init method, because it sizes both the mesh and the
        // vertex array.
        switch (shape){
            case TRIANGLE:
                this.vertexCount=3;
                initTriangle();
                break;
            case SQUARE:
                this.vertexCount=4;
                initSquare();
                break;
            case CIRCLE:
                this.vertexCount=30;
                initCircle();
                break;
        }

		this.width=width;
		this.height=height;

		// width and height must be assigned before the framebuffer is built, and the shader must
		// exist before renderFrame.
		initShader();
		frameBuffer=new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
		renderFrame(shape);
		frameBuffer.getColorBufferTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // When dispose is true, the shader and mesh are freed right after the single render.
        // dispose() then frees only the framebuffer.
        if (dispose){
            if (shader!=null) shader.dispose();
            if (mesh!=null) mesh.dispose();
        }
	}

	/**
	 * Creates a texturegenerator for block rendering
	 * @param shape The shape. Currently Supports TRIANGLE ,CIRCLE, SQUARE
	 * @param width The width of the block
	 * @param height The height of the block
	 * @param clr  The color of the block whose values will be used.
	 * @param dispose Specifies if it should release unused resources.
	 * */
	public TextureGenerator(Shape shape,int width,int height,Color clr,boolean dispose)
	{
		// Copies the Color fields into a new RGBA array, so later changes to clr do not reach this
		// generator.
		this(shape, width, height, new float[]{clr.r,clr.g,clr.b,clr.a}, dispose);
	}

    private void initShader(){
        shader=new ShaderProgram(vsh,fsh);
        // A failed compile is only printed, and construction carries on with the uncompiled
        // shader.
        if (!shader.isCompiled())
            System.out.println("MeshGeneratorShader Error:- "+shader.getLog());

    }
    private void initSquare(){
        VertexAttribute att1=new VertexAttribute(VertexAttributes.Usage.Position, 2, "a_pos");
        VertexAttribute att2=new VertexAttribute(VertexAttributes.Usage.ColorUnpacked, 4, "a_col");
        VertexAttributes attributes=new VertexAttributes(att1, att2);
        // Each vertex holds 6 floats, 2 for position and 4 for colour, matching the a_pos and
        // a_col attributes in vsh.
        mesh=new Mesh(true, vertexCount ,3, attributes);
        mesh.setVertices(getSquareVerts());
    }

    private void initTriangle(){
        VertexAttribute att1=new VertexAttribute(VertexAttributes.Usage.Position, 2, "a_pos");
        VertexAttribute att2=new VertexAttribute(VertexAttributes.Usage.ColorUnpacked, 4, "a_col");
        VertexAttributes attributes=new VertexAttributes(att1, att2);
        mesh=new Mesh(true, vertexCount ,3, attributes);
        mesh.setVertices(getTriangleVerts());
    }

    private void initCircle(){
        VertexAttribute att1=new VertexAttribute(VertexAttributes.Usage.Position, 2, "a_pos");
        VertexAttribute att2=new VertexAttribute(VertexAttributes.Usage.ColorUnpacked, 4, "a_col");
        VertexAttributes attributes=new VertexAttributes(att1, att2);
        mesh=new Mesh(true, vertexCount ,3, attributes);
        System.out.println("vertexcount->"+vertexCount);
        mesh.setVertices(getCircleVerts());
    }
	
	private void renderFrame(Shape shape)
	{
        frameBuffer.begin();
			shader.begin();
			// Draws all vertexCount vertices with the shape's primitive, a triangle strip or a
			// triangle fan.
			mesh.render(shader, shape.getDrawmode(), 0, vertexCount);
			shader.end();
        frameBuffer.end();
	}

    public Texture getTexture(){
        return frameBuffer.getColorBufferTexture();
    }

	private float[] getTriangleVerts()
	{
		float[] verts=new float[18];
		
		verts[0]=-1;
		verts[1]=-1;
		verts[2]=color[0];
		verts[3]=color[1];
		verts[4]=color[2];
		verts[5]=color[3];
		verts[6]=1;
		verts[7]=-1;
		verts[8]=color[0];
		verts[9]=color[1];
		verts[10]=color[2];
		verts[11]=color[3];
		verts[12]=0;
		verts[13]=1;
		verts[14]=color[0];
		verts[15]=color[1];
		verts[16]=color[2];
		verts[17]=color[3];

		return verts;
	}
	
	/**
	 * The corner order is bottom-left, top-left, bottom-right, top-right, which is the order a
	 * triangle strip needs to form two triangles.
	 */
	private float[] getSquareVerts()
	{
		float[] verts=new float[24];
		
		verts[0]=-1;
		verts[1]=-1;
		verts[2]=color[0];
		verts[3]=color[1];
		verts[4]=color[2];
		verts[5]=color[3];
		verts[6]=-1;
		verts[7]=1;
		verts[8]=color[0];
		verts[9]=color[1];
		verts[10]=color[2];
		verts[11]=color[3];
		verts[12]=1;
		verts[13]=-1;
		verts[14]=color[0];
		verts[15]=color[1];
		verts[16]=color[2];
		verts[17]=color[3];
		verts[18]=1;
		verts[19]=1;

		verts[20]=color[0];
		verts[21]=color[1];
		verts[22]=color[2];
		verts[23]=color[3];
		
		return verts;
	}

    private float[] getCircleVerts(){
        // 30 vertices × 6 floats = 180 floats. The points lie on the unit circle, at steps of
        // 2π/30 = 12 degrees.
        float[] verts=new float[vertexCount*6];
        int radius=1;
        int c=0;
        for(int i=0;i<vertexCount;i++){
            float ang=((MathUtils.PI2*i)/vertexCount);
            float cx=radius*MathUtils.cos(ang);
            float cy=radius*MathUtils.sin(ang);
            verts[c]=cx;
            c++;
            verts[c]=cy;
            c++;

            verts[c]=color[0];
            c++;
            verts[c]=color[1];
            c++;
            verts[c]=color[2];
            c++;
            verts[c]=color[3];
            c++;
        }

        return verts;
    }
	
	/**
	 * Disposes of any resources attached to this texturegenerator.
	 * */
	public void dispose(){
		// Skipped when the constructor has already freed the shader and mesh, so they are never
		// disposed twice.
		if(!dispose){
			if (mesh!=null) mesh.dispose();
			if (shader!=null) shader.dispose();
		}
        // This also frees the texture returned by getTexture(), so that texture must not be used
        // afterwards.
        frameBuffer.dispose();
	}

	/**
	 * Gets the width of the texture from this generator
	 * */
	public int getWidth(){
		return width;
	}

	/**
	 * Gets the height of this texture
	 * */
	public int getHeight(){
		return height;
	}

    public static enum Shape{
        TRIANGLE(GL20.GL_TRIANGLE_STRIP),SQUARE(GL20.GL_TRIANGLE_STRIP),CIRCLE(GL20.GL_TRIANGLE_FAN);

        int drawmode;

        Shape(int drawmode){
            this.drawmode=drawmode;
        }

        public int getDrawmode(){
            return drawmode;
        }
    }

}
