/*
 * Runs one game of a city. The city index comes from the intent extra, from the saved state, or
 * from the application's quittedGame, and any saved game state is handed to a Game. The Game is
 * wrapped in a GameThread that GameView draws. Two pause flags are kept apart: isGamePaused
 * follows the activity lifecycle (sound, view, keep-screen-on), and isPlayPaused follows window
 * focus and the P key. The Game receives mHandler, whose messages lead to the Report screen or the
 * pause popup. finish saves the game into quittedGame unless it ended, so Home can resume it.
 */
package com.rennetra.autotrafego.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.rennetra.autotrafego.Constants;
import com.rennetra.autotrafego.R;
import com.rennetra.autotrafego.activity.dialog.Briefing;
import com.rennetra.autotrafego.activity.dialog.PausePopup;
import com.rennetra.autotrafego.activity.support.ATApp;
import com.rennetra.autotrafego.model.City;
import com.rennetra.autotrafego.model.Game;
import com.rennetra.autotrafego.view.GameThread;
import com.rennetra.autotrafego.view.GameView;

import name.belvilia.andutil.util.DialogUtil;

public class Play extends Activity {

	/**
	 * Message codes that mHandler understands, in msg.what.
	 */
	public static final int FINISH_PLAY_MESSAGE = 0;
	public static final int PAUSE_POPUP_MESSAGE = 1;

	/**
	 * After each down or up event the UI thread sleeps this long, so touches that arrive in quick
	 * succession wait behind it.
	 */
	private static final long IGNORE_SUBSEQUENT_TOUCHES_MILLIS = 33;

	private static final int BRIEFING_DIALOG = 0;
	private static final int PAUSE_POPUP_DIALOG = 1;
	private static final String GAME_STATE_BUNDLE_KEY = Play.class.getName() + ".gameState";
	private static final String CITY_INDEX_BUNDLE_KEY = Play.class.getName() + ".mCityIndex";

	private City mCity;
	/**
	 * Stays -1 until onCreate chooses a source for the index.
	 */
	private int mCityIndex = -1;
	private GameThread mThread;
	private GameView mView;
	private ATApp mApp;
	private boolean mGameOver;
	/**
	 * Both flags start true: the first onResume then really runs resumeGame, and the first
	 * togglePlay resumes.
	 */
	private boolean isGamePaused = true;
	private boolean isPlayPaused = true;

	/**
	 * Static, so it is shared by every Play instance in the process and the garbage collection
	 * runs only for the first one created.
	 */
	private static boolean sFirstRun = true;

	/**
	 * Created on the main thread without an explicit Looper, so it binds to the main looper and
	 * handleMessage runs on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FINISH_PLAY_MESSAGE:
				Intent i = new Intent(Play.this, Report.class);
				i.putExtra(Constants.CITY_INDEX_EXTRA, mCityIndex);
				// For FINISH_PLAY_MESSAGE, msg.obj must hold the score Bundle; Report refuses to
				// start without it.
				i.putExtra(Report.SCORE_EXTRA, (Bundle) msg.obj);
				startActivity(i);
				// Set before finish so that finish clears quittedGame instead of saving a finished
				// game as resumable.
				mGameOver = true;
				finish();
				break;
			case PAUSE_POPUP_MESSAGE:
				DialogUtil.safeShow(Play.this, PAUSE_POPUP_DIALOG);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setContentView(R.layout.play);

		mApp = (ATApp) this.getApplication();
		mApp.music.reset();

		Bundle extras = getIntent().getExtras();
		// The sources are tried in order: intent extra, then this activity's saved state, then the
		// game quit earlier. The last branch relies on mApp.quittedGame being non-null.
		if (null != extras && extras.containsKey(Constants.CITY_INDEX_EXTRA)) {
			mCityIndex = getIntent().getExtras().getInt(Constants.CITY_INDEX_EXTRA);
		} else if (null != savedInstanceState) {
			mCityIndex = savedInstanceState.getInt(CITY_INDEX_BUNDLE_KEY);
		} else {
			// Resume the game that was quit earlier.
			savedInstanceState = mApp.quittedGame;
			mCityIndex = savedInstanceState.getInt(CITY_INDEX_BUNDLE_KEY);
		}

		mCity = City.CITIES[mCityIndex];

		// The quit game is now being played, so it is cleared; it is set again by the next
		// saveGameState.
		mApp.quittedGame = null;

		if (sFirstRun) {
			sFirstRun = false;
			System.gc();
		}

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
		boolean driveOnLeft = settings.getBoolean(Constants.DRIVE_ON_LEFT_PREF, false);

		// Null for a game started from the intent, in which case Game receives no state to
		// restore.
		Bundle gameState = (null == savedInstanceState) ? null : savedInstanceState.getBundle(GAME_STATE_BUNDLE_KEY);

		mThread = new GameThread(new Game(mCity, mHandler, driveOnLeft, mApp.sounds, gameState));

		mView = findViewById(R.id.game_view);
		mView.init(mThread, mCity);

		// Only a fresh game shows the briefing. A resumed game has a non-null savedInstanceState
		// here, because the last branch above reassigns it.
		if (null == savedInstanceState) {
			DialogUtil.safeShow(this, BRIEFING_DIALOG);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		saveGameState(outState);
	}

	/**
	 * Writes the city index and the thread's state into the given bundle and also makes that
	 * bundle the application's quittedGame. Every instance-state save therefore doubles as a
	 * resumable game for Home.
	 */
	private Bundle saveGameState(Bundle outState) {
		outState.putInt(CITY_INDEX_BUNDLE_KEY, mCityIndex);
		Bundle gameState = mThread.saveState();
		outState.putBundle(GAME_STATE_BUNDLE_KEY, gameState);

		mApp.quittedGame = outState;

		return outState;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case BRIEFING_DIALOG:
			// onPrepareDialog runs on every showing, so the city is set and the level-start sound
			// plays each time the briefing appears.
			Briefing b = (Briefing) dialog;
			b.setCity(mCity);
			mApp.sounds.soundLevelStart();
			break;
		}

		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		switch (id) {
		case BRIEFING_DIALOG:
			dialog = new Briefing(this);
			break;
		case PAUSE_POPUP_DIALOG:
			dialog = new PausePopup(this);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	/**
	 * A dialog in front takes window focus, so the briefing and the pause popup pause play until
	 * they close.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			resumePlay();
		} else {
			pausePlay();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		pauseGame();
	}

	private void pausePlay() {
		isPlayPaused = true;
		mThread.pauseGame();
	}

	private void resumePlay() {
		isPlayPaused = false;
		mThread.resumeGame();
	}

	private void togglePlay() {
		if (isPlayPaused) {
			resumePlay();
		} else {
			pausePlay();
		}
	}

	/**
	 * Guarded by the flag so that repeated calls (onPause, back key, finish) stop sound and pause
	 * the view only once.
	 */
	private void pauseGame() {
		if (!isGamePaused) {
			isGamePaused = true;

			stopSound();

			pausePlay();

			mView.onPause();
			mView.setKeepScreenOn(false);
		}
	}

	private void resumeGame() {
		if (isGamePaused) {
			isGamePaused = false;

			mApp.music.musicRandom();
			// Play resumes only with window focus; otherwise onWindowFocusChanged resumes it
			// later, for example after the briefing closes.
			if (hasWindowFocus()) {
				resumePlay();
			}

			mView.setKeepScreenOn(true);
			mView.onResume();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		resumeGame();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();

		if (MotionEvent.ACTION_DOWN == action || MotionEvent.ACTION_UP == action) {
			// Touch coordinates as 16.16 fixed point.
			int x = (int) (ev.getX() * 65536.0F);
			int y = (int) (ev.getY() * 65536.0F);

			if (MotionEvent.ACTION_UP == action) {
				mThread.endTouch(x, y);
			} else {
				mThread.touch(x, y);
			}

			// Throttle touch handling.
			try {
				Thread.sleep(IGNORE_SUBSEQUENT_TOUCHES_MILLIS);
			} catch (InterruptedException e) {
			}
		}

		// Always reports the event as handled; moves and other actions are consumed without
		// reaching the thread.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;

		if (KeyEvent.KEYCODE_MENU == keyCode) {
			DialogUtil.safeShow(this, PAUSE_POPUP_DIALOG);
			handled = true;
		} else {
			if (KeyEvent.KEYCODE_BACK == keyCode) {
				// Back pauses the game first, then falls through to the default key handling.
				pauseGame();
			} else if (KeyEvent.KEYCODE_P == keyCode) {
				togglePlay();
			}

			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	private void stopSound() {
		mApp.sounds.endTimerWarning();
		mApp.music.stop();
	}

	@Override
	public void finish() {
		// Pausing first stops sound and play before the thread's state is saved below.
		pauseGame();

		if (mGameOver) {
			mApp.quittedGame = null;
		} else {
			saveGameState(new Bundle());
		}

		super.finish();
	}

	@Override
	protected void onDestroy() {
		// The thread is released here, after finish has already used it to save state.
		mThread.destroy();
		mThread = null;

		super.onDestroy();
	}
}
