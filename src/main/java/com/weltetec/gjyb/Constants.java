/*
 * Gathers the application ID and the ID of each ad placement as string constants in one place.
 */
package com.weltetec.gjyb;

/**
 * 填入自己申请的APPID和广告位ID
 */
public class Constants {
   
	public static final String APPID = "YOUR_APP_ID";
	public static final String SplashPosID = "YOUR_SPLASH_POS_ID";// 开屏广告位ID
	public static final String BannerPosID = "YOUR_BANNER_POS_ID";// Banner广告位ID
	public static final String InterteristalPosID = "YOUR_INTERSTITIAL_POS_ID";// 插屏
																// 广告位ID
	public static final String NativePosID = "YOUR_NATIVE_POS_ID";// 原生 广告位ID
	public static final String APPWallPosID = "YOUR_APP_WALL_POS_ID";// 应用 广告位ID

	/**
	 * Holds the same value as APPWallPosID, so the grid and the app wall use one placement until
	 * either string is changed.
	 */
	public static final String GridAppWallPosID = "YOUR_APP_WALL_POS_ID";// 互动 广告位ID
	public static final String NativeVideoPosID = "YOUR_NATIVE_VIDEO_POS_ID";// 原生视频 广告位ID
}
