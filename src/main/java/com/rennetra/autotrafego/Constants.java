/*
 * Shared constants: an Intent extra key, preference keys, screen coordinate ranges, one app-wide
 * Random, and state codes. ATConfig.init compares the full-version package name with the running
 * package to set FULL_VERSION.
 */
package com.rennetra.autotrafego;

import java.util.Random;

import name.belvilia.andutil.graphics.Range;

public class Constants {
	
	public static final String TAG = "AutoTrafego";
	
	/**
	 * Prefixing the key with the package name keeps this extra key from clashing with keys used by
	 * other apps.
	 */
	public static final String CITY_INDEX_EXTRA = Constants.class.getPackage().getName() + ".CITY_INDEX_EXTRA";
	
	/**
	 * Millisecond per second unit conversion index.
	 */
	public static final int MS_PER_S = 1000;

	/**
	 * Screen y coordinate range.
	 */
	public static final Range OPENGL_Y = new Range(-45, 525);
	
	/**
	 * Screen x coordinate range.
	 */
	public static final Range OPENGL_X = new Range(0, 320);
	
	/**
	 * A single instance shared by every caller, rather than each caller creating its own.
	 */
	public static final Random RANDOM = new Random();
	
	public static final String HIGH_SCORE_GAME_NAME = "AutoTrafego";
	
	public static final String FULL_VERSION_PACKAGE_NAME = "com.rennetra.autotrafego";
	
	public static final String SOUND_PREF = "sound";
	
	public static final String MUSIC_PREF = "music";
	
	public static final String ONLINE_PREF = "onlineChecked";
	
	public static final String TWITTER_PREF = "twitterChecked";
	
	public static final String FACEBOOK_PREF = "facebookChecked";
	
	public static final String DRIVE_ON_LEFT_PREF = "driveOnLeft";
	
	public static final String RUN_COUNT_PREF = "runCount";
	
	public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";

	/**
	 * Concatenated once, when the class is initialised, from the app id above.
	 */
	public static final String FACEBOOK_APP_URL =
		"http://www.facebook.com/apps/application.php?id=" + FACEBOOK_APP_ID;
	
	/**
	 * Each group pairs codes 0 and 1 with a count of 2, so the codes can index arrays of that
	 * size.
	 */
	public static final int BREAK_ON = 1;
	public static final int BREAK_OFF = 0;
	public static final int BREAKS = 2;

	public static final int CLEAR_SE_NW = 1;
	public static final int CLEAR_SW_NE = 0;
	public static final int CLEARS = 2;

	public static final int PAUSE_ON = 1;
	public static final int PAUSE_OFF = 0;
	public static final int PAUSES = 2;

	public static final int VORTEX_UP = 0;
	public static final int VORTEX_DOWN = 1;
	public static final int VORTEX_STATES = 2;
	
}
