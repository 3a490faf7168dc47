package com.gmail.p129561.spiders;

import android.content.res.AssetManager;
import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Prints text from a font sheet of 16x16 character cells, laid out as SpriteObject's sprite sheet:
 * the character with code n sits in column n % 16 and row n / 16.
 */
public class TextManager
{
	/**
	 * A character is a quad this many units square at scale 1, and the next one starts this many
	 * units times the scale further right.
	 */
	private static final float CHAR_SIZE = 16.0f;
	private static final float CELL = 1.0f / 16.0f;

	private static short indices[] = {0, 1, 2, 0, 2, 3};

	private static float[] matVP = new float[16];
	private static float[] matPos = new float[16];

	private final String vertexShaderCode =
			"uniform mat4 matViewProjection;\n" +
			"uniform mat4 matPosition;\n" +
			"uniform float rm_Transparency0;\n" +
			"attribute vec4 rm_Vertex;\n" +
			"attribute vec2 rm_TexCoord0;\n" +
			"varying vec2 rm_Texcoord;\n" +
			"varying float rm_Transparency;\n" +
			"\n" +
			"void main( void )\n" +
			"{\n" +
			"    gl_Position = matViewProjection * matPosition * rm_Vertex;\n" +
			"    rm_Texcoord    = rm_TexCoord0.xy;\n" +
			"    rm_Transparency    = rm_Transparency0;\n" +
			"}";

	private final String fragmentShaderCode =
			"precision mediump float;\n" +
			"uniform sampler2D baseMap;\n" +
			"\n" +
			"varying vec2 rm_Texcoord;\n" +
			"varying float rm_Transparency;\n" +
			"\n" +
			"void main( void )\n" +
			"{\n" +
			"    vec4 tex  = texture2D( baseMap, rm_Texcoord );\n" +
			"    gl_FragColor  = vec4(tex.r, tex.g, tex.b, tex.a*rm_Transparency);\n" +
			"    \n" +
			"}";

	private float screenWidth;
	private float screenHeight;
	private int shaderProgram;
	private FloatBuffer vertexBuffer;
	private ShortBuffer indexBuffer;
	private FloatBuffer uvBuffer;
	private TextureManager fontTexture = new TextureManager();

	/**
	 * Needs a current GL context on the calling thread, since it compiles and links the shaders.
	 */
	public TextManager(float screenW, float screenH)
	{
		screenWidth = screenW;
		screenHeight = screenH;

		// One character quad, centred on 0,0: top-left, bottom-left, bottom-right, top-right.
		float[] rectCoords = {-CHAR_SIZE / 2,  CHAR_SIZE / 2, 0.0f,
							  -CHAR_SIZE / 2, -CHAR_SIZE / 2, 0.0f,
							   CHAR_SIZE / 2, -CHAR_SIZE / 2, 0.0f,
							   CHAR_SIZE / 2,  CHAR_SIZE / 2, 0.0f};

		vertexBuffer = ByteBuffer.allocateDirect(rectCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		vertexBuffer.put(rectCoords);
		vertexBuffer.position(0);

		indexBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		indexBuffer.put(indices);
		indexBuffer.position(0);

		// Refilled with the cell of each character as it is drawn.
		uvBuffer = ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

		shaderProgram = GLES20.glCreateProgram();
		GLES20.glAttachShader(shaderProgram, loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode));
		GLES20.glAttachShader(shaderProgram, loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode));
		GLES20.glLinkProgram(shaderProgram);
	}

	private static int loadShader(int type, String shaderCode)
	{
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, shaderCode);
		GLES20.glCompileShader(shader);
		return shader;
	}

	public void loadFontBitMap( String fileName, AssetManager assetManager )
	{
		fontTexture.loadBitMap(fileName, assetManager);
	}

	/**
	 * x and y are the centre of the first character, in the same screen units and orientation as
	 * SpriteObject's positions. alpha multiplies the glyphs' alpha.
	 */
	public void printText(float scale, float x, float y, String text, float alpha)
	{
		GLES20.glUseProgram(shaderProgram);

		Matrix.setIdentityM(matVP, 0);
		Matrix.orthoM(matVP, 0, 0.0f, screenWidth, 0.0f, screenHeight, -1.0f, 1.0f);

		int rm_Vertex = GLES20.glGetAttribLocation(shaderProgram, "rm_Vertex");
		int rm_TexCoord = GLES20.glGetAttribLocation(shaderProgram, "rm_TexCoord0");
		int mViewProjection = GLES20.glGetUniformLocation(shaderProgram, "matViewProjection");
		int mPosition = GLES20.glGetUniformLocation(shaderProgram, "matPosition");
		int baseMap = GLES20.glGetUniformLocation(shaderProgram, "baseMap");
		int rm_Transparent = GLES20.glGetUniformLocation(shaderProgram, "rm_Transparency0");

		GLES20.glUniformMatrix4fv(mViewProjection, 1, false, matVP, 0);
		GLES20.glUniform1i(baseMap, 0);
		GLES20.glUniform1f(rm_Transparent, alpha);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, fontTexture.nTexture);

		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		GLES20.glEnableVertexAttribArray(rm_Vertex);
		GLES20.glEnableVertexAttribArray(rm_TexCoord);
		GLES20.glVertexAttribPointer(rm_Vertex, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);

		for (int i = 0; i < text.length(); i++)
		{
			int c = text.charAt(i);
			float u = (c % 16) * CELL;
			float v = (c / 16) * CELL;
			uvBuffer.put(new float[] {u, v, u, v + CELL, u + CELL, v + CELL, u + CELL, v});
			uvBuffer.position(0);

			Matrix.setIdentityM(matPos, 0);
			Matrix.translateM(matPos, 0, x + i * CHAR_SIZE * scale, y, 0.0f);
			Matrix.scaleM(matPos, 0, scale, scale, 0.0f);
			GLES20.glUniformMatrix4fv(mPosition, 1, false, matPos, 0);

			GLES20.glVertexAttribPointer(rm_TexCoord, 2, GLES20.GL_FLOAT, false, 0, uvBuffer);
			GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
		}

		GLES20.glDisableVertexAttribArray(rm_Vertex);
		GLES20.glDisableVertexAttribArray(rm_TexCoord);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}
}
