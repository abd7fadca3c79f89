/*
 * Checks menu navigation by buttons and by flings. assertOpens clicks a button and compares the
 * class named in the recorded intent. Each browsing screen's home button must finish the screen
 * without starting another. fling feeds a synthetic DOWN, two MOVEs and an UP into the screen.
 * Whether the previous button is enabled afterwards shows whether the screen turned.
 */
package com.rennetra.autotrafego.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.rennetra.autotrafego.Constants;
import com.rennetra.autotrafego.R;
import com.rennetra.autotrafego.activity.support.ShowPages;
import com.rennetra.autotrafego.model.Score;

/** Moving between the menu screens with their buttons and with flings. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	/**
	 * Help and About are ShowPages screens and the other two are city browsers; id() picks the
	 * view id for whichever kind a screen is, as both kinds have home and previous buttons under
	 * different ids.
	 */
	@SuppressWarnings("unchecked")
	private static final Class<? extends Activity>[] SCREENS = new Class[] { Help.class, About.class, SelectCity.class, ViewScores.class };

	private static int id(Activity screen, int pageId, int cityId) {
		return screen instanceof ShowPages ? pageId : cityId;
	}

	private static Intent assertOpens(Activity from, int button, Class<?> screen) {
		from.findViewById(button).performClick();
		Intent started = shadowOf(from).getNextStartedActivity();
		// The intent carries only the component, so the class is compared by name.
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return started;
	}

	@Test
	public void buttonsOpenTheirScreensAndHomeButtonsCloseThem() {
		Activity home = Robolectric.buildActivity(Home.class).setup().get();
		assertOpens(home, R.id.home_select_city_button, SelectCity.class);
		assertOpens(home, R.id.home_high_scores_button, ViewScores.class);
		assertOpens(home, R.id.home_settings_button, Settings.class);
		assertOpens(home, R.id.home_help_button, Help.class);
		assertOpens(home, R.id.home_about_button, About.class);
		assertFalse(home.isFinishing());

		for (Class<? extends Activity> screenClass : SCREENS) {
			Activity screen = Robolectric.buildActivity(screenClass).setup().get();
			screen.findViewById(id(screen, R.id.show_pages_home_button, R.id.browse_cities_home_button)).performClick();
			assertTrue(screenClass.getSimpleName(), screen.isFinishing());
			// The home button closes the screen rather than starting Home again.
			assertEquals(null, shadowOf(screen).getNextStartedActivity());
		}

		// Report's "set score" opens the score entry with the score and city, and closes the report.
		Score score = new Score(null);
		score.mTotal = 1234;
		Activity report = Robolectric.buildActivity(Report.class,
				new Intent(RuntimeEnvironment.getApplication(), Report.class)
						.putExtra(Constants.CITY_INDEX_EXTRA, 1)
						.putExtra(Report.SCORE_EXTRA, score.toBundle())).setup().get();
		Intent entry = assertOpens(report, R.id.report_set_score, SubmitScore.class);
		assertEquals(1234, entry.getIntExtra(SubmitScore.SCORE_EXTRA, 0));
		assertEquals(1, entry.getIntExtra(Constants.CITY_INDEX_EXTRA, 0));
		// The score entry is started with CLEAR_TOP set.
		assertTrue((entry.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(report.isFinishing());
	}

	/** A fling of the finger by dx, dy px in 30 ms, through the activity's touch handling. */
	private static void fling(Activity activity, float dx, float dy, boolean dispatched) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 3; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Event i comes at t+10i ms at 160+dx·i/3, 200+dy·i/3; for dx 150 the x steps 160,
			// 210, 260, 310 over 30 ms. All four share the down time t.
			MotionEvent event = MotionEvent.obtain(t, t + 10 * i, action, 160 + dx * i / 3, 200 + dy * i / 3, 0);
			// The events must go in where the screen listens, dispatchTouchEvent for pages and
			// onTouchEvent for cities, or its gesture detector never sees them.
			if (dispatched) {
				activity.dispatchTouchEvent(event);
			} else {
				activity.onTouchEvent(event);
			}
		}
	}

	/**
	 * A finger moving right turns to the next page or city, one moving left to the previous one; a
	 * vertical fling, or one that moves sideways less than the touch slop however fast, turns
	 * nothing. Help and About watch touches in dispatchTouchEvent, the city browsers in
	 * onTouchEvent.
	 */
	@Test
	public void horizontalFlingsTurnPagesAndCities() throws Exception {
		for (Class<? extends Activity> screen : SCREENS) {
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			boolean pages = activity instanceof ShowPages;
			View previous = activity.findViewById(id(activity, R.id.show_pages_previous_button, R.id.browse_cities_previous_button));
			// A fresh screen is on its first page or city, so previous starts disabled.
			assertFalse(previous.isEnabled());
			fling(activity, 0, -150, pages);
			assertFalse(screen.getSimpleName(), previous.isEnabled());
			// A rightward fling turns to the next page or city, which enables previous.
			fling(activity, 150, 0, pages);
			assertTrue(screen.getSimpleName(), previous.isEnabled());
			GestureDetector.OnGestureListener listener =
					(GestureDetector.OnGestureListener) SaveResumeTest.field(activity, "mFlingListener");
			MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 200, 0);
			// A move of 3 px sideways at 5000 px/s is under the touch slop, so onFling returns
			// false and previous stays enabled.
			assertFalse(listener.onFling(down, MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 157, 200, 0), -5000, 0));
			assertTrue(previous.isEnabled());
			// A leftward fling turns back to the first page or city, disabling previous again.
			fling(activity, -150, 0, pages);
			assertFalse(screen.getSimpleName(), previous.isEnabled());
		}
	}
}
