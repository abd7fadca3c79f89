package com.rennetra.autotrafego.activity;

import static com.rennetra.autotrafego.activity.SaveResumeTest.field;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.rennetra.autotrafego.R;
import com.rennetra.autotrafego.activity.support.ATApp;
import com.rennetra.autotrafego.model.Game;

/** Settings, opened from Home: its toggles are kept and reach Sounds, Music and the next game. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/** Clicks a button of a screen and creates the screen it started, as Android would. */
	static <T extends Activity> ActivityController<T> click(Activity from, int button, Class<T> to) {
		from.findViewById(button).performClick();
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(to.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(to, started).setup();
	}

	private static boolean[] toggles(Activity settings) {
		return new boolean[] { ((CheckBox) settings.findViewById(R.id.settings_sound_button)).isChecked(),
				((CheckBox) settings.findViewById(R.id.settings_music_button)).isChecked(),
				((CheckBox) settings.findViewById(R.id.settings_flow_invert_button)).isChecked() };
	}

	@Test
	public void togglesAreKeptAndTakeEffect() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
		ATApp app = (ATApp) RuntimeEnvironment.getApplication();
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		Settings settings = click(home, R.id.home_settings_button, Settings.class).get();
		assertArrayEquals(new boolean[] { true, true, false }, toggles(settings));
		for (int id : new int[] { R.id.settings_sound_button, R.id.settings_music_button,
				R.id.settings_flow_invert_button }) {
			settings.findViewById(id).performClick();
		}
		// Sound off at once: Sounds drops its pool, so no sound can play.
		assertNull(field(app.sounds, "soundPool"));
		settings.findViewById(R.id.settings_main_menu_button).performClick();
		assertTrue(settings.isFinishing());

		settings = click(home, R.id.home_settings_button, Settings.class).get();
		assertArrayEquals(new boolean[] { false, false, true }, toggles(settings));

		// The next game, started from Select City: cars drive on the left, no music, no sound.
		SelectCity select = click(home, R.id.home_select_city_button, SelectCity.class).get();
		ActivityController<Play> play = click(select, R.id.select_city_run_game_button, Play.class);
		Game game = (Game) field(field(play.get(), "mThread"), "game");
		assertTrue(game.mDriveOnLeft);
		assertFalse((Boolean) field(app.music, "mIsPlaying"));
		assertNull(field(app.sounds, "soundPool"));
		play.pause().stop().destroy();

		// Sound back on plays again.
		settings.findViewById(R.id.settings_sound_button).performClick();
		app.sounds.soundStamp();
		assertTrue(shadowOf((SoundPool) field(app.sounds, "soundPool")).wasResourcePlayed(R.raw.sound_stamp));
	}
}
