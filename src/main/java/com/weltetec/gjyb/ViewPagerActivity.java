/*
 * Runs a page-turning textbook reader: a ViewPager of image pages, a side menu of units that jumps
 * to fixed page indexes, and tap targets laid over a page's sentences that play stretches of that
 * page's audio. When a page is selected, settext1 or settext swaps in the page's audio and banner.
 * Then setbutton or setbutton1 lays out each sentence's text and transparent button, and records
 * the sentence's start and end under the button's index. A tap plays one sentence (flag "1"),
 * while the replay menu item plays the page from limst in continuous mode. A background
 * SeekBarThread polls the player every 100 ms to move the seek bar, pause at the sentence or page
 * limit, and move the blue highlight button20 from sentence to sentence; flag, replayIndex, lim1
 * and the time arrays are shared between it and the UI thread.
 */
package com.weltetec.gjyb;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Extends the sliding-menu fragment activity, which supplies setBehindContentView, getSlidingMenu
 * and toggle used below.
 */
@SuppressLint("NewApi")
public class ViewPagerActivity extends SlidingFragmentActivity implements
		View.OnClickListener, View.OnTouchListener {

	/**
	 * Player for the current page's audio; settext1 and settext replace it, and SeekBarThread
	 * keeps polling it for as long as the field is non-null.
	 */
	MediaPlayer mPlayer;

	/**
	 * button0 to button19 are the transparent tap targets over sentence slots 0 to 19, each placed
	 * with the same layout params as its sentence's text; button20 is the highlight.
	 */
	Button button0;
	Button button1;
	Button button2;
	Button button3;
	Button button4;
	Button button5;
	Button button6;
	Button button7;
	Button button8;
	Button button9;
	Button button10;
	Button button11;
	Button button12;
	Button button13;
	Button button14;
	Button button15;
	Button button16;
	Button button17;
	Button button18;
	Button button19;
	Button button20;
	/**
	 * Text of the current banner or headword, wrapped in style before it is shown.
	 */
	String str;
	String jieshistr;
	private TextView gjybtext;
	private TextView jieshi;
	TextView gjybtext0, gjybtext1, gjybtext2, gjybtext3, gjybtext4, gjybtext5,
			gjybtext6, gjybtext7;
	private TextView trastv;

	/**
	 * Position in milliseconds from which the replay menu item starts continuous playback; set per
	 * page by settext1 and settext.
	 */
	int limst = 0;
	/**
	 * Position in milliseconds past which continuous mode pauses and drops back to single-sentence
	 * mode (flag "1").
	 */
	int limed = 1000;
	RelativeLayout.LayoutParams gjyblp;
	/**
	 * Rebuilt for every sentence, so each button keeps its own params object; the replay and
	 * highlight code read it back with getLayoutParams to place button20 on the same spot.
	 */
	RelativeLayout.LayoutParams btnparm;
	RelativeLayout.LayoutParams jieshilp;
	RelativeLayout.LayoutParams jieshilp1;
	RelativeLayout rvp;
	SpannableStringBuilder style;
	private SeekBar seekbar;
	ImageView jieshi1;
	/**
	 * Display width in pixels; every horizontal size and margin is a fraction of it.
	 */
	int width;
	/**
	 * Page last laid out by settext1 or settext; a swipe on a sentence moves to pos2 + 1 or pos2 -
	 * 1.
	 */
	int pos2 = 0;

	/**
	 * Playback mode read by SeekBarThread: "1" stops at the end of one tapped sentence, any other
	 * value plays continuously up to limed. It starts as the launching intent's "flag" extra.
	 */
	String flag;

	boolean end1 = false;
	int i = 0;

	/**
	 * Slot of the sentence SeekBarThread has highlighted in continuous mode; reset to 0 whenever
	 * overlays are cleared, a sentence is tapped or continuous play ends.
	 */
	int replayIndex = 0;
	/**
	 * Whether a tap also shows the slot's translation; toggled by the action_trans menu item.
	 */
	boolean trans = true;

	/**
	 * Indexed by button tag 0 to 20; setbutton and setbutton1 write seconds converted to
	 * milliseconds, settext writes slot 0 in milliseconds directly.
	 */
	public int[] sentenceStart = new int[21];
	public int[] sentenceEnd = new int[21];

	InterstitialAD iad;
	/**
	 * Stays 0 unless the theme resolves actionBarSize.
	 */
	int actionBarHeight;
	/**
	 * Display height in pixels; half of it decides whether a translation goes at the top or the
	 * bottom.
	 */
	int height;
	ViewPager vp;
	/**
	 * Down and up coordinates of the latest touch on a sentence, shared by all PicOnTouchListener
	 * instances.
	 */
	float x1;
	float x2;
	float y1;
	float y2;
	/**
	 * Playback position in milliseconds past which single-sentence playback pauses. It is taken
	 * from sentenceEnd for the tapped sentence.
	 */
	int lim1 = 3000;
	/**
	 * One drawable id per page; its length of 336 sets the page count of ColorPagerAdapter.
	 */
	public int[] image1 = new int[336];
	/**
	 * Translation hint per sentence slot, filled in onPageSelected next to the setbutton calls and
	 * shown on tap while trans is true.
	 */
	public String[] transch = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
	/**
	 * Count of sentence taps since the last interstitial ad; PicOnTouchListener resets it when it
	 * passes 10.
	 */
	int cishu = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpager);
		// The side menu lies over the reader; its list goes in when the transaction runs at
		// onStart.
		setBehindContentView(R.layout.menu_frame);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new ColorMenuFragment()).commit();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// A missing extra leaves flag null, and the later flag.trim() calls need it non-null.
		flag = getIntent().getStringExtra("flag");

		DisplayMetrics dm = getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		TypedValue tv = new TypedValue();
		// resolveAttribute returns false when the theme has no actionBarSize, so actionBarHeight
		// keeps its default 0.
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, dm);
		}

		rvp = (RelativeLayout) findViewById(R.id.rvp);
		vp = (ViewPager) findViewById(R.id.vp);
		seekbar = (SeekBar) findViewById(R.id.seekbar);

		// Each button carries its index, which PicOnTouchListener reads as the sentence slot.
		Button[] buttons = new Button[21];
		// The tag set here is the index into sentenceStart, sentenceEnd and transch that
		// PicOnTouchListener uses.
		for (int n = 0; n < buttons.length; n++) {
			buttons[n] = new Button(this);
			buttons[n].setTag(n);
			// Only slots 0 to 19 play sentences, so button20 gets no touch listener.
			if (n < 20) {
				buttons[n].setOnTouchListener(new PicOnTouchListener());
			}
		}
		button0 = buttons[0];
		button1 = buttons[1];
		button2 = buttons[2];
		button3 = buttons[3];
		button4 = buttons[4];
		button5 = buttons[5];
		button6 = buttons[6];
		button7 = buttons[7];
		button8 = buttons[8];
		button9 = buttons[9];
		button10 = buttons[10];
		button11 = buttons[11];
		button12 = buttons[12];
		button13 = buttons[13];
		button14 = buttons[14];
		button15 = buttons[15];
		button16 = buttons[16];
		button17 = buttons[17];
		button18 = buttons[18];
		button19 = buttons[19];
		// button20 is the highlight laid over a sentence: taps pass through it to the sentence.
		button20 = buttons[20];
		button20.setClickable(false);
		button20.setBackgroundColor(Color.BLUE);

		gjybtext = new TextView(this);
		gjybtext0 = new TextView(this);
		gjybtext1 = new TextView(this);
		gjybtext2 = new TextView(this);
		gjybtext3 = new TextView(this);
		gjybtext4 = new TextView(this);
		gjybtext5 = new TextView(this);
		gjybtext6 = new TextView(this);
		gjybtext7 = new TextView(this);
		jieshi = new TextView(this);
		trastv = new TextView(this);
		jieshi1 = new ImageView(this);

		mPlayer = new MediaPlayer();
		iad = new InterstitialAD(this, Constants.APPID, Constants.InterteristalPosID);

		// The textbook's pages are missing: every page shows the same placeholder.
		Arrays.fill(image1, R.drawable.page);
		// The adapter builds every page fragment up front from image1, so image1 must be filled
		// before this call.
		vp.setAdapter(new ColorPagerAdapter(getSupportFragmentManager()));
		vp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Times: settext1 and settext in milliseconds, setbutton and setbutton1 in
				// seconds. limed stays below the last sentence's end.
				switch (position) {
				// Page 1 trace: setbutton turns 0-2 s, 2-4 s and 4-6 s into sentenceEnd 2000, 4000
				// and 6000 ms, and limed 5900 pauses continuous play before the third end is
				// reached.
				case 1:
					settext1(R.raw.page1, 1, 0, 5900, "Unit 1  Look and read");
					setbutton(0, 0, 2, "I go to school by bus.", "bus");
					setbutton(1, 2, 4, "My sister rides a bike.", "bike");
					setbutton(2, 4, 6, "We walk home together.", "walk");
					transch[0] = "我坐公共汽车上学。";
					transch[1] = "我姐姐骑自行车。";
					transch[2] = "我们一起走回家。";
					break;
				// A headword page: settext stores sentence 0 as 0 to 3000 ms and limits continuous
				// play to 2900 ms.
				case 2:
					settext(R.raw.page2, 2, 0, 2900, "bus",
							"n. 公共汽车\nI go to school by bus.", 0, 3000);
					transch[0] = "公共汽车";
					break;
				case 3:
					// Two full-width sentences whose "&"-separated keywords are each marked red by
					// setbutton1.
					settext1(R.raw.page3, 3, 0, 5900, "Ask and answer");
					setbutton1(0, 0, 3, "How do you go to school? By bus or by bike.",
							"bus&bike");
					setbutton1(1, 3, 6, "Is it far? No, it is not far.", "far");
					transch[0] = "你怎样去上学？坐公共汽车或骑自行车。";
					transch[1] = "远吗？不，不远。";
					break;
				// Other pages only lose their overlays; the player and pos2 keep the values of the
				// last laid-out page.
				default:
					removebutton();
					break;
				}
			}
		});

		// Starts the polling loop; it reads mPlayer on each pass, so later player swaps are picked
		// up.
		new Thread(new SeekBarThread()).start();
	}

	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem menuitem) {

		switch (menuitem.getItemId()) {
		// Respond to the action bar's Up/Home button
		case android.R.id.home:
			// Opens or closes the sliding side menu.
			toggle();
			break;
		// Replays the page from limst in continuous mode, starting the highlight on sentence slot
		// 0.
		case R.id.action_replayloc:
			rvp.removeView(trastv);
			rvp.removeView(button20);
			ViewGroup.LayoutParams butt20pm = button0.getLayoutParams();
			// Before any page has laid out its sentences there is nothing to replay.
			if (butt20pm == null) {
				break;
			}
			rvp.addView(button20, butt20pm);
			// Alpha runs from 0 to 255, so 100 gives a blue at about 39% opacity over the
			// sentence.
			button20.getBackground().setAlpha(100);
			// Any value other than "1" puts SeekBarThread in continuous mode, where it advances
			// the highlight and stops at limed.
			flag = "0";
			mPlayer.seekTo(limst);
			mPlayer.start();
			// Asks for the options menu to be rebuilt.
			invalidateOptionsMenu();
			break;
		// In single-sentence mode this item only shows a toast; otherwise it requests an
		// interstitial ad and toggles pause or resume of the page audio.
		case R.id.action_pause:
			if ("1".equals(flag.trim())) {
				Toast.makeText(getApplicationContext(), "您没有选择连续播放",
						Toast.LENGTH_SHORT).show();
			} else {

				// The ad is shown from onADReceive only once loading succeeds; a failure is just
				// logged with its error code.
				iad.setADListener(new AbstractInterstitialADListener() {

					@Override
					public void onNoAD(int arg0) {
						Log.i("AD_DEMO", "LoadInterstitialAd Fail:" + arg0);
					}

					@Override
					public void onADReceive() {

						Log.i("AD_DEMO", "onADReceive");
						iad.show();
					}

				});
				iad.loadAD();
				// Pause and resume act on the current player without changing limst, limed or
				// replayIndex.
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
				} else {
					mPlayer.start();
				}
			}
			break;
		case R.id.action_trans:
			// The checked state and trans are flipped together, so the item's check mark matches
			// whether taps show translations.
			if (menuitem.isChecked()) {
				menuitem.setChecked(false);
				trans = false;
			} else {
				menuitem.setChecked(true);
			trans = true;
			}
			break;
		default:
			// Unhandled items go to the superclass, and this method returns its answer instead of
			// true.
			return super.onOptionsItemSelected(menuitem);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.main, menu);

		return true;
	}

	@Override
	protected void onUserLeaveHint() {
		// Pauses the audio when the user leaves the activity, such as by pressing Home.
		mPlayer.pause();
		Log.d("aeon", "onUserLeaveHint");
		super.onUserLeaveHint();
	}

	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Exit needs two Back presses within 2000 ms: a press at t shows the toast and sets
			// exitTime; a second press at t + 1500 finishes, while one at t + 2500 only shows the
			// toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(),
						"再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean onTouch(View view, MotionEvent arg1) {
		// Returns false, so the event is not consumed here.
		return false;
	}

	@Override
	public void onClick(View view) {
	}

	/**
	 * Detaches every overlay view from rvp; layout methods call it before addView because adding a
	 * view that still has a parent throws IllegalStateException, and removing a view that is not a
	 * child of rvp does nothing.
	 */
	public void removebutton() {
		replayIndex = 0;

		rvp.removeView(jieshi);
		rvp.removeView(jieshi1);

		rvp.removeView(gjybtext);
		rvp.removeView(gjybtext0);
		rvp.removeView(gjybtext1);
		rvp.removeView(gjybtext2);
		rvp.removeView(gjybtext3);
		rvp.removeView(gjybtext4);
		rvp.removeView(gjybtext5);
		rvp.removeView(gjybtext6);
		rvp.removeView(gjybtext7);
		rvp.removeView(trastv);
		rvp.removeView(button0);
		rvp.removeView(button1);
		rvp.removeView(button2);
		rvp.removeView(button3);
		rvp.removeView(button4);
		rvp.removeView(button5);
		rvp.removeView(button6);
		rvp.removeView(button7);
		rvp.removeView(button8);
		rvp.removeView(button9);
		rvp.removeView(button10);
		rvp.removeView(button11);
		rvp.removeView(button12);
		rvp.removeView(button13);
		rvp.removeView(button14);
		rvp.removeView(button15);
		rvp.removeView(button16);
		rvp.removeView(button17);
		rvp.removeView(button18);
		rvp.removeView(button19);
		rvp.removeView(button20);

	}

	/**
	 * Lays out a title page: swaps in the audio resource, sets the continuous-play window from
	 * limst1 to limed1 in milliseconds, clears old overlays and shows title as a banner across the
	 * top fifth of rvp. The setbutton rows start at 20% of the height, just below it.
	 */
	public void settext1(int audioRes, int position, int limst1, int limed1,
			String title) {
		pos2 = position;
		// The old player is replaced by a new one for resource audioRes, then released. The seek
		// bar's maximum follows the new duration in milliseconds.
		MediaPlayer old = mPlayer;
		mPlayer = MediaPlayer.create(getApplicationContext(), audioRes);
		old.release();
		seekbar.setMax(mPlayer.getDuration());

		// These bound continuous play started from the replay menu item.
		limst = limst1;
		limed = limed1;

		getSlidingMenu().setTouchModeAbove(0);
		end1 = true;

		removebutton();
		str = title;

		// rvp.getHeight() is the laid-out height in pixels, so the banner is 20% of the visible
		// pager area.
		btnparm = new RelativeLayout.LayoutParams(width, (int) (rvp.getHeight() * 0.2));// 参数
		// 宽高
		btnparm.setMargins((width * 0), rvp.getHeight() * 0, 0, 0);// 布局
		gjybtext.setBackgroundColor(Color.parseColor("#FFFF00"));
		gjybtext.setGravity(Gravity.CENTER);// 设置居中
		gjybtext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		gjybtext.setBackgroundResource(R.drawable.t000);
		style = new SpannableStringBuilder(str);
		gjybtext.setText(style);
		rvp.addView(gjybtext, btnparm);

	}

	/**
	 * Lays out a headword page: the headword fills the top 60% of rvp, with an image panel below
	 * it from 62% and the explanation text inset 10% on each side from 65%. The headword is
	 * sentence slot 0, timed from start to end in milliseconds.
	 */
	public void settext(int audioRes, int position, int limst1, int limed1,
			String headword, String explanation, int start, int end) {
		pos2 = position;

		// Same player swap as in settext1; the seek bar maximum follows the new audio's duration.
		MediaPlayer old = mPlayer;
		mPlayer = MediaPlayer.create(getApplicationContext(), audioRes);
		old.release();
		seekbar.setMax(mPlayer.getDuration());

		getSlidingMenu().setTouchModeAbove(0);
		end1 = true;

		removebutton();
		limst = limst1;
		limed = limed1;
		str = headword;
		jieshistr = explanation;

		// Unlike setbutton, start and end arrive already in milliseconds and are stored unchanged.
		sentenceStart[0] = start;
		sentenceEnd[0] = end;

		int heightrvp = rvp.getHeight();

		gjyblp = new RelativeLayout.LayoutParams(width,
				(int) (heightrvp * 0.6));// 参数
		// 宽高
		gjyblp.setMargins((width * 0), heightrvp * 0, 0, 0);// 布局

		jieshilp1 = new RelativeLayout.LayoutParams(width,
				(int) (heightrvp * 0.35));
		jieshilp1.setMargins((width * 0), (int) (heightrvp * 0.62), 0, 0);// 布局

		jieshilp = new RelativeLayout.LayoutParams((int) (width * 0.8),
				(int) (heightrvp * 0.3));
		jieshilp.setMargins((int) (width * 0.1), (int) (heightrvp * 0.65), 0, 0);// 布局

		gjybtext.setBackgroundColor(Color.parseColor("#FFFF00"));
		gjybtext.setGravity(Gravity.CENTER);// 设置居中
		gjybtext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 100);
		gjybtext.setBackgroundResource(R.drawable.t000);
		style = new SpannableStringBuilder(str);
		gjybtext.setText(style);
		rvp.addView(gjybtext, gjyblp);
		// Alpha 0 hides button0 but it still receives touches, so tapping the headword plays slot
		// 0.
		button0.getBackground().setAlpha(0);
		rvp.addView(button0, gjyblp);

		jieshi1.setBackgroundResource(R.drawable.t001);
		rvp.addView(jieshi1, jieshilp1);
		style = new SpannableStringBuilder(jieshistr);
		jieshi.setText(style);
		jieshi.setGravity(Gravity.LEFT);
		jieshi.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

		rvp.addView(jieshi, jieshilp);
	}

	/**
	 * Lays out sentence slot num1 in a two-column grid of half-width cells 20% of rvp high. It
	 * colours every occurrence of keyword red and stores the slot's start and end, given in
	 * seconds, as milliseconds.
	 */
	public void setbutton(int num1, double startn, double endn,
			String sentence, String keyword) {

		int heightrvp = rvp.getHeight();

		int searchFrom = 0;
		style = new SpannableStringBuilder(sentence); // 待处理文本，返回值是span对象
		// 从头开始查找关键字 keyword 的每一次出现，并标为红色
		while (sentence.length() > searchFrom) {
			int offset = searchFrom;
			int offset1 = sentence.indexOf(keyword, offset);
			if (offset1 >= 0) {
				offset = offset1 + keyword.length(); // 本次查找到待处理文本的结尾，就是下次查找的开始
				style.setSpan(new ForegroundColorSpan(Color.RED), offset1,
						offset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				searchFrom = offset; // 为下次查找作准备
			} else {
				searchFrom = sentence.length() + 1; // 由于找到后，查找序号不可能等于sentence.length()+1，所以借助其跳出循环
			}

		}

		// Even slots take the left column and odd slots the right, with rows at 20%, 40%, 60% and
		// 80% of the height; slot 3, for example, sits at half the width and 40% down. Slots above
		// 7 get no layout but still record their times.
		switch (num1) {

		case 0:
			btnparm = new RelativeLayout.LayoutParams((int) (width * 0.5),
					(int) (heightrvp * 0.2));// 参数
			// 宽高
			btnparm.setMargins((width * 0), (int) (heightrvp * 0.2), 0, 0);// 布局

			gjybtext0.setText(style);
			gjybtext0.setBackgroundColor(Color.parseColor("#FFFF00"));
			gjybtext0.setGravity(Gravity.CENTER);// 设置居中
			gjybtext0.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			gjybtext0.setBackgroundResource(R.drawable.t002);
			rvp.addView(gjybtext0, btnparm);
			button0.getBackground().setAlpha(0);
			rvp.addView(button0, btnparm);
			break;
		case 1:
			btnparm = new RelativeLayout.LayoutParams((int) (width * 0.5),
					(int) (heightrvp * 0.2));// 参数
			// 宽高
			btnparm.setMargins((int) (width * 0.5), (int) (heightrvp * 0.2), 0,
					0);// 布局
			gjybtext1.setText(style);
			gjybtext1.setBackgroundColor(Color.parseColor("#FFFF00"));
			gjybtext1.setGravity(Gravity.CENTER);// 设置居中
			gjybtext1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			gjybtext1.setBackgroundResource(R.drawable.t002);
			rvp.addView(gjybtext1, btnparm);
			button1.getBackground().setAlpha(0);
			rvp.addView(button1, btnparm);
			break;
		case 2:
			btnparm = new RelativeLayout.LayoutParams((int) (width * 0.5),
					(int) (heightrvp * 0.2));// 参数
			// 宽高
			btnparm.setMargins((width * 0), (int) (heightrvp * 0.4), 0, 0);// 布局
			gjybtext2.setText(style);
			gjybtext2.setBackgroundColor(Color.parseColor("#FFFF00"));
			gjybtext2.setGravity(Gravity.CENTER);// 设置居中
			gjybtext2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			gjybtext2.setBackgroundResource(R.drawable.t002);
			rvp.addView(gjybtext2, btnparm);
			button2.getBackground().setAlpha(0);
			rvp.addView(button2, btnparm);
			break;
		case 3:
			btnparm = new RelativeLayout.LayoutParams((int) (width * 0.5),
					(int) (heightrvp * 0.2));// 参数
			// 宽高
			btnparm.setMargins((int) (width * 0.5), (int) (heightrvp * 0.4), 0,
					0);// 布局
			gjybtext3.setText(style);
			gjybtext3.setBackgroundColor(Color.parseColor("#FFFF00"));
			gjybtext3.setGravity(Gravity.CENTER);// 设置居中
			gjybtext3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			gjybtext3.setBackgroundResource(R.drawable.t002);
			rvp.addView(gjybtext3, btnparm);
			button3.getBackground().setAlpha(0);
			rvp.addView(button3, btnparm);
			break;
		case 4:
			btnparm = new RelativeLayout.LayoutParams((int) (width * 0.5),
					(int) (heightrvp * 0.2));// 参数
			// 宽高
			btnparm.setMargins((width * 0), (int) (heightrvp * 0.6), 0, 0);// 布局
			gjybtext4.setText(style);
			gjybtext4.setBackgroundColor(Color.parseColor("#FFFF00"));
			gjybtext4.setGravity(Gravity.CENTER);// 设置居中
			gjybtext4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			gjybtext4.setBackgroundResource(R.drawable.t002);
			rvp.addView(gjybtext4, btnparm);
			button4.getBackground().setAlpha(0);
			rvp.addView(button4, btnparm);
			break;
		case 5:
			btnparm = new RelativeLayout.LayoutParams((int) (width * 0.5),
					(int) (heightrvp * 0.2));// 参数
			// 宽高
			btnparm.setMargins((int) (width * 0.5), (int) (heightrvp * 0.6), 0,
					0);// 布局
			gjybtext5.setText(style);
			gjybtext5.setBackgroundColor(Color.parseColor("#FFFF00"));
			gjybtext5.setGravity(Gravity.CENTER);// 设置居中
			gjybtext5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			gjybtext5.setBackgroundResource(R.drawable.t002);
			rvp.addView(gjybtext5, btnparm);
			button5.getBackground().setAlpha(0);
			rvp.addView(button5, btnparm);
			break;
		case 6:
			btnparm = new RelativeLayout.LayoutParams((int) (width * 0.5),
					(int) (heightrvp * 0.2));// 参数
			// 宽高
			btnparm.setMargins((width * 0), (int) (heightrvp * 0.8), 0, 0);// 布局
			gjybtext6.setText(style);
			gjybtext6.setBackgroundColor(Color.parseColor("#FFFF00"));
			gjybtext6.setGravity(Gravity.CENTER);// 设置居中
			gjybtext6.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			gjybtext6.setBackgroundResource(R.drawable.t002);
			rvp.addView(gjybtext6, btnparm);
			button6.getBackground().setAlpha(0);
			rvp.addView(button6, btnparm);
			break;
		case 7:
			btnparm = new RelativeLayout.LayoutParams((int) (width * 0.5),
					(int) (heightrvp * 0.2));// 参数
			// 宽高
			btnparm.setMargins((int) (width * 0.5), (int) (heightrvp * 0.8), 0,
					0);// 布局
			gjybtext7.setText(style);
			gjybtext7.setBackgroundColor(Color.parseColor("#FFFF00"));
			gjybtext7.setGravity(Gravity.CENTER);// 设置居中
			gjybtext7.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			gjybtext7.setBackgroundResource(R.drawable.t002);
			rvp.addView(gjybtext7, btnparm);
			button7.getBackground().setAlpha(0);
			rvp.addView(button7, btnparm);
			break;
		}

		// 起始时间 单位秒 转化为毫秒
		sentenceStart[num1] = (int) (1000 * startn);
		sentenceEnd[num1] = (int) (1000 * endn);
	}

	/**
	 * Like setbutton, but for full-width sentences 40% of rvp high in slot 0 (from 20% down) or
	 * slot 1 (from 60% down), with several keywords joined by "&".
	 */
	public void setbutton1(int num1, double startn, double endn,
			String sentence, String keywords) {

		int heightrvp = rvp.getHeight();

		// "bus&bike" splits into "bus" and "bike", and each is searched for from the start of the
		// sentence, so both are marked red.
		String[] keywordArray = keywords.split("&");

		style = new SpannableStringBuilder(sentence); // 待处理文本，返回值是span对象

		// 按 "&" 分隔出的每个关键字，从头查找其每一次出现，并标为红色
		for (int i = 0; i < keywordArray.length; i++) {
			int searchFrom = 0;

			while (sentence.length() > searchFrom) {
				int offset = searchFrom;
				int offset1 = sentence.indexOf(keywordArray[i], offset);
				if (offset1 >= 0) {
					offset = offset1 + keywordArray[i].length(); // 本次查找到待处理文本的结尾，就是下次查找的开始
					style.setSpan(new ForegroundColorSpan(Color.RED), offset1,
							offset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					searchFrom = offset; // 为下次查找作准备
				} else {
					searchFrom = sentence.length() + 1; // 由于找到后，查找序号不可能等于sentence.length()+1，所以借助其跳出循环
				}

			}
		}

		// Only slots 0 and 1 are laid out here; other values of num1 store times only.
		switch (num1) {

		case 0:
			btnparm = new RelativeLayout.LayoutParams(width,
					(int) (heightrvp * 0.4));// 参数
			// 宽高
			btnparm.setMargins((width * 0), (int) (heightrvp * 0.2), 0, 0);// 布局
			gjybtext0.setText(style);
			gjybtext0.setBackgroundColor(Color.parseColor("#FFFF00"));
			gjybtext0.setGravity(Gravity.CENTER);// 设置居中
			gjybtext0.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			gjybtext0.setBackgroundResource(R.drawable.t003);
			rvp.addView(gjybtext0, btnparm);
			button0.getBackground().setAlpha(0);
			rvp.addView(button0, btnparm);

			break;
		case 1:
			btnparm = new RelativeLayout.LayoutParams(width,
					(int) (heightrvp * 0.4));// 参数
			// 宽高
			btnparm.setMargins((width * 0), (int) (heightrvp * 0.6), 0, 0);// 布局
			gjybtext1.setText(style);
			gjybtext1.setBackgroundColor(Color.parseColor("#FFFF00"));
			gjybtext1.setGravity(Gravity.CENTER);// 设置居中
			gjybtext1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			gjybtext1.setBackgroundResource(R.drawable.t003);
			rvp.addView(gjybtext1, btnparm);
			button1.getBackground().setAlpha(0);
			rvp.addView(button1, btnparm);

			break;
		}

		// 起始时间 单位秒 转化为毫秒
		sentenceStart[num1] = (int) (1000 * startn);
		sentenceEnd[num1] = (int) (1000 * endn);
	}

	/**
	 * Serves the pages from fragments built once in the constructor.
	 */
	public class ColorPagerAdapter extends FragmentPagerAdapter {
		public ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

		public ColorPagerAdapter(FragmentManager fm) {
			super(fm);
			// One fragment is built up front for every entry, so getCount is image1.length (336).
			for (int imageRes : image1) {
				mFragments.add(new ImageFragment(imageRes));
			}

		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}
	}

	/**
	 * The side menu: a list of unit names from a string array, each opening the unit's first page.
	 */
	public class ColorMenuFragment extends ListFragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Inflating with no parent means the layout's root params are not resolved against a
			// container.
			return inflater.inflate(R.layout.list, null);
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			String[] units = getResources().getStringArray(R.array.ItemArray);
			setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, units));
		}

		@Override
		public void onListItemClick(ListView lv, View v, int position, long id) {
			// Maps list position to a page index; position 2, for example, opens page 8 and closes
			// the menu with showContent. Position 0 and any position above 49 leave the pager
			// where it is.
			switch (position) {
			case 1:
				vp.setCurrentItem(1);
				getSlidingMenu().showContent();
				break;
			case 2:
				vp.setCurrentItem(8);
				getSlidingMenu().showContent();
				break;
			case 3:
				vp.setCurrentItem(15);
				getSlidingMenu().showContent();
				break;
			case 4:
				vp.setCurrentItem(22);
				getSlidingMenu().showContent();
				break;
			case 5:
				vp.setCurrentItem(29);
				getSlidingMenu().showContent();
				break;
			case 6:
				vp.setCurrentItem(36);
				getSlidingMenu().showContent();
				break;
			case 7:
				vp.setCurrentItem(43);
				getSlidingMenu().showContent();
				break;
			case 8:
				vp.setCurrentItem(50);
				getSlidingMenu().showContent();
				break;
			case 9:
				vp.setCurrentItem(57);
				getSlidingMenu().showContent();
				break;
			case 10:
				vp.setCurrentItem(66);
				getSlidingMenu().showContent();
				break;
			case 11:
				vp.setCurrentItem(72);
				getSlidingMenu().showContent();
				break;
			case 12:
				vp.setCurrentItem(79);
				getSlidingMenu().showContent();
				break;
			case 13:
				vp.setCurrentItem(86);
				getSlidingMenu().showContent();
				break;
			case 14:
				vp.setCurrentItem(94);
				getSlidingMenu().showContent();
				break;
			case 15:
				vp.setCurrentItem(101);
				getSlidingMenu().showContent();
				break;
			case 16:
				vp.setCurrentItem(107);
				getSlidingMenu().showContent();
				break;
			case 17:
				vp.setCurrentItem(114);
				getSlidingMenu().showContent();
				break;
			case 18:
				vp.setCurrentItem(120);
				getSlidingMenu().showContent();
				break;
			case 19:
				vp.setCurrentItem(127);
				getSlidingMenu().showContent();
				break;
			case 20:
				vp.setCurrentItem(134);
				getSlidingMenu().showContent();
				break;
			case 21:
				vp.setCurrentItem(140);
				getSlidingMenu().showContent();
				break;
			case 22:
				vp.setCurrentItem(146);
				getSlidingMenu().showContent();
				break;
			case 23:
				vp.setCurrentItem(152);
				getSlidingMenu().showContent();
				break;
			case 24:
				vp.setCurrentItem(158);
				getSlidingMenu().showContent();
				break;
			case 25:
				vp.setCurrentItem(164);
				getSlidingMenu().showContent();
				break;
			case 26:
				vp.setCurrentItem(171);
				getSlidingMenu().showContent();
				break;
			case 27:
				vp.setCurrentItem(177);
				getSlidingMenu().showContent();
				break;
			case 28:
				vp.setCurrentItem(184);
				getSlidingMenu().showContent();
				break;
			case 29:
				vp.setCurrentItem(190);
				getSlidingMenu().showContent();
				break;
			case 30:
				vp.setCurrentItem(196);
				getSlidingMenu().showContent();
				break;
			case 31:
				vp.setCurrentItem(202);
				getSlidingMenu().showContent();
				break;
			case 32:
				vp.setCurrentItem(209);
				getSlidingMenu().showContent();
				break;
			case 33:
				vp.setCurrentItem(216);
				getSlidingMenu().showContent();
				break;
			case 34:
				vp.setCurrentItem(223);
				getSlidingMenu().showContent();
				break;
			case 35:
				vp.setCurrentItem(229);
				getSlidingMenu().showContent();
				break;
			case 36:
				vp.setCurrentItem(236);
				getSlidingMenu().showContent();
				break;
			case 37:
				vp.setCurrentItem(242);
				getSlidingMenu().showContent();
				break;
			case 38:
				vp.setCurrentItem(249);
				getSlidingMenu().showContent();
				break;
			case 39:
				vp.setCurrentItem(256);
				getSlidingMenu().showContent();
				break;
			case 40:
				vp.setCurrentItem(262);
				getSlidingMenu().showContent();
				break;
			case 41:
				vp.setCurrentItem(268);
				getSlidingMenu().showContent();
				break;
			case 42:
				vp.setCurrentItem(274);
				getSlidingMenu().showContent();
				break;
			case 43:
				vp.setCurrentItem(280);
				getSlidingMenu().showContent();
				break;
			case 44:
				vp.setCurrentItem(286);
				getSlidingMenu().showContent();
				break;
			case 45:
				vp.setCurrentItem(292);
				getSlidingMenu().showContent();
				break;
			case 46:
				vp.setCurrentItem(298);
				getSlidingMenu().showContent();
				break;
			case 47:
				vp.setCurrentItem(304);
				getSlidingMenu().showContent();
				break;
			case 48:
				vp.setCurrentItem(306);
				getSlidingMenu().showContent();
				break;
			case 49:
				vp.setCurrentItem(312);
				getSlidingMenu().showContent();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Turns touches on a sentence button into swipes between pages or sentence playback, using the
	 * shared x1, y1, x2, y2 fields.
	 */
	private class PicOnTouchListener implements View.OnTouchListener {
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only the down and up points are kept, so the gesture is judged by their horizontal
			// distance alone.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				x1 = event.getX();
				y1 = event.getY();
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				x2 = event.getX();
				y2 = event.getY();
				// A leftward drag of over 50 px, for example from x 300 to 200, goes to the next
				// page; a rightward one goes back. Smaller moves count as taps.
				if ((x1 - x2) > 50) {
					vp.setCurrentItem(pos2 + 1);
				} else if ((x2 - x1) > 50) {
					vp.setCurrentItem(pos2 - 1);
				} else if (cishu > 10) {
					cishu = 0;
					iad.setADListener(new AbstractInterstitialADListener() {

						@Override
						public void onNoAD(int arg0) {
							Log.i("AD_DEMO", "LoadInterstitialAd Fail:" + arg0);
						}
						@Override
						public void onADReceive() {
							Log.i("AD_DEMO", "onADReceive");
							iad.show();
						}
					});
					iad.loadAD();
				} else {
					cishu = cishu + 1;
					System.out.print(actionBarHeight);
					// Resetting replayIndex and setting flag to "1" puts the seek thread into
					// single-sentence mode.
					replayIndex = 0;
					flag = "1";
					rvp.removeView(trastv);
					// The touched view must carry an Integer tag from 0 to 20, the size of
					// sentenceStart, sentenceEnd and transch.
					int buttontag = (Integer) v.getTag();
					rvp.removeView(button20);
					ViewGroup.LayoutParams addviewparm = v.getLayoutParams();
					rvp.addView(button20, addviewparm);
					button20.getBackground().setAlpha(100);
					// Plays from the slot's start; SeekBarThread pauses once the position passes
					// lim1.
					mPlayer.seekTo(sentenceStart[buttontag]);
					mPlayer.start();
					lim1 = sentenceEnd[buttontag];
					if (trans) {
						trastv.setHint(transch[buttontag]);
						trastv.setBackgroundColor(Color.parseColor("#FFFF00"));
						RelativeLayout.LayoutParams tvlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						// The translation goes to the side away from the sentence: if the view's
						// bottom, such as 1000 px with a 1920 px display, is past half the height,
						// it sits at the top of rvp.
						if ((v.getY() + v.getHeight()) > (height / 2)) {
							tvlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						} else {
							tvlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						}
						rvp.addView(trastv, tvlp);
					}
				}
			}
			// Returning true consumes every event, so these buttons never see a click.
			return true;
		}

	}

	/**
	 * Polling loop that keeps the seek bar and highlight in step with playback; view changes are
	 * posted to the UI thread with runOnUiThread.
	 */
	private class SeekBarThread implements Runnable {
		@Override
		public void run() {
			// while判断mediaPlayer是否为空
			while (mPlayer != null) {
				// 将SeekBar位置设置到当前播放位置
				seekbar.setProgress(mPlayer.getCurrentPosition());
				// equalsIgnoreCase and equals agree for "1"; a trimmed flag of "1" means
				// single-sentence mode.
				if ("1".equalsIgnoreCase(flag.trim())) {
					// Once past the tapped sentence's end, playback pauses and its highlight and
					// translation are removed.
					if (mPlayer.getCurrentPosition() > lim1) {

						if (mPlayer.isPlaying()) {
							mPlayer.pause();
						}
						runOnUiThread(new Runnable() {
							public void run() {
								rvp.removeView(button20);
								rvp.removeView(trastv);
							}
						});
					}
				} else {

					// Continuous mode ends past limed: it pauses, resets replayIndex and switches
					// to single-sentence mode.
					if (mPlayer.getCurrentPosition() > limed) {
						if (mPlayer.isPlaying()) {
							mPlayer.pause();
						}
						replayIndex = 0;
						flag = "1";
						runOnUiThread(new Runnable() {
							public void run() {
								rvp.removeView(button20);
							}
						});
					} else if (replayIndex < 19 && mPlayer.getCurrentPosition() >= sentenceEnd[replayIndex]) {
						replayIndex = replayIndex + 1;
						runOnUiThread(new Runnable() {
							public void run() {
								ViewGroup.LayoutParams addviewparm = null;

								rvp.removeView(button20);
								// The posted runnable reads replayIndex when it runs on the UI
								// thread and picks that slot's button params.
								switch (replayIndex) {
								case 0:
									addviewparm = button0.getLayoutParams();
									break;
								case 1:
									addviewparm = button1.getLayoutParams();
									break;
								case 2:
									addviewparm = button2.getLayoutParams();
									break;
								case 3:
									addviewparm = button3.getLayoutParams();
									break;
								case 4:
									addviewparm = button4.getLayoutParams();
									break;
								case 5:
									addviewparm = button5.getLayoutParams();
									break;
								case 6:
									addviewparm = button6.getLayoutParams();
									break;
								case 7:
									addviewparm = button7.getLayoutParams();
									break;
								case 8:
									addviewparm = button8.getLayoutParams();
									break;
								case 9:
									addviewparm = button9.getLayoutParams();
									break;
								case 10:
									addviewparm = button10.getLayoutParams();
									break;
								case 11:
									addviewparm = button11.getLayoutParams();
									break;
								case 12:
									addviewparm = button12.getLayoutParams();
									break;
								case 13:
									addviewparm = button13.getLayoutParams();
									break;
								case 14:
									addviewparm = button14.getLayoutParams();
									break;
								case 15:
									addviewparm = button15.getLayoutParams();
									break;
								case 16:
									addviewparm = button16.getLayoutParams();
									break;
								case 17:
									addviewparm = button17.getLayoutParams();
									break;
								case 18:
									addviewparm = button18.getLayoutParams();
									break;
								case 19:
									addviewparm = button19.getLayoutParams();
									break;
								default:
									break;
								}
								// 把高亮按钮移到当前句子的按钮位置
								// Past the page's last sentence the index reaches buttons that were
								// never laid out, and the highlight stays off.
								if (addviewparm != null) {
									rvp.addView(button20, addviewparm);
									button20.getBackground().setAlpha(100);
								}
							}
						});

					}
				}
				try {
					// 100 ms between polls caps how far past a sentence's end playback can run
					// before the pause.
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
