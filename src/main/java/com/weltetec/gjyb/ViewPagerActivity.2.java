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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class ViewPagerActivity extends SlidingFragmentActivity implements View.OnClickListener, View.OnTouchListener {
    int actionBarHeight;
    Button button0;
    Button button1;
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
    Button button2;
    Button button20;
    Button button3;
    Button button4;
    Button button5;
    Button button6;
    Button button7;
    Button button8;
    Button button9;
    String flag;
    int height;
    InterstitialAD iad;
    MediaPlayer mPlayer;
    RelativeLayout rvp;
    private SeekBar seekbar;
    private TextView trastv;
    ViewPager vp;
    float x1;
    float x2;
    float y1;
    float y2;
    /**
     * Playback position in milliseconds past which single-sentence playback pauses. It is taken
     * from temp1 for the tapped sentence.
     */
    int lim1 = 3000;
    /**
     * End position in milliseconds for continuous playback.
     */
    int limed = 1000;
    /**
     * One entry per page. The adapter reads this array once when it is constructed, so it must be
     * filled before that.
     */
    public int[] image1 = new int[336];
    int pos2 = 0;
    int i = 0;
    int iii = 0;
    boolean trans = true;
    /**
     * cur1 holds sentence start positions and temp1 holds end positions, both in milliseconds.
     */
    public int[] cur1 = new int[21];
    public int[] temp1 = new int[21];
    public String[] transch = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
    /**
     * Counts plain taps between ads.
     */
    int cishu = 0;

    public class ColorPagerAdapter extends FragmentPagerAdapter {
        public ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

        public ColorPagerAdapter(FragmentManager fm) {
            super(fm);
            // This loop variable shadows the field. One fragment is built up front for every
            // entry, so getCount is image1.length (336).
            for (int image1 : image1) {
                mFragments.add(new ImageFragment(image1));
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
     * Side menu whose rows jump to fixed starting pages.
     */
    public class ColorMenuFragment extends ListFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.list, null);
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            String[] colors = getResources().getStringArray(R.array.ItemArray);
            ArrayAdapter<String> colorAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1, colors);
            setListAdapter(colorAdapter);
        }

        @Override
        public void onListItemClick(ListView lv, View v, int position, long id) {
            // Position 0 and positions above 49 do nothing and leave the menu open. Target pages
            // must stay below getCount.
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
     * Tells a swipe, which changes the page, from a tap, which plays that sentence.
     */
    private class PicOnTouchListener implements View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                x1 = event.getX();
                y1 = event.getY();
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                x2 = event.getX();
                y2 = event.getY();
                // A swipe is horizontal travel of more than 50 px between down and up. Moving the
                // finger left, e.g. from x=300 to x=200, gives 100 and opens the next page. pos2
                // must hold the current page index.
                if ((x1 - x2) > 50) {
                    vp.setCurrentItem(pos2 + 1);
                } else if ((x2 - x1) > 50) {
                    vp.setCurrentItem(pos2 - 1);
                } else if (cishu > 10) {
                    cishu = 0;
                    // The listener is attached before loadAD so the receive callback is in place
                    // when loading finishes. The ad is shown only after it has been received.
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
                    // Resetting iii and setting flag to "1" puts the seek thread into
                    // single-sentence mode.
                    iii = 0;
                    flag = "1";
                    // A view can have only one parent, so trastv and button20 are removed before
                    // being added again. Adding a view that still has a parent throws.
                    rvp.removeView(trastv);
                    // The touched view must carry an Integer tag from 0 to 20, the size of cur1,
                    // temp1 and transch.
                    int buttontag = (Integer) v.getTag();
                    rvp.removeView(button20);
                    // Reusing the touched view's layout params makes the highlight cover exactly
                    // that button.
                    ViewGroup.LayoutParams addviewparm = v.getLayoutParams();
                    rvp.addView(button20, addviewparm);
                    // An alpha of 100 out of 255 keeps the underlying button visible through the
                    // highlight.
                    button20.getBackground().setAlpha(100);
                    // Playback starts at the sentence start. lim1 is set to the sentence end so
                    // the seek thread pauses once playback passes it.
                    mPlayer.seekTo(cur1[buttontag]);
                    mPlayer.start();
                    lim1 = temp1[buttontag];
                    if (trans) {
                        trastv.setHint(transch[buttontag]);
                        trastv.setBackgroundColor(Color.parseColor("#FFFF00"));
                        float tempy = v.getY();
                        float temph = v.getHeight();
                        RelativeLayout.LayoutParams tvlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The translation goes to whichever screen half the tapped view does not
                        // reach into. With height 1920 and a view at y=1000 with height 100, 1100
                        // > 960, so the text is pinned to the top. height / 2 is integer division.
                        if ((tempy + temph) > (height / 2)) {
                            tvlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        } else {
                            tvlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        }
                        rvp.addView(trastv, tvlp);
                    }
                }
            }
            // Returning true consumes every event, which is needed so ACTION_UP is delivered to
            // this listener after ACTION_DOWN.
            return true;
        }

    }

    /**
     * Polls playback every 100 ms off the UI thread and posts view changes through runOnUiThread,
     * since views may only be changed on the UI thread. The loop ends only when mPlayer becomes
     * null.
     */
    private class SeekBarThread implements Runnable {
        @Override
        public void run() {
            // while判断mediaPlayer是否为空
            while (mPlayer != null) {
                // 将SeekBar位置设置到当前播放位置
                seekbar.setProgress(mPlayer.getCurrentPosition());
                // When flag is "1", playback stops at lim1; otherwise sentences play on
                // continuously until limed.
                if ("1".equalsIgnoreCase(flag.toString().trim())) {
                    // This check repeats on every poll while the position stays past lim1, so
                    // pause and view removal run again each time.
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

                    // Continuous playback stops at limed, then falls back to single-sentence mode.
                    if (mPlayer.getCurrentPosition() > limed) {
                        if (mPlayer.isPlaying()) {
                            mPlayer.pause();
                        }
                        iii = 0;
                        flag = "1";
                        runOnUiThread(new Runnable() {
                            public void run() {
                                rvp.removeView(button20);
                            }
                        });
                    } else if (mPlayer.getCurrentPosition() >= temp1[iii]) {
                        iii = iii + 1;
                        runOnUiThread(new Runnable() {
                            public void run() {
                                ViewGroup.LayoutParams addviewparm = null;

                                rvp.removeView(button20);
                                // Picks the layout params of the button for the new sentence
                                // index.
                                switch (iii) {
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
                                rvp.addView(button20, addviewparm);
                                button20.getBackground().setAlpha(100);
                            }
                        });

                    }
                }
                try {
                    // The poll interval sets the stop precision, so playback can run up to about
                    // 100 ms past a limit.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
