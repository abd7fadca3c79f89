/*
 * Starts the app three times, each start being Home and then the Settings activity its button
 * opens, and looks for a RainOverlay in both windows. The first and third starts must have none,
 * and the second must show one that has been laid out. On the rainy start it also draws frames on
 * the Settings overlay and reads the shared particle system through reflection to check that drops
 * are alive.
 */
package com.rennetra.autotrafego.view;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import com.rennetra.autotrafego.R;
import com.rennetra.autotrafego.activity.Home;
import com.rennetra.autotrafego.activity.Settings;

/** Every second start (Home's run count) is rainy, and then the menus show rain falling over them. */
@RunWith(RobolectricTestRunner.class)
public class RainOverlayTest {

	/**
	 * Depth-first search of the view tree. A view that is not a ViewGroup ends the loop at once,
	 * and null means no overlay anywhere below.
	 */
	private static RainOverlay find(View view) {
		if (view instanceof RainOverlay) {
			return (RainOverlay) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			RainOverlay found = find(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A start of the app: Home, and the Settings menu it opens. */
	private static Activity[] start() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		home.findViewById(R.id.home_settings_button).performClick();
		// Building Settings from the intent that Home's click started gives it whatever extras
		// Home put there.
		Settings settings = Robolectric.buildActivity(Settings.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		return new Activity[] { home, settings };
	}

	@Test
	public void rainShowsOnMenusOnRainyStartsOnly() throws Exception {
		for (Activity menu : start()) {
			assertNull(find(menu.getWindow().getDecorView()));
		}
		Activity[] rainy = start();
		for (Activity menu : rainy) {
			RainOverlay rain = find(menu.getWindow().getDecorView());
			assertTrue(rain.isShown() && rain.getWidth() > 0);
		}
		// Drops fall over the menu as frames are drawn.
		RainOverlay rain = find(rainy[1].getWindow().getDecorView());
		Canvas canvas = new Canvas(Bitmap.createBitmap(rain.getWidth(), rain.getHeight(), Bitmap.Config.ARGB_8888));
		for (int frame = 0; frame < 10; frame++) {
			rain.draw(canvas);
			// Moves Robolectric's clock on after each draw, so the ten draws span 500 ms.
			ShadowSystemClock.advanceBy(Duration.ofMillis(50));
		}
		// sRain is static, so it is read with get(null), and its mActive count must be above zero
		// after the frames.
		Field system = RainOverlay.class.getDeclaredField("sRain");
		system.setAccessible(true);
		Field active = ViewParticleSystem.class.getDeclaredField("mActive");
		active.setAccessible(true);
		assertTrue(active.getInt(system.get(null)) > 0);

		for (Activity menu : start()) {
			assertNull(find(menu.getWindow().getDecorView()));
		}
	}
}
