/*
 * Stand-in for the Tencent ad SDK, which no registry serves: a plain stand-in for its
 * interstitial ad. It serves no ad: every load reports onNoAD, and there is never an ad to show.
 */
package com.qq.e.ads.interstitial;

import android.app.Activity;

public class InterstitialAD {

	/** The error code that loadAD reports: no ad to serve. */
	public static final int NO_AD = 5004;

	private AbstractInterstitialADListener mListener;

	public InterstitialAD(Activity activity, String appId, String posId) {
	}

	public void setADListener(AbstractInterstitialADListener listener) {
		mListener = listener;
	}

	public void loadAD() {
		if (mListener != null) {
			mListener.onNoAD(NO_AD);
		}
	}

	/** Shows the received ad; as none is ever received, there is nothing to show. */
	public void show() {
	}
}
