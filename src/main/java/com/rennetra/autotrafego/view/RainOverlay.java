package com.rennetra.autotrafego.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.rennetra.autotrafego.R;
import com.rennetra.autotrafego.activity.support.ATApp;

import name.belvilia.andutil.graphics.Range;

/**
 * Rain falling over a menu, drawn with a ViewParticleSystem. The system and its clock are shared by
 * every menu, so the rain carries on from one screen to the next.
 */
public class RainOverlay extends View {

	private static final int MAX_DROPS = 40;

	private static ViewParticleSystem sRain;

	/**
	 * Uptime of the last drawn frame; 0 means the next frame advances the rain by nothing.
	 */
	private static long sLastFrameMS;

	private RainOverlay(Context context) {
		super(context);
	}

	/**
	 * Lays the overlay over the activity's content when the app is on a rainy start; on dry
	 * starts nothing is added.
	 */
	public static void addRainOverlay(Activity activity) {
		if (((ATApp) activity.getApplication()).raining) {
			activity.getWindow().addContentView(new RainOverlay(activity),
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
							ViewGroup.LayoutParams.FILL_PARENT));
		}
	}

	/**
	 * Called as a menu starts, so the time it spent hidden doesn't count as one long frame.
	 */
	public static void reset() {
		sLastFrameMS = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (null == sRain) {
			sRain = makeRain(getWidth(), getHeight());
		}
		long now = SystemClock.uptimeMillis();
		int timeDeltaMS = (0 == sLastFrameMS) ? 0 : (int) (now - sLastFrameMS);
		sLastFrameMS = now;
		sRain.update(timeDeltaMS, canvas);
		invalidate();
	}

	/**
	 * Drops start just above the top edge across the width and fall at 0.5 to 1 pixel a ms; they
	 * go once their centre is below the bottom edge.
	 */
	private ViewParticleSystem makeRain(int width, int height) {
		Bitmap drop = BitmapFactory.decodeResource(getResources(), R.drawable.image_rain);
		int dropWidth = drop.getWidth();
		int dropHeight = drop.getHeight();
		Rect start = new Rect(0, -dropHeight << 16, Math.max(width - dropWidth, 0) << 16, -dropHeight << 16);
		Rect live = new Rect(-dropWidth << 16, -dropHeight << 16, (width + dropWidth) << 16, height << 16);
		return new ViewParticleSystem(MAX_DROPS, drop, start, live,
				new Range.Uniform(0), new Range(0x8000, 0x10000), new Range(20, 80), 0);
	}
}
