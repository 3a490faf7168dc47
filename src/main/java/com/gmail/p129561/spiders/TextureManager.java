package com.gmail.p129561.spiders;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class TextureManager
{
	/**
	 * The GL texture handle that the render methods bind on texture unit 0. It stays 0 when the
	 * image could not be loaded.
	 */
	public int nTexture = 0;

	/**
	 * Needs a current GL context on the calling thread. The bitmap is recycled once GL holds its
	 * copy.
	 */
	public void loadBitMap( String fileName, AssetManager assetManager )
	{
		InputStream inputStream = null;

		try
		{
			inputStream = assetManager.open(fileName);
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

			int[] textures = new int[1];
			GLES20.glGenTextures(1, textures, 0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);

			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

			nTexture = textures[0];
			bitmap.recycle();
		}
		catch(IOException e)
		{
			e.printStackTrace();
			Log.d("TextureManager", "Unable to load texture file: " + fileName);
		}
		finally
		{
			if (inputStream != null)
			{
				try
				{
					inputStream.close();
				}
				catch (IOException e)
				{
					Log.d("TextureManager", "Unable to close texture file: " + fileName);
				}
			}
		}
	}
}
