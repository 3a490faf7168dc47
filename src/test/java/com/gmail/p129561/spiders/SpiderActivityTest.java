/*
 * Checks the activity around the game: the views it puts on screen and the dialog that the back
 * button raises. Both tests use the activity and GL view that GameCase.launch built before each
 * test.
 */
package com.gmail.p129561.spiders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class SpiderActivityTest extends GameCase
{
	@Test
	public void launchShowsTheGameWithTheAdViewAboveItAtTheTop()
	{
		// The content view's first child is a RelativeLayout holding the GL view first and the ad
		// view second, so the ad draws over the game.
		ViewGroup content = game.activity.findViewById(android.R.id.content);
		RelativeLayout container = (RelativeLayout) content.getChildAt(0);

		assertEquals(2, container.getChildCount());
		assertSame(game.view, container.getChildAt(0));
		assertTrue(container.getChildAt(1) instanceof AdView);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getChildAt(1).getLayoutParams();
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
	}

	@Test
	public void backAsksBeforeExitingAndNoKeepsPlaying()
	{
		game.activity.onBackPressed();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Exit", shadowOf(dialog).getTitle().toString());
		assertEquals("Are you sure you want to exit?", shadowOf(dialog).getMessage().toString());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs any work the click queued on the main thread before the dialog and activity are
		// checked.
		ShadowLooper.idleMainLooper();

		assertFalse(dialog.isShowing());
		assertFalse(game.activity.isFinishing());
	}
}
