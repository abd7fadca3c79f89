/*
 * Letterboxes a virtual screen 320 units wide and 480 units tall, scaled to fit the device width.
 * The constructor derives all the bar sizes once: pixel sizes for padding the menu views, and
 * fixed-point offsets (value times 65536) that touch mapping and the GL projection both rely on.
 * For example, on a 480x854 display the scale factor is 1.5, the visible height is about 569.3
 * units, and the menu bars are 67 px at the top and 67 px at the bottom.
 */
package com.rennetra.autotrafego;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import com.beartronics.FP;

import javax.microedition.khronos.opengles.GL10;

import name.belvilia.andutil.util.OpenGLUtil;

public class BlackBars {
	
	private int mActualWidth;
	private int mActualHeight;
	
	private int mMenuTopBlackBarPx;
	private int mMenuBottomBlackBarPx;
	
	private int mOffsetFromBottomFP;
	private int mPositiveHeightFP;

	public BlackBars(Context context) {
		DisplayMetrics displayMetrics = OpenGLUtil.getDisplayMetrics(context);
		
		mActualWidth = displayMetrics.widthPixels;
		mActualHeight = displayMetrics.heightPixels;
		
		float screenWidthFactor = mActualWidth / 320.0f;
		float actualHeightUnits = mActualHeight / screenWidthFactor;
		int actualHeightFP = (int) (actualHeightUnits * 65536.0f);
		float deltaHeightUnits = actualHeightUnits - 480.0f;
		int deltaHeightFP = (int) (deltaHeightUnits * 65536.0f);
		
		// Half of the extra height goes below the game area. The top side takes the remainder, so
		// the two sides always add up to the full delta.
		mOffsetFromBottomFP = FP.round(deltaHeightFP / 2);
		int offsetFromTopFP = deltaHeightFP - mOffsetFromBottomFP;
		// Visible height measured upward from the game origin, which is the top edge used by the
		// projection.
		mPositiveHeightFP = actualHeightFP - offsetFromTopFP;
		
		float menuScaledHeightPx = 480.0f * screenWidthFactor;
		float menuDeltaHeightPx = mActualHeight - menuScaledHeightPx;
		mMenuTopBlackBarPx = (int) (menuDeltaHeightPx / 2.0f);
		mMenuBottomBlackBarPx = (int) (menuDeltaHeightPx - mMenuTopBlackBarPx);
	}
	
	public int getMenuTopBlackBarPx() {
		return mMenuTopBlackBarPx;
	}

	public void setBlackBarPadding(Activity activity) {
		View v = activity.findViewById(R.id.black_bar_wrapper);
		if (v != null) {
			v.setPadding(0, mMenuTopBlackBarPx, 0, mMenuBottomBlackBarPx);
		}
	}

	public int glMapTouchXFP(int touchXFP) {
		float screenWidthFactor = mActualWidth / 320.0f;
		int measuredTouchXFP = (int) (touchXFP / screenWidthFactor);
		return measuredTouchXFP;
	}
	
	public int glMapTouchYFP(int touchYFP) {
		// Flips the y axis so that 0 is the bottom of the screen. Shifting left by 16 turns the
		// pixel height into fixed point.
		touchYFP = (mActualHeight << 16) - touchYFP;
		float screenWidthFactor = mActualWidth / 320.0f;
		int measuredTouchYFP = (int) (touchYFP / screenWidthFactor);
		// Touches in the bottom bar are clamped to 1, and touches at or above the 480-unit top are
		// clamped to 479 units, so the result always stays inside the game area.
		if (measuredTouchYFP <= mOffsetFromBottomFP) {
			return 1;
		} else {
			if (measuredTouchYFP >= (480 << 16) + mOffsetFromBottomFP) {
				return 479 << 16;
			}
			return measuredTouchYFP - mOffsetFromBottomFP;
		}
	}

	public void glOrthox(GL10 gl) {
		// Using the bottom offset as a negative lower bound places game y from 0 to 480 between
		// the two bars.
		gl.glOrthox(0, 320 << 16, - mOffsetFromBottomFP, mPositiveHeightFP, -65536, 65536);
	}
	
}
