/*
 * Reads the title's score table back from the GL record: one frame is drawn, draws on aFont64's
 * texture are kept, and each quad's top-left u, v is turned back into the character whose frame it
 * is. The result must equal the first eight lines of the scores asset, spaces removed, followed by
 * a footer.
 */
package com.gmail.p129561.spiders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TextManagerTest extends GameCase
{
	@Test
	public void titleScoreTableIsOneQuadPerCharacterFromItsCell() throws Exception
	{
		int font = ((TextureManager) GameLauncher.field(TextManager.class, "fontTexture").get(get("aFont64"))).nTexture;
		set("fTimer1", 121.0f);
		// Launch and earlier frames drew too; only the next frame counts.
		RecordingGL.draws.clear();

		game.frames(1);

		List<RecordingGL.Draw> glyphs = new ArrayList<>();
		for (RecordingGL.Draw draw : RecordingGL.draws) if (draw.texture == font) glyphs.add(draw);
		StringBuilder printed = new StringBuilder();
		for (RecordingGL.Draw glyph : glyphs)
		{
			// The inverse of the frame layout: 'A', code 65, is column 1, row 4, so u is 0.0625
			// and v 0.25, and 4 * 16 + 1 gives 65 back.
			int column = Math.round(glyph.uv[0] * 16);
			int row = Math.round(glyph.uv[1] * 16);
			float u = column / 16.0f, v = row / 16.0f, cell = 1 / 16.0f;
			assertArrayEquals(new float[] {u, v, u, v + cell, u + cell, v + cell, u + cell, v}, glyph.uv, 0.0001f);
			printed.append((char) (row * 16 + column));
		}

		StringBuilder table = new StringBuilder();
		try (BufferedReader scores = new BufferedReader(new InputStreamReader(game.activity.getAssets().open("scores"))))
		{
			for (int a = 0; a < 8; a++) table.append(scores.readLine().replace(" ", ""));
		}
		assertEquals(table + "Acme Studio (C) 2016", printed.toString());

		// the first row's level starts at x 60, y 710, and each character is 16 x 2 further right
		assertEquals(60.0f, glyphs.get(0).x, 0.001f);
		assertEquals(710.0f, glyphs.get(0).y, 0.001f);
		assertEquals(92.0f, glyphs.get(1).x, 0.001f);
		assertEquals(1.0f, glyphs.get(0).alpha, 0.001f);
	}
}
