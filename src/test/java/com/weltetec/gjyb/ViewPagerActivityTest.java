/*
 * Robolectric tests of the reader activity. Before each test, media durations are registered for
 * three raw pages, the splash runs its 3000 ms, and the reader is launched with the intent the
 * splash sent. The helpers drive the paused main looper by time, touch or menu selection, and poll
 * also gives the reader's background seek-bar thread real time before running what it posts. The
 * tests check page layout and player release, sentence playback with highlight and translation,
 * the ad request after many taps, the seek bar, the side menu, replay and pause, the translation
 * toggle, the back key and leaving the app.
 */
package com.weltetec.gjyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerActivityTest {

	/**
	 * The controller is kept so a test can drive later lifecycle steps, as the leaving test does
	 * with userLeaving.
	 */
	ActivityController<ViewPagerActivity> controller;
	ViewPagerActivity activity;

	/** Starts the reader with the intent that the splash sends, as the app does. */
	@Before
	public void startFromSplash() {
		// The durations are in milliseconds, so page1 runs 6000 ms. Without this media info the
		// shadow player would not know these data sources.
		media(R.raw.page1, 6000);
		media(R.raw.page2, 3000);
		media(R.raw.page3, 6000);
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(3000);
		Intent intent = shadowOf(splash).getNextStartedActivity();
		controller = Robolectric.buildActivity(ViewPagerActivity.class, intent).setup();
		activity = controller.get();
	}

	/**
	 * This builds the same android.resource URI, package plus numeric resource id, that the app
	 * hands the player, so the registered info matches its data source.
	 */
	static void media(int raw, int duration) {
		ShadowMediaPlayer.addMediaInfo(
				DataSource.toDataSource("android.resource://com.weltetec.gjyb/" + raw),
				new MediaInfo(duration, 0));
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets SeekBarThread, which polls on a thread of its own, see the clock, then runs what it posts. */
	static void poll() throws InterruptedException {
		// Real sleep, because a paused main looper never advances for another thread; the later
		// idle then runs whatever that thread posted.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
	}

	void page(int position) {
		activity.vp.setCurrentItem(position);
		// One second of looper time lets the page change and the work posted for the selected page
		// finish before the test checks it.
		idle(1000);
	}

	/**
	 * Down and up at the same y; a fromX greater than toX swipes left to the next page, and equal
	 * x values make a tap.
	 */
	static void swipe(View v, float fromX, float toX) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 10, 0));
	}

	/** A tap; the player seeks on the main looper. */
	static void tap(View v) {
		swipe(v, 10, 10);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Selects an item of the options menu as a user does, so the handler gets the inflated item. */
	void menu(int id) {
		// Going through the window hands the handler the inflated MenuItem, so its checked state
		// persists between selections, which the translation test needs.
		activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The translation line: the only view in the reader that shows a hint. */
	TextView translation() {
		// Only direct children of rvp are searched; null means no translation is laid out, which
		// the tests assert after playback ends.
		for (int n = 0; n < activity.rvp.getChildCount(); n++) {
			View child = activity.rvp.getChildAt(n);
			if (child instanceof TextView && ((TextView) child).getHint() != null) {
				return (TextView) child;
			}
		}
		return null;
	}

	/**
	 * Passes only if exactly one foreground span overlaps the keyword's first occurrence, and that
	 * span is red and covers exactly the keyword.
	 */
	static void assertRed(CharSequence text, String keyword) {
		Spanned spanned = (Spanned) text;
		int start = text.toString().indexOf(keyword);
		ForegroundColorSpan[] spans = spanned.getSpans(start, start + keyword.length(), ForegroundColorSpan.class);
		assertEquals(1, spans.length);
		assertEquals(Color.RED, spans[0].getForegroundColor());
		assertEquals(start, spanned.getSpanStart(spans[0]));
		assertEquals(start + keyword.length(), spanned.getSpanEnd(spans[0]));
	}

	@Test
	public void swipingTurnsThePageAlsoFromASentence() {
		// The adapter holds 336 pages.
		assertEquals(336, activity.vp.getAdapter().getCount());
		page(1);
		assertEquals(1, activity.vp.getCurrentItem());
		// A swipe that starts on a sentence button must still turn the page; the idle below lets
		// the pager settle before swiping back.
		swipe(activity.button1, 300, 200);
		assertEquals(2, activity.vp.getCurrentItem());
		idle(1000);
		swipe(activity.button0, 200, 300);
		assertEquals(1, activity.vp.getCurrentItem());
	}

	@Test
	public void selectedPageLaysOutItsContentAndAPageWithoutContentClearsIt() {
		page(1);
		// The reference is kept to check it reaches END once the next page makes its own player.
		MediaPlayer page1Player = activity.mPlayer;
		assertSame(activity.rvp, activity.gjybtext0.getParent());
		assertEquals("I go to school by bus.", activity.gjybtext0.getText().toString());
		assertRed(activity.gjybtext0.getText(), "bus");
		assertRed(activity.gjybtext2.getText(), "walk");
		assertSame(activity.gjybtext2.getLayoutParams(), activity.button2.getLayoutParams());
		// The top margin is 40% of the rvp height, truncated; a height of 801 gives (int) 320.4 =
		// 320.
		assertEquals((int) (activity.rvp.getHeight() * 0.4),
				((RelativeLayout.LayoutParams) activity.button2.getLayoutParams()).topMargin);

		page(2);
		// Each page's player is released when the next page's is made.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(page1Player).getState());
		MediaPlayer page2Player = activity.mPlayer;
		// On page 2 the sentences are gone and an explanation view takes their place.
		assertNull(activity.gjybtext0.getParent());
		assertSame(activity.rvp, activity.jieshi1.getParent());
		assertEquals((int) (activity.rvp.getHeight() * 0.6), activity.button0.getLayoutParams().height);

		page(3);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(page2Player).getState());
		assertRed(activity.gjybtext0.getText(), "bus");
		// Both keywords on page 3 are red, each checked at its first occurrence.
		assertRed(activity.gjybtext0.getText(), "bike");

		page(4);
		assertNull(activity.gjybtext0.getParent());
		assertNull(activity.button0.getParent());
	}

	@Test
	public void tappingASentencePlaysItWithHighlightAndTranslationUntilItsEnd() throws Exception {
		page(1);
		tap(activity.button1);
		assertTrue(activity.mPlayer.isPlaying());
		// The tapped second sentence starts at 2000 ms, so playback seeks there.
		assertEquals(2000, activity.mPlayer.getCurrentPosition());
		assertSame(activity.rvp, activity.button20.getParent());
		// button20 is the highlight, laid out by sharing the tapped button's params.
		assertSame(activity.button1.getLayoutParams(), activity.button20.getLayoutParams());
		assertEquals("我姐姐骑自行车。", translation().getHint().toString());
		// The sentence lies in the upper half, so its translation goes to the bottom.
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) translation().getLayoutParams())
				.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));

		// 2000 + 1500 = 3500 ms still plays; a further 600 reaches 4100 ms, past the sentence's
		// end, so playback stops and both the highlight and the translation are removed.
		idle(1500);
		poll();
		assertTrue(activity.mPlayer.isPlaying());
		idle(600);
		poll();
		assertFalse(activity.mPlayer.isPlaying());
		assertNull(activity.button20.getParent());
		assertNull(translation());
	}

	@Test
	public void theTapAfterMoreThanTenAsksForAnAdAndPlaysNothing() {
		page(1);
		// Eleven taps are allowed; the twelfth below is the one refused.
		for (int n = 0; n < 11; n++) {
			tap(activity.button0);
		}
		// Pausing here means a false isPlaying below proves the twelfth tap started nothing;
		// clearing the log makes get(0) that tap's own entry.
		activity.mPlayer.pause();
		ShadowLog.clear();
		tap(activity.button2);
		assertFalse(activity.mPlayer.isPlaying());
		// The highlight stays on the last played button rather than moving to button2.
		assertSame(activity.button0.getLayoutParams(), activity.button20.getLayoutParams());
		assertEquals("LoadInterstitialAd Fail:" + com.qq.e.ads.interstitial.InterstitialAD.NO_AD,
				ShadowLog.getLogsForTag("AD_DEMO").get(0).msg);
	}

	@Test
	public void seekBarFollowsPlayback() throws Exception {
		page(1);
		SeekBar seekbar = (SeekBar) activity.findViewById(R.id.seekbar);
		// The maximum equals page1's registered 6000 ms duration.
		assertEquals(6000, seekbar.getMax());
		tap(activity.button1);
		idle(500);
		poll();
		// The 2000 ms seek plus 500 ms of playback gives 2500.
		assertEquals(2500, seekbar.getProgress());
	}

	@Test
	public void aPageReCreatedFromSavedStateShowsItsImage() {
		FragmentManager fm = activity.getSupportFragmentManager();
		// State saved from page 0's fragment is restored into a fresh ImageFragment, to check that
		// the image survives re-creation.
		Fragment shown = ((ViewPagerActivity.ColorPagerAdapter) activity.vp.getAdapter()).getItem(0);
		ImageFragment again = new ImageFragment();
		again.setInitialSavedState(fm.saveFragmentInstanceState(shown));
		fm.beginTransaction().add(again, "again").commit();
		fm.executePendingTransactions();
		// The support library wraps the fragment's own view.
		View image = ((ViewGroup) again.getView()).getChildAt(0);
		assertEquals(R.drawable.page, shadowOf(image.getBackground()).getCreatedFromResId());
	}

	@Test
	public void homeTogglesTheSideMenuWhoseUnitRowsJumpToTheirPage() {
		View side = activity.findViewById(R.id.menu_frame);
		assertEquals(View.GONE, side.getVisibility());
		// clickMenuItem is enough for home, as no check state is involved.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertEquals(View.VISIBLE, side.getVisibility());
		idle(100);

		ListView units = side.findViewById(android.R.id.list);
		// The side menu lists 50 unit rows, taken from R.array.ItemArray.
		assertEquals(50, units.getCount());
		assertEquals(activity.getResources().getStringArray(R.array.ItemArray)[2], units.getItemAtPosition(2));
		// Row 0 leaves the pager on page 0 with the menu still open; row 2 jumps to page 8 and
		// closes it.
		shadowOf(units).performItemClick(0);
		assertEquals(0, activity.vp.getCurrentItem());
		assertEquals(View.VISIBLE, side.getVisibility());
		shadowOf(units).performItemClick(2);
		assertEquals(8, activity.vp.getCurrentItem());
		assertEquals(View.GONE, side.getVisibility());
	}

	@Test
	public void replayPlaysThePageMovingTheHighlightUntilItsEnd() throws Exception {
		page(1);
		menu(R.id.action_replayloc);
		assertTrue(activity.mPlayer.isPlaying());
		// A replay starts at 0 ms with the highlight on the first sentence.
		assertEquals(0, activity.mPlayer.getCurrentPosition());
		assertSame(activity.button0.getLayoutParams(), activity.button20.getLayoutParams());

		// At 2100 ms the second sentence, which starts at 2000, holds the highlight.
		idle(2100);
		poll();
		assertSame(activity.button1.getLayoutParams(), activity.button20.getLayoutParams());
		assertTrue(activity.mPlayer.isPlaying());

		// By 2100 + 3850 = 5950 ms the replay has stopped, and the highlight and flag "1" are
		// restored.
		idle(3850);
		poll();
		assertFalse(activity.mPlayer.isPlaying());
		assertNull(activity.button20.getParent());
		assertEquals("1", activity.flag);
	}

	@Test
	public void replayGoesOnWhereNoSentenceIsLaidOut() throws Exception {
		// The first page lays out no sentence.
		menu(R.id.action_replayloc);
		// On page 0 there is nothing to step through, yet flag still reads "1".
		assertEquals("1", activity.flag);

		// A page whose replay runs on past its last sentence.
		activity.settext1(R.raw.page1, 1, 0, 5900, "Unit 1");
		activity.setbutton(0, 0, 2, "I go to school by bus.", "bus");
		activity.setbutton(1, 2, 4, "My sister rides a bike.", "bike");
		menu(R.id.action_replayloc);
		// At 4100 ms both sentences are over, so no highlight remains although playback goes on.
		idle(4100);
		poll();
		assertNull(activity.button20.getParent());
		// Time for the index to run through every button slot.
		Thread.sleep(2500);
		// 4100 + 1800 = 5900 ms reaches the replay's end, so playback stops with flag "1".
		idle(1800);
		poll();
		assertFalse(activity.mPlayer.isPlaying());
		assertEquals("1", activity.flag);
	}

	@Test
	public void pauseTogglesOnlyAReplay() {
		page(1);
		tap(activity.button0);
		// Without a running replay, pause only shows a toast and playback from the tap continues.
		menu(R.id.action_pause);
		assertEquals("您没有选择连续播放", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.mPlayer.isPlaying());

		menu(R.id.action_replayloc);
		ShadowLog.clear();
		// During a replay, pause stops playback and requests an ad; the next pause resumes
		// playback.
		menu(R.id.action_pause);
		assertFalse(activity.mPlayer.isPlaying());
		assertEquals("LoadInterstitialAd Fail:" + com.qq.e.ads.interstitial.InterstitialAD.NO_AD,
				ShadowLog.getLogsForTag("AD_DEMO").get(0).msg);
		menu(R.id.action_pause);
		assertTrue(activity.mPlayer.isPlaying());
	}

	@Test
	public void translationTurnsOffAndOnWithItsCheck() {
		page(1);
		// The item starts checked; each selection flips its check, and translation with it.
		menu(R.id.action_trans);
		tap(activity.button0);
		assertTrue(activity.mPlayer.isPlaying());
		// With translation off, a tapped sentence plays with no translation line.
		assertNull(translation());

		menu(R.id.action_trans);
		tap(activity.button0);
		assertEquals("我坐公共汽车上学。", translation().getHint().toString());
	}

	@Test
	public void firstBackOnlyAsksForASecond() {
		// One back key down shows a toast and leaves the activity running.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void leavingTheAppPausesPlayback() {
		page(1);
		tap(activity.button0);
		// userLeaving runs the activity's user-leave callback, which must pause the player.
		controller.userLeaving();
		assertFalse(activity.mPlayer.isPlaying());
	}
}
