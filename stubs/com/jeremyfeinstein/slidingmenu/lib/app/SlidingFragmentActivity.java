/*
 * Stand-in for the SlidingMenu library, which no registry serves: a small working replacement
 * of its fragment activity, with only the members the app calls.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends SherlockFragmentActivity {

	private SlidingMenu mSlidingMenu;

	/**
	 * Lays the menu's layout over the content, hidden. setContentView replaces the whole content
	 * frame, so this is called after it; the menu's frame is then in the window before the
	 * fragment transactions run at onStart.
	 */
	public void setBehindContentView(int layoutResID) {
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		View menu = getLayoutInflater().inflate(layoutResID, content, false);
		content.addView(menu);
		mSlidingMenu = new SlidingMenu(menu);
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	public void toggle() {
		mSlidingMenu.toggle();
	}
}
