/*
 * Plays a Normal game started through GameCase with random spawning switched off, then checks play
 * rules by reading and writing myRenderer's fields by name. Sprites are pushed straight into the
 * game's lists, so each test decides what reaches the player.
 */
package com.gmail.p129561.spiders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;

public class PlayTest extends GameCase
{
	@Before
	public void play() throws Exception
	{
		startPlaying();
		calm();
	}

	private float playerX() throws Exception
	{
		return (Float) get("playerX");
	}

	/**
	 * A down then a move at one point, with no up; the tests expect the player to keep moving left
	 * until an up is sent.
	 */
	private void holdLeftArrow()
	{
		touch(MotionEvent.ACTION_DOWN, 80, 320);
		touch(MotionEvent.ACTION_MOVE, 80, 320);
	}

	@Test
	public void heldArrowMovesThePlayerUntilTheFingerLifts() throws Exception
	{
		holdLeftArrow();
		game.seconds(0.5);
		assertTrue(playerX() < 334.0f);

		// The second after lifting lets any remaining motion finish, so the exact comparison that
		// follows catches any later drift.
		touch(MotionEvent.ACTION_UP, 80, 320);
		game.seconds(1);
		float stopped = playerX();
		game.seconds(0.5);
		assertEquals(stopped, playerX(), 0.0f);
	}

	@Test
	public void shotsFireOnTheirOwnAndRise() throws Exception
	{
		game.seconds(1.1);
		assertEquals(2, list("playerBulletList").size());

		SpriteObject shot = list("playerBulletList").get(0);
		float y = shot.ypos;
		game.frames(1);
		assertTrue(shot.ypos > y);
	}

	@Test
	public void shotSpidersScoreFiftyPlainAndHundredBlack() throws Exception
	{
		// The spiders below are added at x 32, so the player is first walked left for two seconds
		// to sit beneath them.
		holdLeftArrow();
		game.seconds(2);
		touch(MotionEvent.ACTION_UP, 80, 320);
		game.seconds(1);
		int score = (Integer) get("nScore");

		list("spiderList").add(sprite(1, 32, 500));
		list("spiderList").add(sprite(2, 32, 800));
		game.seconds(3);

		// Type 1 counts as plain and type 2 as black: 50 + 100 = 150, and both must be gone from
		// the list.
		assertEquals(score + 150, get("nScore"));
		assertEquals(0, list("spiderList").size());
	}

	/**
	 * Puts the shared bonus sprite 150 units above the player and expects bBonus to be clear one
	 * second later.
	 */
	private void dropBonus(int type) throws Exception
	{
		SpriteObject bonus = (SpriteObject) get("bonus");
		bonus.nState = 1;
		bonus.nType = type;
		bonus.xpos = playerX();
		bonus.ypos = (Float) get("playerY") + 150;
		bonus.fVelocity = 280.0f;
		set("bBonus", true);
		game.seconds(1);
		assertEquals(false, get("bBonus"));
	}

	@Test
	public void caughtBonusesGiveALifeAShieldUpToThreeAndDoubleFire() throws Exception
	{
		dropBonus(1);
		assertEquals(2, get("nLives"));

		set("nShield", 1);
		dropBonus(2);
		assertEquals(2, get("nShield"));
		set("nShield", 3);
		dropBonus(2);
		assertEquals(3, get("nShield"));

		dropBonus(3);
		assertEquals(true, get("bDoubleFire"));
		assertEquals(7.5f, get("fPlayerBulletRate"));
		game.seconds(10);
		assertEquals(15.0f, get("fPlayerBulletRate"));
	}

	@Test
	public void webHoldsThePlayerUntilTenTaps() throws Exception
	{
		float x = playerX();
		list("spiderBulletList").add(sprite(2, x, (Float) get("playerY")));
		game.frames(1);
		assertEquals(true, get("bWebShot"));

		holdLeftArrow();
		game.seconds(0.5);
		assertEquals(x, playerX(), 0.0f);
		touch(MotionEvent.ACTION_UP, 80, 320);
		// Counting the down sent by holdLeftArrow, these eight taps make nine presses and the web
		// must still hold; the next tap is the tenth.
		for (int i = 0; i < 8; i++) tap(384, 700);
		assertEquals(true, get("bWebShot"));

		tap(384, 700);
		game.frames(1);
		assertEquals(false, get("bWebShot"));
		holdLeftArrow();
		game.seconds(0.5);
		assertTrue(playerX() < x);
	}

	private void missile() throws Exception
	{
		list("spiderBulletList").add(sprite(1, playerX(), (Float) get("playerY")));
		game.frames(1);
		assertEquals(true, get("bHaloShield"));
	}

	@Test
	public void missileStartsTheHaloWhichTakesOneShieldWhenItEnds() throws Exception
	{
		missile();
		assertEquals(3, get("nShield"));

		game.seconds(0.5);
		assertEquals(false, get("bHaloShield"));
		assertEquals(2, get("nShield"));
	}

	@Test
	public void hitWithNoShieldCostsALifeAndTheLevelIsTriedAgain() throws Exception
	{
		set("nLives", 2);
		set("nShield", 0);
		// With no shield and two lives, the hit must lead to stage 3 with one life left, then back
		// to stage 1 on level 1 with the shield at 3.
		missile();
		game.seconds(0.5);
		assertEquals(3, stage());
		assertEquals(1, get("nLives"));

		runUntil("retry", () -> stageIs(1), 4);
		assertEquals(true, get("b2ndTime"));
		assertEquals(3, get("nShield"));
		assertEquals(1, get("nLevel"));
	}
}
