/*
 * Checks texture loading against the game: every TextureManager field of myRenderer and both
 * fonts' textures must hold a distinct, uploaded handle, and the uploaded images must match the
 * PNG files in the assets. A second test loads a name that is not there.
 */
package com.gmail.p129561.spiders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class TextureManagerTest extends GameCase
{
	@Test
	public void everyImageOfTheGameIsUploadedToATextureOfItsOwn() throws Exception
	{
		List<TextureManager> textures = new ArrayList<>();
		for (Field field : myRenderer.class.getDeclaredFields())
		{
			// Only fields declared with exactly this type are picked up.
			if (field.getType() == TextureManager.class) textures.add((TextureManager) get(field.getName()));
		}
		for (String font : new String[] {"aFont64", "bFont64"})
		{
			textures.add((TextureManager) GameLauncher.field(TextManager.class, "fontTexture").get(get(font)));
		}
		assertEquals(55, textures.size());

		Set<Integer> handles = new HashSet<>();
		for (TextureManager texture : textures)
		{
			assertNotEquals(0, texture.nTexture);
			assertTrue("uploaded", RecordingGL.uploads.containsKey(texture.nTexture));
			handles.add(texture.nTexture);
		}
		// A smaller set would mean two managers share a handle.
		assertEquals(textures.size(), handles.size());

		AssetManager assets = game.activity.getAssets();
		List<String> images = new ArrayList<>();
		// the asset manager also lists the framework's images, so the names come from the sources
		for (String name : new File("src/main/assets").list())
		{
			if (!name.endsWith(".png")) continue;
			try (InputStream in = assets.open(name))
			{
				images.add(RecordingGL.signature(BitmapFactory.decodeStream(in)));
			}
		}
		// Sorted, the two lists compare regardless of order, yet a repeated signature still has to
		// appear the same number of times in each.
		List<String> uploaded = new ArrayList<>(RecordingGL.uploads.values());
		Collections.sort(images);
		Collections.sort(uploaded);
		assertEquals(images, uploaded);
	}

	@Test
	public void anImageThatIsNotThereGetsNoTexture()
	{
		int uploads = RecordingGL.uploads.size();
		TextureManager texture = new TextureManager();

		// assetManager.open throws before glGenTextures is reached, so no handle is taken and the
		// catch logs the file name.
		texture.loadBitMap("nothere.png", game.activity.getAssets());

		assertEquals(0, texture.nTexture);
		assertEquals(uploads, RecordingGL.uploads.size());
		assertTrue(ShadowLog.getLogsForTag("TextureManager").get(0).msg.contains("nothere.png"));
	}
}
