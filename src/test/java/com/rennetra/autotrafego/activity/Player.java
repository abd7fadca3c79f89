package com.rennetra.autotrafego.activity;

import static com.rennetra.autotrafego.activity.SaveResumeTest.field;
import static com.rennetra.autotrafego.activity.SettingsTest.click;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import com.rennetra.autotrafego.R;
import com.rennetra.autotrafego.activity.support.ATApp;
import com.rennetra.autotrafego.graphics.ATRenderer;
import com.rennetra.autotrafego.graphics.ATUpdate;
import com.rennetra.autotrafego.model.Game;
import com.rennetra.autotrafego.stub.NoOpGL10;
import com.rennetra.autotrafego.view.GameThread;

/**
 * Plays as a user does: Home, Select City (Next up to the city), Run Game, a touch that closes the
 * briefing, then frames drawn by Play's own renderer with the stand-in GL, 50 ms apart, while the
 * game thread and the UI thread handle what they are sent. Taps are given in the game's 320 x 480
 * units and sent to Play as screen touches.
 */
class Player {

	static final int FRAME_MS = 50;

	final ATApp app = (ATApp) RuntimeEnvironment.getApplication();
	final ActivityController<Play> play;
	final GameThread thread;
	final Game game;
	final ATRenderer renderer;
	final GL10 gl = new NoOpGL10();

	Player(int cityIndex) throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		SelectCity select = click(home, R.id.home_select_city_button, SelectCity.class).get();
		for (int i = 0; i < cityIndex; i++) {
			select.findViewById(R.id.browse_cities_next_button).performClick();
		}
		play = click(select, R.id.select_city_run_game_button, Play.class);
		thread = (GameThread) field(play.get(), "mThread");
		game = (Game) field(thread, "game");
		Dialog briefing = ShadowDialog.getLatestDialog();
		long now = SystemClock.uptimeMillis();
		briefing.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		assertFalse(briefing.isShowing());
		// With the briefing gone the game's window has the focus again.
		play.windowFocusChanged(true);
		renderer = (ATRenderer) field(field(play.get(), "mView"), "mRenderer");
		renderer.onSurfaceCreated(gl, null);
		DisplayMetrics metrics = play.get().getResources().getDisplayMetrics();
		renderer.onSurfaceChanged(gl, metrics.widthPixels, metrics.heightPixels);
		idle();
	}

	/** Lets the game thread, then the UI thread, handle what they have been sent. */
	void idle() throws Exception {
		shadowOf(((Handler) field(thread, "mHandler")).getLooper()).idle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Draws frames for the given time, or until Play finishes. */
	void play(int ms) throws Exception {
		for (int t = 0; t < ms && !play.get().isFinishing(); t += FRAME_MS) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
			renderer.onDrawFrame(gl);
			idle();
		}
	}

	/** The frame the renderer drew last. */
	ATUpdate drawn() throws Exception {
		return (ATUpdate) field(renderer, "mDrawn");
	}

	void tap(float x, float y) throws Exception {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void touch(int action, float x, float y) throws Exception {
		play.get().dispatchTouchEvent(touchAt(action, x, y));
		idle();
	}

	/** A screen touch at a point given in the game's units, as Play receives it. */
	static MotionEvent touchAt(int action, float x, float y) {
		DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		float factor = metrics.widthPixels / 320f;
		float offset = (metrics.heightPixels / factor - 480) / 2;
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, x * factor, metrics.heightPixels - (y + offset) * factor, 0);
	}

	ShadowSoundPool sounds() throws Exception {
		return shadowOf((SoundPool) field(app.sounds, "soundPool"));
	}

	/** The activity Play started, as Android would create it. */
	<T extends android.app.Activity> T started(Class<T> activity) {
		Intent intent = shadowOf(play.get()).getNextStartedActivity();
		return Robolectric.buildActivity(activity, intent).setup().get();
	}
}
