package com.gmail.p129561.spiders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The start: Robolectric is the game's Android host here. Run with
 * {@code mvn -q test -Dtest=GameLauncher}. It makes the stand-in device an OpenGL ES 2.0 one whose
 * media player knows the game's sounds, builds SpiderActivity, and then does the GL thread's part
 * on the renderer that the activity set on its GLSurfaceView: the title screen runs with its music.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.gmail.p129561.spiders")
public class GameLauncher
{
	/** The phone-sized surface, in pixels. */
	public static final int WIDTH = 1080;
	public static final int HEIGHT = 1920;
	/** One frame at about 30 frames per second. */
	public static final long FRAME_MS = 33;

	public SpiderActivity activity;
	public GLSurfaceView view;
	public myRenderer renderer;

	public static GameLauncher launch() throws Exception
	{
		GameLauncher game = new GameLauncher();
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		ConfigurationInfo info = new ConfigurationInfo();
		info.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);

		game.activity = Robolectric.buildActivity(SpiderActivity.class).setup().get();
		game.view = (GLSurfaceView) field(SpiderActivity.class, "myView").get(game.activity);
		game.renderer = (myRenderer) field(GLSurfaceView.class, "mRenderer").get(game.view);

		game.renderer.onSurfaceCreated(null, null);
		game.renderer.onSurfaceChanged(null, WIDTH, HEIGHT);
		return game;
	}

	public void frames(int count)
	{
		for (int i = 0; i < count; i++)
		{
			ShadowSystemClock.advanceBy(Duration.ofMillis(FRAME_MS));
			renderer.onDrawFrame(null);
		}
	}

	public void seconds(double seconds)
	{
		frames((int) Math.ceil(seconds * 1000 / FRAME_MS));
	}

	public static Field field(Class<?> type, String name) throws NoSuchFieldException
	{
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	@Test
	public void start() throws Exception
	{
		GameLauncher game = launch();
		game.seconds(10);

		MediaPlayer music = (MediaPlayer) field(SoundManager.class, "mediaPlayer")
				.get(field(myRenderer.class, "MPSpider1").get(null));
		System.out.println("Title screen ran 10 s; its music is " + shadowOf(music).getState());
		assertEquals(0, field(myRenderer.class, "nStage").get(null));
		assertTrue(music.isPlaying());
	}
}
