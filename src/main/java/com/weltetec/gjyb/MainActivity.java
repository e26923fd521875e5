package com.weltetec.gjyb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

public class MainActivity extends Activity {

	/** Holds the delayed start of the reader, so leaving the splash can cancel it. */
	private final Handler handler = new Handler();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or this call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setTitle("上海牛津英语七年级第二学期");
		setContentView(R.layout.splash);
		 handler.postDelayed(new Runnable() {
			public void run() {
				Intent advance = new Intent(MainActivity.this,  ViewPagerActivity.class);
				// Passed as a String, so the receiver must read it as one.
				advance.putExtra("flag", "1");
				MainActivity.this.startActivity(advance);
				// Finishing the splash keeps Back from returning to it.
				MainActivity.this.finish();
			}
		}, 3000);
	}

	@Override
	protected void onDestroy() {
		// A splash left within the three seconds opens no reader.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}


}
