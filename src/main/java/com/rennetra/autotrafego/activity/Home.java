/*
 * Main menu that starts the other screens and offers to resume a game that was left unfinished.
 * The unfinished game lives in the application object's quittedGame bundle: Play fills or clears
 * it, this screen copies it into its own saved state and back, and the resume button is enabled
 * only while it is non-null. Each onCreate also updates a run counter in the default preferences
 * and, from it, whether the application shows rain. The corkboard image opens a web address with
 * an ACTION_VIEW intent.
 */
package com.rennetra.autotrafego.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.rennetra.autotrafego.Constants;
import com.rennetra.autotrafego.R;
import com.rennetra.autotrafego.activity.support.ATApp;
import com.rennetra.autotrafego.activity.support.LayoutUtil;
import com.rennetra.autotrafego.view.RainOverlay;

import name.belvilia.andutil.util.ButtonUtil;

public class Home extends Activity {

	/**
	 * updateRainCount compares the stored count with this value: a stored 0 gives no rain and
	 * stores 1, then a stored 1 gives rain and stores 0, so rain comes on every second time
	 * onCreate runs.
	 */
	private static final int RAINY_DAY_RUN_COUNT = 1;

	private static final Uri LITE_CORKBOARD_URL = Uri.parse("http://maker.example/transfer.html");

	private static final String QUITTED_GAME_BUNDLE_KEY = Home.class.getName() + ".QUITTED_GAME_BUNDLE_KEY";

	private Button resume;
	private ATApp mApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setContentView(R.layout.home);

		mApp = (ATApp) this.getApplication();

		// Copies the quit game back only when the application object has none but the saved state
		// does. getBundle gives null when the key is absent, which leaves quittedGame null.
		if (null != savedInstanceState && null == mApp.quittedGame) {
			Bundle quittedGame = savedInstanceState.getBundle(QUITTED_GAME_BUNDLE_KEY);

			mApp.quittedGame = quittedGame;
		}

		Button selectCity = findViewById(R.id.home_select_city_button);
		selectCity.setOnClickListener(new ButtonUtil.ActivityClick(this, SelectCity.class, false));

		resume = findViewById(R.id.home_resume_button);
		// Starts Play with no city extra, so Play falls back to the application's quittedGame.
		// That is only reached while the button is enabled, which requires quittedGame to be
		// non-null.
		resume.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Home.this, Play.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			}
		});

		Button highScores = findViewById(R.id.home_high_scores_button);
		highScores.setOnClickListener(new ButtonUtil.ActivityClick(this, ViewScores.class, false));

		Button settingsButton = findViewById(R.id.home_settings_button);
		settingsButton.setOnClickListener(new ButtonUtil.ActivityClick(this, Settings.class, false));

		Button help = findViewById(R.id.home_help_button);
		help.setOnClickListener(new ButtonUtil.ActivityClick(this, Help.class, false));

		Button about = findViewById(R.id.home_about_button);
		about.setOnClickListener(new ButtonUtil.ActivityClick(this, About.class, false));

		ImageView corkboard = findViewById(R.id.home_corkboard);
		corkboard.setOnClickListener(getURLClickListener(getCorkBoardUrl()));

		updateRainCount();
		LayoutUtil.adjustLayout(this);
	}

	/**
	 * Protected so that a subclass can return another address; here it always returns the fixed
	 * constant.
	 */
	protected Uri getCorkBoardUrl() {
		return LITE_CORKBOARD_URL;
	}

	private OnClickListener getURLClickListener(final Uri uri) {
		return new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		};
	}

	/**
	 * The count lives in the default shared preferences and survives restarts. commit writes it
	 * synchronously before onCreate continues.
	 */
	private void updateRainCount() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
		int runCount = settings.getInt(Constants.RUN_COUNT_PREF, 0);

		if (runCount >= RAINY_DAY_RUN_COUNT) {
			runCount = 0;
			mApp.setRaining(true);
		} else {
			mApp.setRaining(false);
			runCount++;
		}

		SharedPreferences.Editor edit = settings.edit();
		edit.putInt(Constants.RUN_COUNT_PREF, runCount);
		edit.commit();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Stores the application's quit game even when it is null; onCreate then copies back
		// nothing useful, which is harmless.
		outState.putBundle(QUITTED_GAME_BUNDLE_KEY, mApp.quittedGame);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Done in onStart rather than onCreate so the button reflects changes Play made to
		// quittedGame while this screen was hidden.
		resume.setEnabled(null != mApp.quittedGame);

		RainOverlay.reset();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
