package com.admob.android.ads;

/**
 * A stand-in for the AdMob ad manager: the stand-in AdView fetches no ads, so there is nothing
 * to register test devices with.
 */
public class AdManager {

	public static void setTestDevices(String[] devices) {
	}
}
