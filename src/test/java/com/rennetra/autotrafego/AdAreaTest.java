/*
 * Checks how many visible CustomAdView instances the menu screens show, running the same walk
 * under two runners: the Halloween runner expects one on each screen, the plain Robolectric runner
 * none. assertAdsOnMenus builds Home and counts the ads in its window, then clicks five Home
 * buttons in turn, builds the activity each click asked for and counts again. Enclosed lets each
 * nested class carry its own runner.
 */
package com.rennetra.autotrafego;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.rennetra.autotrafego.activity.Home;
import com.rennetra.autotrafego.view.CustomAdView;

/** The Halloween edition's menus show the ad area; AutoTrafego's (the full version) don't. */
@RunWith(Enclosed.class)
public class AdAreaTest {

	/**
	 * Counts this view when it is a visible CustomAdView, then adds the counts of all its
	 * descendants, so a hidden ad counts zero and nested ad views are each counted.
	 */
	private static int countAds(View view) {
		int ads = view instanceof CustomAdView && view.getVisibility() == View.VISIBLE ? 1 : 0;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ads += countAds(((ViewGroup) view).getChildAt(i));
			}
		}
		return ads;
	}

	private static <T extends Activity> T open(Class<T> activity, Intent intent) {
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	/** Home and each menu its buttons open, each with the ads it shows. */
	static void assertAdsOnMenus(int ads) throws Exception {
		Activity home = Robolectric.buildActivity(Home.class).setup().get();
		assertEquals("Home", ads, countAds(home.getWindow().getDecorView()));
		for (int button : new int[] { R.id.home_select_city_button, R.id.home_high_scores_button,
				R.id.home_settings_button, R.id.home_help_button, R.id.home_about_button }) {
			home.findViewById(button).performClick();
			// getNextStartedActivity consumes the recorded intent, so each click's intent is read
			// once and the next button yields its own.
			Intent started = shadowOf(home).getNextStartedActivity();
			// The activity class is resolved from the intent's component name, so no
			// button-to-screen table is needed, and the intent is passed so the menu gets the same
			// extras.
			Activity menu = open(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
			assertEquals(menu.getLocalClassName(), ads, countAds(menu.getWindow().getDecorView()));
		}
	}

	@RunWith(HalloweenTestRunner.class)
	public static class Halloween {
		@Test
		public void menusShowTheAdArea() throws Exception {
			assertAdsOnMenus(1);
		}
	}

	@RunWith(RobolectricTestRunner.class)
	public static class FullVersion {
		@Test
		public void menusShowNoAds() throws Exception {
			assertAdsOnMenus(0);
		}
	}
}
