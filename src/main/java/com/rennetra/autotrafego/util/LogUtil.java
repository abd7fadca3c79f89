/*
 * Writes info-level log messages whose arguments are 16.16 fixed-point integers, turning each into
 * a float before String.format fills the message's format specifiers. It also maps a direction
 * code from 0 to 3 to a compass label.
 */
package com.rennetra.autotrafego.util;

import android.util.Log;

import com.rennetra.autotrafego.Constants;

/** Helpful functions for generating log messages. */
public class LogUtil {

	public static final void ix(String msg, int fp) {
		msg = String.format(msg, fixedToFloat(fp));
		Log.i(Constants.TAG, msg);
	}

	public static final void ix(String msg, int fp1, int fp2) {
		msg = String.format(
			msg, fixedToFloat(fp1), fixedToFloat(fp2)
		);
		Log.i(Constants.TAG, msg);
	}

	public static final void ix(String msg, int fp1, int fp2, int fp3, int fp4) {
		msg = String.format(
			msg,
			fixedToFloat(fp1),
			fixedToFloat(fp2),
			fixedToFloat(fp3),
			fixedToFloat(fp4)
		);
		Log.i(Constants.TAG, msg);
	}

	public static final void ix(String msg, int fp1, int fp2, int fp3) {
		msg = String.format(
				msg,
				fixedToFloat(fp1),
				fixedToFloat(fp2),
				fixedToFloat(fp3)
		);
		Log.i(Constants.TAG, msg);
	}

	/** Get a string representation of the provided direction. */
	public String direction(int direction) {
		String result;
		switch (direction) {
			case 0:
				result = "NE";
				break;
			case 1:
				result = "SW";
				break;
			case 2:
				result = "NW";
				break;
			case 3:
				result = "SE";
				break;
			default:
				// Any code outside 0 to 3 gets no label and is rejected.
				throw new IllegalArgumentException(
					"The direction parameter must be a direction."
				);
		}
		return result;
	}

	/**
	 * Divides by 2^16 = 65536, so a fixed-point value of 98304 becomes 1.5f.
	 */
	private static final float fixedToFloat(int fixedPoint) {
		return fixedPoint / 65536.0f;
	}

}
