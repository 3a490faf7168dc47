/*
 * Shadows GLES20 and GLUtils.texImage2D under Robolectric so the game's drawing can be inspected.
 * Fixed locations for the texture-coordinate attribute and two uniforms let later calls tell which
 * value they receive; those calls cache it, and glDrawElements copies the cache with the bound
 * texture into a Draw. All state is static and outlives a test, so GameCase.launch calls clear.
 */
package com.gmail.p129561.spiders;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Records what the game hands to GL: texture uploads, and for each draw the texture bound on unit
 * 0, its texture coordinates, the position's x and y and the alpha.
 */
@Implements(GLES20.class)
public class RecordingGL
{
	public static class Draw
	{
		public int texture;
		public float[] uv;
		public float x, y, alpha;
	}

	public static final List<Draw> draws = new ArrayList<>();
	/** Texture handle to the size and pixels of the bitmap uploaded to it. */
	public static final Map<Integer, String> uploads = new HashMap<>();

	/**
	 * Handles start at 1 and clear leaves the count alone, so no texture ever gets handle 0, the
	 * value TextureManager keeps when loading fails.
	 */
	private static int textureCount;
	private static int bound;
	private static float[] uv = new float[8];
	private static float x, y, alpha;

	public static void clear()
	{
		draws.clear();
		uploads.clear();
	}

	/**
	 * Equal sizes and pixels give equal strings, so uploads can be matched against the asset files
	 * after the game has recycled its bitmaps.
	 */
	public static String signature(Bitmap bitmap)
	{
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return bitmap.getWidth() + "x" + bitmap.getHeight() + ":" + Arrays.hashCode(pixels);
	}

	@Implementation
	protected static void glGenTextures(int n, int[] textures, int offset)
	{
		for (int i = 0; i < n; i++) textures[offset + i] = ++textureCount;
	}

	@Implementation
	protected static void glBindTexture(int target, int texture)
	{
		bound = texture;
	}

	@Implementation
	protected static int glGetAttribLocation(int program, String name)
	{
		return name.equals("rm_TexCoord0") ? 1 : 0;
	}

	@Implementation
	protected static int glGetUniformLocation(int program, String name)
	{
		return name.equals("matPosition") ? 1 : name.equals("rm_Transparency0") ? 2 : 0;
	}

	@Implementation
	protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset)
	{
		// GL matrices are column-major, so elements 12 and 13 hold the x and y translation, the
		// quad's position.
		if (location == 1) { x = value[offset + 12]; y = value[offset + 13]; }
	}

	@Implementation
	protected static void glUniform1f(int location, float value)
	{
		if (location == 2) alpha = value;
	}

	@Implementation
	protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer pointer)
	{
		if (index == 1)
		{
			FloatBuffer buffer = (FloatBuffer) pointer;
			// Absolute gets copy the four u, v corners without moving the buffer's position, so
			// the game's buffer is left as it was.
			for (int i = 0; i < 8; i++) uv[i] = buffer.get(buffer.position() + i);
		}
	}

	@Implementation
	protected static void glDrawElements(int mode, int count, int type, Buffer indices)
	{
		Draw draw = new Draw();
		draw.texture = bound;
		// The cached array is reused, so each Draw takes its own copy.
		draw.uv = uv.clone();
		draw.x = x;
		draw.y = y;
		draw.alpha = alpha;
		draws.add(draw);
	}

	@Implements(GLUtils.class)
	public static class Upload
	{
		@Implementation
		protected static void texImage2D(int target, int level, Bitmap bitmap, int border)
		{
			// Keyed by the bound handle, so the texture must be bound before the upload.
			uploads.put(bound, signature(bitmap));
		}
	}
}
