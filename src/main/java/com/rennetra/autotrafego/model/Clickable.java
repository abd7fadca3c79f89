package com.rennetra.autotrafego.model;

import name.belvilia.andutil.graphics.GLRect;

/**
 * Helper to track touch events
 */
public abstract class Clickable extends Sprite {

	private boolean mTrackingTouch;
	
	protected GLRect mTouchArea;
	
	public Clickable(int offsetXFP, int offsetYFP, int sprite, int touchOffsetXFP, int touchOffsetYFP, int touchWidthFP, int touchHeightFP) {
		super(offsetXFP, offsetYFP, sprite);
		// The touch area is built from its bottom-left corner in the same FP units as the sprite
		// offsets.
		mTouchArea = GLRect.fromBottomLeft(touchOffsetXFP, touchOffsetYFP, touchWidthFP, touchHeightFP);
	}
	
	public Clickable(int offsetXFP, int offsetYFP, int sprite, GLRect touchArea) {
		super(offsetXFP, offsetYFP, sprite);
		this.mTouchArea = touchArea;
	}

	/**
	 * Remembers if the touch was in the sprite
	 * @return true if this is actively tracking a new touch down
	 */
	public boolean touch(int x, int y) {
		// A second touch down while already tracking cancels tracking instead of starting again. A
		// touch outside the area also clears it.
		if (!mTrackingTouch && mTouchArea.contains(x,y)) {
			mTrackingTouch = true;
			onClickStart();
		} else {
			mTrackingTouch = false;
		}
		return mTrackingTouch;
	}
	
	/**
	 * Responds to touch up if it started the tracking
	 */
	public void endTouch(int x, int y) {
		// Only a touch that started inside gets an end callback. It reports whether the release
		// was still inside, so a drag out can cancel.
		if (mTrackingTouch) {
			onClickEnd(mTouchArea.contains(x,y));
			mTrackingTouch = false;
		}
	}
	
	/**
	 * Additional behavior on touch down
	 */
	public void onClickStart() {}
	/**
	 * Additional behavior on touch up
	 */
	public abstract void onClickEnd(boolean inSprite);
	
}
