package com.gmail.p129561.spiders;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Launches the game as GameLauncher does, with GL recorded, and plays it: frames with the clock
 * advanced and touches given in the game's 768 by 1280 units, sent as surface pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.gmail.p129561.spiders",
		shadows = {RecordingGL.class, RecordingGL.Upload.class})
public abstract class GameCase
{
	/** myRenderer keeps the game in static fields, which outlive a test: each starts from these. */
	private static Map<Field, Object> firstValues;

	protected GameLauncher game;

	@Before
	public void launch() throws Exception
	{
		if (firstValues == null)
		{
			firstValues = new HashMap<>();
			for (Field field : myRenderer.class.getDeclaredFields())
			{
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()))
				{
					field.setAccessible(true);
					firstValues.put(field, field.get(null));
				}
			}
		}
		for (Map.Entry<Field, Object> entry : firstValues.entrySet()) entry.getKey().set(null, entry.getValue());
		RecordingGL.clear();
		game = GameLauncher.launch();
	}

	protected Object get(String name) throws Exception
	{
		Field field = GameLauncher.field(myRenderer.class, name);
		return field.get(Modifier.isStatic(field.getModifiers()) ? null : game.renderer);
	}

	protected void set(String name, Object value) throws Exception
	{
		Field field = GameLauncher.field(myRenderer.class, name);
		field.set(Modifier.isStatic(field.getModifiers()) ? null : game.renderer, value);
	}

	protected int stage() throws Exception
	{
		return (Integer) get("nStage");
	}

	@SuppressWarnings("unchecked")
	protected List<SpriteObject> list(String name) throws Exception
	{
		return (List<SpriteObject>) get(name);
	}

	protected void touch(int action, float x, float y)
	{
		long now = System.currentTimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action,
				x / 768.0f * GameLauncher.WIDTH, (1 - y / 1280.0f) * GameLauncher.HEIGHT, 0);
		game.view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A finger put down and lifted, then one frame. */
	protected void tap(float x, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		game.frames(1);
	}

	protected void runUntil(String what, BooleanSupplier done, double maxSeconds)
	{
		for (int frame = 0; frame * GameLauncher.FRAME_MS <= maxSeconds * 1000; frame++)
		{
			if (done.getAsBoolean()) return;
			game.frames(1);
		}
		fail("no " + what + " within " + maxSeconds + " s");
	}

	protected boolean stageIs(int stage)
	{
		try
		{
			return stage() == stage;
		}
		catch (Exception e)
		{
			throw new AssertionError(e);
		}
	}

	/** Start on the title, then its glow until the select screen. */
	protected void toSelectScreen()
	{
		tap(384, 300);
		runUntil("select screen", () -> stageIs(6), 3);
	}

	/** Normal on the select screen, then get ready until play begins. */
	protected void startPlaying()
	{
		toSelectScreen();
		tap(384, 576);
		runUntil("play", () -> stageIs(2), 9);
	}

	/** No more spiders, spider shots or bonuses appear on their own. */
	protected void calm() throws Exception
	{
		set("fSpiderCreateRate", 0.0f);
		set("fSpiderBulletRate", 0.0f);
		set("fBonusRate", 0.0f);
	}

	protected ShadowMediaPlayer.State music(String player) throws Exception
	{
		return shadowOf((MediaPlayer) GameLauncher.field(SoundManager.class, "mediaPlayer").get(get(player))).getState();
	}

	protected SpriteObject sprite(int type, float x, float y)
	{
		SpriteObject sprite = new SpriteObject(768.0f, 1280.0f, 64.0f, 64.0f);
		sprite.nState = 1;
		sprite.nType = type;
		sprite.xpos = x;
		sprite.ypos = y;
		return sprite;
	}
}
