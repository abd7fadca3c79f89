/*
 * Gives a two-stage fade: after start(), getAlpha stays at full for one second, then falls
 * linearly to zero over the next second. update(dt) drives this with elapsed milliseconds. Both
 * countdowns round-trip through a Bundle, and a fresh object that was never started reports alpha
 * 0.
 */
package com.rennetra.autotrafego.model;

import android.os.Bundle;

import name.belvilia.andutil.graphics.ColorBytes;
import name.belvilia.andutil.state.Bundlee;
import name.belvilia.andutil.state.Bundler;

/**
 * Visual helper to fade out an object
 */
public class FadeOut implements Bundlee {
	
	private static final int TIME_UNTIL_START_FADE_MS = 1000;
	private static final int TIME_UNTIL_COMPLETE_FADE_MS = 1000;
	
	public static final String BUNDLE_KEY_PREFIX = FadeOut.class.getName() + ".";
	
	private int mTimeUntilStartsFadeMS;
	private int mTimeUntilCompletesFadeMS;
	
	public void update(int dt) {
		if (mTimeUntilStartsFadeMS > 0) mTimeUntilStartsFadeMS -= dt;
		if (mTimeUntilStartsFadeMS <= 0 && mTimeUntilCompletesFadeMS > 0) {
			mTimeUntilCompletesFadeMS -= dt;
			if (mTimeUntilCompletesFadeMS < 0) mTimeUntilCompletesFadeMS = 0;
		}
	}

	public FadeOut start() {
		mTimeUntilStartsFadeMS = TIME_UNTIL_START_FADE_MS;
		mTimeUntilCompletesFadeMS = TIME_UNTIL_COMPLETE_FADE_MS;
		return this;
	}
	
	public byte getAlpha() {
		byte a;
		if (mTimeUntilStartsFadeMS > 0) {
			a = ColorBytes.COMPONENT_MAX;
		} else {
			// Linear fade, with the remaining time scaled to 0..255; for example, 500 ms left
			// gives 500*255/1000 = 127.
			a = ColorBytes.intToPseudoUnsignedByte(mTimeUntilCompletesFadeMS * 255 / TIME_UNTIL_COMPLETE_FADE_MS);
		}
		return a;
	}

	@Override
	public Bundle toBundle() {
		Bundle b = new Bundle();
		Bundler.saveInts(BUNDLE_KEY_PREFIX, b, mTimeUntilStartsFadeMS, mTimeUntilCompletesFadeMS);
		return b;
	}
	
	@Override
	public void restoreState(Bundle b) {
		if (b != null) {
			Bundler restorer = new Bundler(BUNDLE_KEY_PREFIX,b);
			// Reads must follow the order that toBundle saved them in.
			mTimeUntilStartsFadeMS = restorer.nextInt();
			mTimeUntilCompletesFadeMS = restorer.nextInt();
		}
	}
	
}
