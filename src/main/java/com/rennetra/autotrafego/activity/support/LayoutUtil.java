/*
 * Applies the shared decorations each screen gets after its content view is set: an optional rain
 * overlay, black-bar padding and, outside the full version, an ad strip laid over the content.
 */
package com.rennetra.autotrafego.activity.support;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.rennetra.autotrafego.ATConfig;
import com.rennetra.autotrafego.view.CustomAdView;
import com.rennetra.autotrafego.view.RainOverlay;

public class LayoutUtil {

	private static final int NON_TRANSPARENT_AD_SPACE_PX = 40;

	public static void adjustLayout(Activity activity) {
		adjustLayout(activity, true);
	}
	
	public static void adjustLayout(Activity activity, boolean allowRain) {
		if (allowRain) {
			RainOverlay.addRainOverlay(activity);
		}
		
		ATConfig.BLACK_BARS.setBlackBarPadding(activity);
		
		if (!ATConfig.FULL_VERSION) {
			CustomAdView ad = new CustomAdView(activity);
			
			FrameLayout adContainer = new FrameLayout(activity);
			adContainer.addView(ad, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// addContentView layers the strip over the existing content rather than pushing the
			// content down.
			activity.getWindow().addContentView(adContainer, layoutParams);
		
			// When the top black bar is thinner than 40px the ad would cover menu content, so it
			// is kept see-through. A 30px bar gives a translucent ad; a 40px bar gives an opaque
			// one.
			if ( ATConfig.BLACK_BARS.getMenuTopBlackBarPx() <
					NON_TRANSPARENT_AD_SPACE_PX ) {
				// A zero-length animation from 0.8 to 0.8 with fill-after holds the container at
				// 80% opacity indefinitely.
				Animation stayPartiallyTransparent = new AlphaAnimation( 0.8f, 0.8f );
				stayPartiallyTransparent.setDuration(0);
				stayPartiallyTransparent.startNow();
				stayPartiallyTransparent.setFillAfter(true);
				stayPartiallyTransparent.setInterpolator(new LinearInterpolator());
				adContainer.startAnimation(stayPartiallyTransparent);
			}
		}
	}
	
}
