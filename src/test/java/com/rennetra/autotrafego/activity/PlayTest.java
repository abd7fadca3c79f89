/*
 * Drives whole games through Player and checks the score, sounds, HUD text, the Report screen and
 * pausing. The static helpers reach private model state by reflection (field): lanes and lights
 * through the game's map, a lane's cars by following mPreviousCar from mFirst, and the middle of a
 * lights sprite, which is where taps go. Most tests seed Constants.RANDOM before building a
 * Player, so the traffic of a run repeats. The classic test steps one frame at a time to time the
 * horn warning and the complaint, taps the lights and the vortex button, then plays to 0:00. The
 * Halloween class runs under HalloweenTestRunner to reach the Graveyard.
 */
package com.rennetra.autotrafego.activity;

import static com.rennetra.autotrafego.activity.HighScoresTest.text;
import static com.rennetra.autotrafego.activity.PlayTextsAndLanesTest.read;
import static com.rennetra.autotrafego.activity.SaveResumeTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.rennetra.autotrafego.Constants;
import com.rennetra.autotrafego.HalloweenTestRunner;
import com.rennetra.autotrafego.R;
import com.rennetra.autotrafego.activity.dialog.PausePopup;
import com.rennetra.autotrafego.graphics.ATUpdate;
import com.rennetra.autotrafego.graphics.AtlasCityGraveyard;
import com.rennetra.autotrafego.graphics.AtlasCommon;
import com.rennetra.autotrafego.model.Car;
import com.rennetra.autotrafego.model.Game;
import com.rennetra.autotrafego.model.Lane;
import com.rennetra.autotrafego.model.Lights;
import com.rennetra.autotrafego.model.Score;

import name.belvilia.andutil.graphics.drawing.DrawData;
import name.belvilia.andutil.graphics.textures.Atlas;

/**
 * Games played from the app's start as a user plays them (see Player): City 1 in each mode, the
 * pause controls, and the Halloween edition's Graveyard.
 */
@RunWith(Enclosed.class)
public class PlayTest {

	static Lane[] lanes(Game game) throws Exception {
		return (Lane[]) field(field(game, "mMap"), "mLanes");
	}

	static Lights[] lights(Game game) throws Exception {
		return (Lights[]) field(field(game, "mMap"), "mLights");
	}

	static List<Car> cars(Lane lane) throws Exception {
		List<Car> cars = new ArrayList<Car>();
		// The list starts at mFirst and follows mPreviousCar links until null, so index 0 is
		// mFirst and an empty lane gives an empty list.
		for (Car car = (Car) field(lane, "mFirst"); car != null; car = car.mPreviousCar) {
			cars.add(car);
		}
		return cars;
	}

	static int fp(Object object, String name) throws Exception {
		// Unboxes an Integer field; a null or non-Integer value throws here.
		return (Integer) field(object, name);
	}

	/** The middle of an intersection's lights, in game units. */
	static float[] middle(Lights lights) throws Exception {
		int sprite = fp(lights, "mSprite");
		// Adds half the sprite's width and height to its bottom-left corner in 16.16 fixed point,
		// then divides by 65536 to get game units. For example, mLeftFP of 100<<16 and a width of
		// 40<<16 give 120.
		return new float[] { (fp(lights, "mLeftFP") + AtlasCommon.I.widthFP[sprite] / 2) / 65536f,
				(fp(lights, "mBottomFP") + AtlasCommon.I.heightFP[sprite] / 2) / 65536f };
	}

	static void tap(Player p, Lights lights) throws Exception {
		float[] middle = middle(lights);
		// Player.tap turns game units into a screen touch, so this hits the lights' centre on any
		// display size.
		p.tap(middle[0], middle[1]);
	}

	/** Whether the list draws the texture from an atlas of the given kind. */
	static boolean draws(DrawData data, Atlas atlas, int texture) {
		// Only the first mCount entries are read, and atlases are matched by class rather than by
		// instance.
		for (int i = 0; i < data.mCount; i++) {
			if (data.mAtlases[i].getClass() == atlas.getClass() && data.mTextures[i] == texture) return true;
		}
		return false;
	}

	static int stamp(Activity report) {
		// Robolectric's shadow tells which drawable resource the rating image was made from, so
		// the stamp can be compared by resource id.
		return shadowOf(((ImageView) report.findViewById(R.id.report_rating)).getDrawable()).getCreatedFromResId();
	}

	@RunWith(RobolectricTestRunner.class)
	public static class AutoTrafego {

		@Test
		public void classicCity1FromSelectCityToTheReport() throws Exception {
			// Seed 3 fixes the random choices, so the lane states asserted below repeat on each
			// run.
			Constants.RANDOM.setSeed(3);
			Player p = new Player(0);
			Score score = p.game.mScore;
			Lights lights = lights(p.game)[0];
			p.play(100);
			// If this fails, the message shows the whole HUD text.
			assertTrue(read(p.drawn().mHUDSprites), read(p.drawn().mHUDSprites).contains("|1:00|"));

			// Two lanes start on green and their cars leave (+10 each); the others queue at the
			// red light, and the first car stopped there warns 5.5 s later and complains (-100)
			// 10.5 s later.
			int t = 0, stopped = -1, warned = -1;
			// Steps one 50 ms frame at a time until the first complaint, so the stop, the warning
			// and the complaint are each timed to within a frame; t is the time before each step.
			for (; score.mComplaints == 0; t += Player.FRAME_MS) {
				p.play(Player.FRAME_MS);
				for (Lane lane : lanes(p.game)) {
					for (Car car : cars(lane)) {
						if (stopped < 0 && fp(car, "mTimeSpentWaitingMS") > 0) stopped = t;
					}
				}
				if (warned < 0 && p.sounds().wasResourcePlayed(R.raw.sound_horn_warning)) warned = t;
			}
			// A delta of one frame allows the stop or the warning to land on either side of a
			// step.
			assertEquals(5500, warned - stopped, Player.FRAME_MS);
			// The loop adds one more FRAME_MS after the frame that raised the complaint, so that
			// frame is taken back off.
			assertEquals(10500, t - Player.FRAME_MS - stopped, Player.FRAME_MS);
			assertTrue(p.sounds().wasResourcePlayed(R.raw.sound_horn_angry));
			assertTrue(score.mCarsMoved > 0);
			// The score starts at 1000, gains 10 per car moved and loses 100 for the single
			// complaint.
			assertEquals(1000 + 10 * score.mCarsMoved - 100, score.mTotal);
			Car waiting = null;
			for (Lane lane : lanes(p.game)) {
				List<Car> cars = cars(lane);
				// A queue here means two stopped cars at the front of a lane; that lane's
				// direction must be red on the lights.
				if (cars.size() > 1 && fp(cars.get(0), "mSpeedFixed") == 0 && fp(cars.get(1), "mSpeedFixed") == 0) {
					assertFalse(lights.isGreen(fp(lane, "mDirection")));
					waiting = cars.get(0);
				}
			}
			assertTrue("a queue at the red light", waiting != null);

			// A tap switches the lights (-10, floating over them) and the queue goes on green.
			int total = score.mTotal, moved = score.mCarsMoved, left = fp(waiting, "mLeftFP");
			tap(p, lights);
			p.play(100);
			assertEquals(1, score.mLightFlips);
			// The flip costs 10, and each car that moves during the next 100 ms adds 10.
			assertEquals(total - 10 + 10 * (score.mCarsMoved - moved), score.mTotal);
			assertTrue(read(p.drawn().mHUDSprites).contains("|-10|"));
			p.play(3000);
			// Three seconds later the front car of the former queue has moved.
			assertTrue(fp(waiting, "mLeftFP") != left);

			// The vortex button clears the cars inside the intersection (-50).
			List<Car> inside = new ArrayList<Car>();
			// Plays on until at least one car is inside the intersection, so the vortex has
			// something to clear.
			while (inside.isEmpty()) {
				p.play(Player.FRAME_MS);
				for (Lane lane : lanes(p.game)) {
					for (Car car : cars(lane)) {
						if (car.mEnteredIntersection != null) inside.add(car);
					}
				}
			}
			total = score.mTotal;
			// The point (270, 40) in game units hits the vortex button.
			p.tap(270, 40);
			assertEquals(1, score.mVortexUsed);
			assertEquals(total - 50, score.mTotal);
			for (Lane lane : lanes(p.game)) {
				for (Car car : cars(lane)) {
					assertFalse(inside.contains(car));
				}
			}

			// The last 10 s warn; at 0:00 the Report shows what happened.
			while (score.mTimeMS >= 10000) {
				// No time warning sounds while 10 s or more remain.
				assertFalse(p.sounds().wasResourcePlayed(R.raw.sound_time_warning));
				p.play(Player.FRAME_MS);
			}
			assertTrue(p.sounds().wasResourcePlayed(R.raw.sound_time_warning));
			// The 11 s runs past 0:00; play() stops stepping once Play is finishing.
			p.play(11000);
			assertTrue(p.play.get().isFinishing());
			// A game that ran out is not kept for Home's Resume.
			assertNull(p.app.quittedGame);
			Report report = p.started(Report.class);
			int cars = score.mCarsMoved, complaints = score.mComplaints;
			// Each Report row reads "(count x points) total"; for example, 12 cars give "(12 x 10)
			// 120".
			assertEquals("(" + cars + " x 10) " + 10 * cars, text(report, R.id.report_cars_moved_count) + " " + text(report, R.id.report_cars_moved));
			assertEquals("(1 x -10) -10", text(report, R.id.report_light_changes_count) + " " + text(report, R.id.report_light_changes));
			assertEquals("(1 x -50) -50", text(report, R.id.report_vortexes_count) + " " + text(report, R.id.report_vortexes));
			assertEquals("(" + complaints + " x -100) " + -100 * complaints, text(report, R.id.report_complaints_count) + " " + text(report, R.id.report_complaints));
			assertEquals(1000 + 10 * cars - 10 - 50 - 100 * complaints, score.mTotal);
			assertEquals("" + score.mTotal, text(report, R.id.report_score));
			// A total below the starting 1000 earns the fail stamp.
			assertTrue(score.mTotal < 1000);
			assertEquals(R.drawable.image_stamp_fail, stamp(report));
		}

		@Test
		public void survivalCountsUpUntilTheFifthComplaint() throws Exception {
			Constants.RANDOM.setSeed(3);
			// Player(1) presses Next once, which reaches City 1's Survival mode.
			Player p = new Player(1);
			Score score = p.game.mScore;
			assertEquals("City 1 Survival", p.game.mCity.getName() + " " + p.game.mCity.getModeName());
			// The first frame of a surface advances by nothing, so 200 frames are 9.95 s.
			p.play(10000);
			// Survival counts up: 200 frames of 50 ms, the first adding 0, give 199 x 50 = 9950
			// ms.
			assertEquals(9950, score.mTimeMS);
			assertTrue(read(p.drawn().mHUDSprites).contains("|0:09|"));
			// Survival adds 4 points per whole second elapsed, so 9 s is worth 36.
			assertEquals(1000 + 9 * 4 + 10 * score.mCarsMoved, score.mTotal);
			// From 1 car a second, 1.05 after 5 s: the wait between cars shrinks to 1000 / 1.05.
			assertEquals(952, fp(p.game, "mCurrentRateDenominator"));
			p.play(5000);
			// Five seconds later the wait shrinks again, to 908.
			assertEquals(908, fp(p.game, "mCurrentRateDenominator"));

			// Gives time enough for five complaints to end the game; play() stops stepping once
			// Play finishes.
			p.play(300000);
			assertTrue(p.play.get().isFinishing());
			assertEquals(5, score.mComplaints);
			Report report = p.started(Report.class);
			int seconds = score.mTimeMS / 1000;
			assertEquals("TIME ELAPSED", text(report, R.id.report_complaints_or_time_count_label));
			// Elapsed time shows as m:ss times 4; for example, 125 s gives "(2:05 x 4) 500".
			assertEquals(String.format("(%d:%02d x 4) %d", seconds / 60, seconds % 60, 4 * seconds),
					text(report, R.id.report_complaints_count) + " " + text(report, R.id.report_complaints));
			assertEquals("" + score.mTotal, text(report, R.id.report_score));
		}

		@Test
		public void pauseButtonMenuAndPKeyPauseThePlay() throws Exception {
			Player p = new Player(0);
			p.play(1000);
			Score score = p.game.mScore;
			// The point (150, 40) in game units is the pause button.
			p.tap(150, 40);
			Dialog popup = ShadowDialog.getLatestDialog();
			assertTrue(popup instanceof PausePopup && popup.isShowing());
			// The popup takes the window's focus, and losing focus is what stops the clock.
			p.play.windowFocusChanged(false);
			int time = score.mTimeMS;
			p.play(1000);
			// While paused, a second of frames leaves the time unchanged.
			assertEquals(time, score.mTimeMS);
			// The popup's sound and music switches, then its play button.
			popup.findViewById(R.id.pause_popup_sound_button).performClick();
			assertNull(field(p.app.sounds, "soundPool"));
			popup.findViewById(R.id.pause_popup_music_button).performClick();
			assertFalse((Boolean) field(p.app.music, "mIsPlaying"));
			popup.findViewById(R.id.pause_popup_play_button).performClick();
			assertFalse(popup.isShowing());
			p.play.windowFocusChanged(true);
			p.play(1000);
			// Classic counts down, so resumed play leaves a smaller mTimeMS.
			assertTrue(score.mTimeMS < time);

			// The menu key opens the same pause popup.
			p.play.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			popup = ShadowDialog.getLatestDialog();
			assertTrue(popup instanceof PausePopup && popup.isShowing());
			p.play.windowFocusChanged(false);
			time = score.mTimeMS;
			p.play(1000);
			assertEquals(time, score.mTimeMS);
			popup.findViewById(R.id.pause_popup_play_button).performClick();
			p.play.windowFocusChanged(true);

			p.play.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_P));
			// Lets the game thread handle the pause before the time is read.
			p.idle();
			time = score.mTimeMS;
			p.play(1000);
			assertEquals(time, score.mTimeMS);
			// A second P resumes play.
			p.play.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_P));
			p.play(1000);
			assertTrue(score.mTimeMS < time);
		}
	}

	@RunWith(HalloweenTestRunner.class)
	public static class Halloween {

		@Test
		public void graveyardPlaysWithTwoIntersectionsFogBatRainAndLightning() throws Exception {
			// With seed 1, fog, bat, rain and lightning all show within the 40 s played below.
			Constants.RANDOM.setSeed(1);
			Player p = new Player(0);
			assertEquals("Graveyard", p.game.mCity.getName());
			assertEquals(6, lanes(p.game).length);
			p.play(100);
			String hud = read(p.drawn().mHUDSprites);
			assertTrue(hud, hud.contains("|2:00|") && hud.contains("|CURSES|"));

			Lights[] lights = lights(p.game);
			assertEquals(2, lights.length);
			// One tap on each lights' middle flips each set once, giving two flips.
			for (Lights each : lights) {
				tap(p, each);
			}
			assertEquals(2, p.game.mScore.mLightFlips);

			boolean fog = false, bat = false, rain = false, lightning = false;
			for (int t = 0; t < 40000; t += Player.FRAME_MS) {
				p.play(Player.FRAME_MS);
				ATUpdate frame = p.drawn();
				// Each flag records whether a given texture index from a given atlas was drawn in
				// any frame.
				fog |= draws(frame.mForegroundSprites, AtlasCityGraveyard.I, 117);
				bat |= draws(frame.mForegroundSprites, AtlasCityGraveyard.I, 0);
				rain |= draws(frame.mGlows, AtlasCommon.I, 321);
				lightning |= draws(frame.mHUDSprites, AtlasCommon.I, 474);
			}
			assertTrue(fog + " " + bat + " " + rain + " " + lightning, fog && bat && rain && lightning);
			assertTrue(p.sounds().wasResourcePlayed(R.raw.sound_thunder));
			assertTrue(p.game.mScore.mCarsMoved > 0);
		}
	}
}
