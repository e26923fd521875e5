/*
 * Stand-in for the Tencent ad SDK, which no registry serves: the callbacks of an interstitial ad
 * that the app takes.
 */
package com.qq.e.ads.interstitial;

public abstract class AbstractInterstitialADListener {

	public abstract void onADReceive();

	public abstract void onNoAD(int errorCode);
}
