package com.gmail.p129561.spiders;

import android.content.res.AssetManager;

/**
 * Prints text from a font sheet laid out as SpriteObject's 16x16 sprite sheet: the character with
 * code n is frame n, in column n % 16 and row n / 16.
 */
public class TextManager
{
	/**
	 * A character is a quad this many units square at scale 1, and the next one starts this many
	 * units times the scale further right.
	 */
	private static final float CHAR_SIZE = 16.0f;

	private SpriteObject glyph;
	private TextureManager fontTexture = new TextureManager();

	/**
	 * Needs a current GL context on the calling thread, as SpriteObject does.
	 */
	public TextManager(float screenW, float screenH)
	{
		glyph = new SpriteObject(screenW, screenH, CHAR_SIZE, CHAR_SIZE);
	}

	public void loadFontBitMap( String fileName, AssetManager assetManager )
	{
		fontTexture.loadBitMap(fileName, assetManager);
	}

	/**
	 * x and y are the centre of the first character, as SpriteObject's positions are centres.
	 * alpha multiplies the glyphs' alpha.
	 */
	public void printText(float scale, float x, float y, String text, float alpha)
	{
		for (int i = 0; i < text.length(); i++)
		{
			int frame = text.charAt(i);

			// A one-frame range with no time passing draws that frame and never advances it.
			glyph.update(scale, 0.0f, x + i * CHAR_SIZE * scale, y);
			glyph.renderAnimation(alpha, 0.0f, frame, frame, false, 0.0f, fontTexture.nTexture);
		}
	}
}
