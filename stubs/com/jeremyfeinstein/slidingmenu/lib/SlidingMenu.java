/*
 * Stand-in for the SlidingMenu library, which no registry serves: a small working replacement
 * with only the members the app calls. It holds the side menu's view, laid over the activity's
 * content, and shows or hides it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.view.View;

public class SlidingMenu {

	private final View mMenu;

	/**
	 * Which part of the content a drag may open the menu from. This stand-in opens the menu
	 * through toggle() alone, so the value is only kept.
	 */
	private int mTouchModeAbove;

	public SlidingMenu(View menu) {
		mMenu = menu;
		showContent();
	}

	/** Shows the menu when it is hidden, and hides it when it shows. */
	public void toggle() {
		if (mMenu.getVisibility() == View.VISIBLE) {
			showContent();
		} else {
			mMenu.setVisibility(View.VISIBLE);
		}
	}

	/** Hides the menu, so the content shows whole. */
	public void showContent() {
		mMenu.setVisibility(View.GONE);
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}
}
