/*
 * Walks the game through its screens with taps and timed frames, checking the stage number and
 * each music player's state. The stage numbers follow the waits' labels: 0 title, 6 select, 1 get
 * ready, 2 play, 4 stage complete, 5 game over and 7 initials.
 */
package com.gmail.p129561.spiders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer.State;

public class ScreensTest extends GameCase
{
	@Test
	public void startButtonGlowsThenTheSelectScreenFollows() throws Exception
	{
		game.frames(1);
		assertEquals(State.STARTED, music("MPSpider1"));
		// A tap away from the start button must leave the title in place for three seconds.
		tap(384, 700);
		game.seconds(3);
		assertEquals(0, stage());

		tap(384, 300);
		assertEquals(true, get("bPlaybutton"));
		// The select screen must not come within 1.5 s of the press, but must within 2.1 s.
		game.seconds(1.5);
		assertEquals(0, stage());
		game.seconds(0.6);
		assertEquals(6, stage());
	}

	@Test
	public void chosenDifficultyBurstsThenGetReadyWithABackground() throws Exception
	{
		toSelectScreen();

		tap(384, 576);
		tap(384, 320);
		game.seconds(2.1);

		assertEquals(1, stage());
		assertEquals(2, get("nDifficulty"));
		assertEquals(0.85f, get("fDifficultyRate"));
		int background = (Integer) get("nBackgroundChoice");
		assertTrue(background >= 1 && background <= 3);
		assertEquals(State.END, music("MPSpider1"));
		assertEquals(State.STARTED, music("MPSpider2"));
	}

	@Test
	public void getReadySignDropsAndSettlesThenPlayBegins() throws Exception
	{
		toSelectScreen();
		tap(384, 576);
		runUntil("get ready", () -> stageIs(1), 3);

		game.seconds(1);
		float y = (Float) get("getReadyY");
		// After one second the sign is still between 1400 and 640; two seconds later it has
		// stopped at exactly 640.
		assertTrue(y < 1400.0f && y > 640.0f);
		game.seconds(2);
		assertEquals(640.0f, get("getReadyY"));
		assertEquals(1, stage());
		runUntil("play", () -> stageIs(2), 3);
	}

	@Test
	public void levelEndsOnceTheCountdownIsPastZeroAndNoSpiderIsLeft() throws Exception
	{
		startPlaying();
		calm();
		set("nTimer1", 0);
		set("nTimer0", 0);
		list("spiderList").add(sprite(1, 700, 1000));

		// With the countdown at zero, the one remaining spider keeps the level going; clearing the
		// list must end it within 1.2 s.
		game.seconds(2.1);
		assertEquals(2, stage());
		assertEquals(0, get("nTimer0"));

		list("spiderList").clear();
		runUntil("stage complete", () -> stageIs(4), 1.2);
		runUntil("next level", () -> stageIs(1), 5.2);
		assertEquals(2, get("nLevel"));
	}

	private void loseTheLastLife() throws Exception
	{
		startPlaying();
		calm();
		set("nShield", 0);
		list("spiderBulletList").add(sprite(1, (Float) get("playerX"), (Float) get("playerY")));
		runUntil("game over", () -> stageIs(5), 5);
	}

	/** 6000 ranks fourth in the starting table, below three rows that it does not beat. */
	private void reachTheInitialsScreen() throws Exception
	{
		loseTheLastLife();
		set("nScore", 6000);
		runUntil("initials screen", () -> stageIs(7), 5.2);
	}

	@Test
	public void scoreThatRanksGoesToTheInitialsWithTheMusicPlaying() throws Exception
	{
		reachTheInitialsScreen();

		// Zero-based, so 3 is the fourth row.
		assertEquals(3, get("nScorePosition"));
		assertEquals(State.STARTED, music("MPSpider3"));
	}

	@Test
	public void scoreThatDoesNotRankGoesBackToTheTitle() throws Exception
	{
		loseTheLastLife();
		set("nScore", 100);

		runUntil("title", () -> stageIs(0), 5.2);
		game.frames(1);

		assertEquals(0, stage());
		assertEquals(State.END, music("MPSpider3"));
		assertEquals(State.STARTED, music("MPSpider1"));
	}

	@Test
	public void initialsAreChosenWithTheArrowsAndStoredAtTheirRank() throws Exception
	{
		reachTheInitialsScreen();

		tap(170, 500);
		for (int i = 0; i < 3; i++) tap(170, 700);
		tap(384, 700);
		for (int i = 0; i < 30; i++) tap(598, 700);
		assertEquals('D', get("c0"));
		assertEquals('B', get("c1"));
		assertEquals('Z', get("c2"));

		tap(550, 150);

		assertEquals(0, stage());
		@SuppressWarnings("unchecked")
		List<String> scores = (List<String>) get("scoresList");
		// Rows read level, difficulty, seven-digit zero-padded score and initials; the new row
		// goes in at index 3 and the old fourth row moves down to 4.
		assertEquals("01 Normal 0006000 DBZ", scores.get(3));
		assertEquals("04 Normal 0005000 RAY", scores.get(4));
		game.frames(1);
		assertEquals(State.STARTED, music("MPSpider1"));
	}
}
