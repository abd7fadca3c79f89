package com.rennetra.autotrafego.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.rennetra.autotrafego.Constants;
import com.rennetra.autotrafego.R;
import com.rennetra.autotrafego.activity.support.ATApp;
import com.rennetra.autotrafego.graphics.ATUpdate;
import com.rennetra.autotrafego.model.Game;
import com.rennetra.autotrafego.view.GameThread;

/**
 * A game left with Back or with the pause popup's exit comes back from Home's Resume as it was:
 * the whole state Game saves through Bundler (cars, lights, score, time, buttons) is the same.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveResumeTest {

	static Object field(Object object, String name) throws Exception {
		for (Class<?> c = object.getClass(); ; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(object);
			} catch (NoSuchFieldException e) {
				if (c == Object.class) throw e;
			}
		}
	}

	static void assertSameBundle(String path, Bundle expected, Bundle actual) {
		assertEquals(path, expected.keySet(), actual.keySet());
		for (String key : expected.keySet()) {
			Object e = expected.get(key), a = actual.get(key);
			if (e instanceof Bundle) {
				assertSameBundle(path + "/" + key, (Bundle) e, (Bundle) a);
			} else if (e instanceof int[]) {
				assertArrayEquals(path + "/" + key, (int[]) e, (int[]) a);
			} else {
				assertEquals(path + "/" + key, e, a);
			}
		}
	}

	private ActivityController<Play> mPlay;
	private GameThread mThread;
	private Game mGame;

	private void attach(ActivityController<Play> play) throws Exception {
		mPlay = play;
		mThread = (GameThread) field(play.get(), "mThread");
		mGame = (Game) field(mThread, "game");
	}

	/** Waits until the game thread has handled what the activity sent it. */
	private void idleGameThread() throws Exception {
		shadowOf(((Handler) field(mThread, "mHandler")).getLooper()).idle();
	}

	/** Plays with focus for the given time, as the renderer would ask the game thread. */
	private void play(int ms) throws Exception {
		mPlay.windowFocusChanged(true);
		idleGameThread();
		synchronized (mThread) {
			for (int t = 0; t < ms; t += 50) {
				mGame.update(50, new ATUpdate());
			}
		}
	}

	/** Taps the middle of City 1's intersection. */
	private void tapLights() throws Exception {
		float[] middle = PlayTest.middle(PlayTest.lights(mGame)[0]);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			mPlay.get().dispatchTouchEvent(Player.touchAt(action, middle[0], middle[1]));
		}
		idleGameThread();
	}

	private Bundle resumeFromHome(ActivityController<Home> home) throws Exception {
		Bundle left = mGame.saveState();
		mPlay.pause().stop().destroy();
		home.restart().resume();
		assertTrue(home.get().findViewById(R.id.home_resume_button).isEnabled());
		home.get().findViewById(R.id.home_resume_button).performClick();
		Intent resume = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(Play.class.getName(), resume.getComponent().getClassName());
		home.pause().stop();
		attach(Robolectric.buildActivity(Play.class, resume).setup());
		return left;
	}

	@Test
	public void leftGameComesBackFromHomesResume() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
		Constants.RANDOM.setSeed(3);
		ATApp app = (ATApp) RuntimeEnvironment.getApplication();
		ActivityController<Home> home = Robolectric.buildActivity(Home.class).setup();
		assertFalse(home.get().findViewById(R.id.home_resume_button).isEnabled());
		home.pause().stop();
		attach(Robolectric.buildActivity(Play.class,
				new Intent(app, Play.class).putExtra(Constants.CITY_INDEX_EXTRA, 0)).setup());

		play(6000);
		tapLights();
		play(6000);
		assertEquals(1, mGame.mScore.mLightFlips);
		assertTrue(mGame.mScore.mCarsMoved > 0);
		// Back: the key down pauses the game, then the key's default handling finishes Play (done
		// here: Robolectric's onBackPressed skips an activity's own finish), which saves it.
		mPlay.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idleGameThread();
		mPlay.get().finish();
		assertNotNull(app.quittedGame);
		Bundle left = resumeFromHome(home);
		assertSameBundle("back", left, mGame.saveState());
		ATUpdate frame = new ATUpdate();
		mGame.update(0, frame);
		assertTrue("cars drawn", frame.mSprites.mCount > 2);

		// The resumed game plays on and is left through the pause popup's exit.
		play(2000);
		mPlay.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// The popup takes the window's focus, which pauses play.
		mPlay.windowFocusChanged(false);
		idleGameThread();
		Dialog popup = ShadowDialog.getLatestDialog();
		popup.findViewById(R.id.pause_popup_exit_button).performClick();
		assertTrue(mPlay.get().isFinishing());
		left = resumeFromHome(home);
		assertSameBundle("exit", left, mGame.saveState());
		assertEquals(1, mGame.mScore.mLightFlips);
		mPlay.pause().stop().destroy();
	}
}
