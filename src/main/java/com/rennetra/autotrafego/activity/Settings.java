/*
 * Each checkbox starts from the default shared preferences, with sound and music on and
 * drive-on-left off when unset. Its listener writes the new value back through putBoolean. For
 * sound and music, the app's player is then told to re-read the preferences. Clear scores erases
 * every local score at once, with no confirmation. onStart restarts the shared rain clock.
 */
package com.rennetra.autotrafego.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.rennetra.autotrafego.Constants;
import com.rennetra.autotrafego.R;
import com.rennetra.autotrafego.activity.support.ATApp;
import com.rennetra.autotrafego.activity.support.LayoutUtil;
import com.rennetra.autotrafego.db.DataHelper;
import com.rennetra.autotrafego.view.RainOverlay;

import name.belvilia.andutil.util.ButtonUtil;

/**
 * Sound, music and drive-on-left toggles kept in the default preferences, and clearing of the
 * local high scores.
 */
public class Settings extends Activity {

	private SharedPreferences mSettings;
	private ATApp mApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// While this screen shows, the volume keys change the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setContentView(R.layout.settings);

		// This is the same preferences file that SubmitScore reads and writes.
		mSettings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		mApp = (ATApp) getApplication();

		// Sounds and Music re-read the preferences at once, as in the pause popup. Music only
		// plays during a game, so it isn't started here.
		CheckBox sound = findViewById(R.id.settings_sound_button);
		sound.setChecked(mSettings.getBoolean(Constants.SOUND_PREF, true));
		sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				putBoolean(Constants.SOUND_PREF, isChecked);
				// This runs after putBoolean has committed, so the player re-reads mSettings with
				// the new value already stored.
				mApp.sounds.onActivityUpdated(mApp, mSettings);
			}
		});

		CheckBox music = findViewById(R.id.settings_music_button);
		music.setChecked(mSettings.getBoolean(Constants.MUSIC_PREF, true));
		music.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				putBoolean(Constants.MUSIC_PREF, isChecked);
				mApp.music.onActivityUpdated(mApp, mSettings);
			}
		});

		// Play reads this when a game starts.
		CheckBox flowInvert = findViewById(R.id.settings_flow_invert_button);
		// If drive-on-left was never set, it reads as off.
		flowInvert.setChecked(mSettings.getBoolean(Constants.DRIVE_ON_LEFT_PREF, false));
		flowInvert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				putBoolean(Constants.DRIVE_ON_LEFT_PREF, isChecked);
			}
		});

		Button clearScores = findViewById(R.id.settings_clear_scores_button);
		clearScores.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each click opens its own DataHelper and closes it right after erasing, so no
				// database handle outlives the click.
				DataHelper data = new DataHelper(Settings.this);
				data.eraseScores();
				data.close();
			}
		});

		Button mainMenu = findViewById(R.id.settings_main_menu_button);
		mainMenu.setOnClickListener(ButtonUtil.finish(this));

		LayoutUtil.adjustLayout(this);
	}

	private void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean(key, value);
		// Unlike apply, commit writes to storage before it returns.
		editor.commit();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// onStart runs each time the screen becomes visible again. Zeroing the rain clock here
		// means the time spent hidden does not show up as one long rain frame.
		RainOverlay.reset();
	}
}
