/*
 * Holds global debug and benchmark flags plus two values filled in at startup; init must run with
 * a Context before FULL_VERSION or BLACK_BARS are read, because both stay null until then.
 */
package com.rennetra.autotrafego;

import android.content.Context;

public class ATConfig {

	public static final boolean LOG = false;
	
	public static final boolean BENCHMARKING = false;
	
	public static BlackBars BLACK_BARS;
	
	/**
	 * Combined with BENCHMARKING by AND, so this flag can only be true while benchmarking.
	 */
	public static final boolean ALL_BUSES = false && BENCHMARKING;
	
	public static final boolean EXTRA_ERROR_CHECKING = false;
	
	public static Boolean FULL_VERSION;
	
	public static void init(Context context) {
		// True only when the running package name equals the full-version package name.
		FULL_VERSION = Constants.FULL_VERSION_PACKAGE_NAME.equals(context.getPackageName());
		BLACK_BARS = new BlackBars(context);
	}
	
	public static final boolean TEST_ADS = false && BENCHMARKING;
	
	// Only takes effect when benchmarking.
	public static final boolean END_INSTANTLY = true && BENCHMARKING;
	
}
