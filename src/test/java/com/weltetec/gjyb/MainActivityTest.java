/*
 * Robolectric tests of the splash screen. It shows no action bar, and after 3000 ms of main-looper
 * time it starts ViewPagerActivity with the extra "flag" set to "1" and finishes itself. If it is
 * destroyed before that delay runs out, it starts nothing.
 */
package com.weltetec.gjyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void splashOpensTheReaderAfterThreeSecondsAndFinishes() {
		// The start time is taken before setup, so the idle below subtracts whatever time setup
		// used and lands the clock at start + 2999, one millisecond short of the delay.
		long start = SystemClock.uptimeMillis();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(activity.getActionBar());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 2999 - SystemClock.uptimeMillis()));
		assertNull(shadowOf(activity).getNextStartedActivity());

		// This last millisecond reaches 3000, so the posted start runs now and only now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ViewPagerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("flag"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aSplashLeftWithinTheDelayOpensNoReader() {
		// Destroying the activity before any time passes checks that the delay, once it runs out,
		// starts no reader for a splash that is gone.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
