/*
 * Builds Game objects directly, without Play, and checks what a single update draws in the HUD and
 * which way cars move along their lanes. newGame passes a city from City.CITIES, a main-looper
 * Handler and the app's Sounds. read turns the drawn HUD glyphs back into text by inverting four
 * fonts' char-to-texture maps. The lane test seeds the random source and gives each lane one car.
 * It records each front car after a 50 ms update, plays a second more, then compares the sign of
 * each move with the lane's start-to-end vector and with its compass name.
 */
package com.rennetra.autotrafego.activity;

import static com.rennetra.autotrafego.activity.SaveResumeTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.rennetra.autotrafego.Constants;
import com.rennetra.autotrafego.activity.support.ATApp;
import com.rennetra.autotrafego.graphics.ATUpdate;
import com.rennetra.autotrafego.graphics.Texts;
import com.rennetra.autotrafego.model.BlockStatus;
import com.rennetra.autotrafego.model.City;
import com.rennetra.autotrafego.model.Game;
import com.rennetra.autotrafego.model.Lane;

import name.belvilia.andutil.Direction;
import name.belvilia.andutil.graphics.drawing.DrawData;
import name.belvilia.andutil.graphics.textures.Text;

/** What the library's CharUtil and Direction do inside a game, as Play builds it. */
@RunWith(RobolectricTestRunner.class)
public class PlayTextsAndLanesTest {

	static Game newGame(int cityIndex, boolean driveOnLeft) {
		return new Game(City.CITIES[cityIndex], new Handler(Looper.getMainLooper()), driveOnLeft,
				((ATApp) RuntimeEnvironment.getApplication()).sounds, null);
	}

	/** The HUD's glyphs read back as text, "|" between runs that don't follow on one line. */
	static String read(DrawData hud) {
		// Maps texture index back to char for codes 0-127 across the four fonts. A negative
		// texture means the font has no glyph for that char; where fonts share a texture, the
		// later font's char wins.
		SparseArray<Character> chars = new SparseArray<Character>();
		for (Text font : new Text[] { Texts.SMALL_WHITE, Texts.LARGE_YELLOW_NUMBERS, Texts.SMALL_GREEN_NUMBERS, Texts.SMALL_RED_NUMBERS }) {
			for (char c = 0; c < 128; c++) {
				if (font.getTexture(c) >= 0) chars.put(font.getTexture(c), c);
			}
		}
		StringBuilder text = new StringBuilder("|");
		for (int i = 0; i < hud.mCount; i++) {
			// A new run starts when a glyph is not on the previous one's baseline or does not
			// begin where it ended. For example, glyphs at left 0 and 8 with width 8 join, while
			// glyphs at 0 and 20 split.
			if (i > 0 && (hud.mBottomFP[i] != hud.mBottomFP[i - 1] || hud.mLeftFP[i] != hud.mLeftFP[i - 1] + hud.mWidthFP[i - 1])) {
				text.append('|');
			}
			// A texture that no font maps reads as '?'.
			text.append(chars.get(hud.mTextures[i], '?'));
		}
		return text.append('|').toString();
	}

	@Test
	public void timerScoreAndChangesAreDrawnFromCharUtil() {
		Game classic = newGame(0, false);
		// 75 s left shows as 1:15. One complaint (-100) and one cleared car (+10) give 1000 - 100
		// + 10 = 910.
		classic.mScore.mTimeMS = 75000;
		// The coordinates are passed as 16.16 fixed point, as the shifts by 16 show.
		classic.mScore.complaint(100 << 16, 200 << 16);
		classic.mScore.carCleared(200 << 16, 300 << 16);
		ATUpdate frame = new ATUpdate();
		classic.update(0, frame);
		String hud = read(frame.mHUDSprites);
		for (String shown : new String[] { "|TIME LEFT|", "|1:15|", "|-100|", "|+10|", "|SCORE|", "|910|" }) {
			assertTrue(shown + " in " + hud, hud.contains(shown));
		}

		Game survival = newGame(1, false);
		survival.mScore.mTimeMS = 605000;
		survival.mScore.mComplaints = 2;
		frame = new ATUpdate();
		survival.update(0, frame);
		hud = read(frame.mHUDSprites);
		// 605 s elapsed shows as 10:05, and two complaints show against the limit of five as 2/5.
		assertTrue(hud, hud.contains("|10:05|") && hud.contains("|2/5|"));
	}

	/**
	 * In every lane, driving on either side, a car runs from the lane's start towards its end, the
	 * way the compass name of the lane's direction says.
	 */
	@Test
	public void carsRunTheirLanesWayAndBlockStatusNamesDirections() throws Exception {
		Constants.RANDOM.setSeed(5);
		for (boolean driveOnLeft : new boolean[] { false, true }) {
			Game game = newGame(0, driveOnLeft);
			game.resume();
			Lane[] lanes = (Lane[]) field(field(game, "mMap"), "mLanes");
			for (Lane lane : lanes) {
				// Each lane gets a car, so mFirst is not null when read below.
				lane.generateCar();
			}
			game.update(50, new ATUpdate());
			int[][] start = new int[lanes.length][];
			for (int i = 0; i < lanes.length; i++) {
				Object car = field(lanes[i], "mFirst");
				start[i] = new int[] { (Integer) field(car, "mLeftFP"), (Integer) field(car, "mBottomFP") };
			}
			// Twenty more steps of 50 ms, one second in all.
			for (int t = 0; t < 1000; t += 50) {
				game.update(50, new ATUpdate());
			}
			for (int i = 0; i < lanes.length; i++) {
				Object car = field(lanes[i], "mFirst");
				int dx = (Integer) field(car, "mLeftFP") - start[i][0];
				int dy = (Integer) field(car, "mBottomFP") - start[i][1];
				String lane = "lane " + i + (driveOnLeft ? " on the left" : "");
				assertEquals(lane, Integer.signum((Integer) field(lanes[i], "mEndX") - (Integer) field(lanes[i], "mStartX")), Integer.signum(dx));
				assertEquals(lane, Integer.signum((Integer) field(lanes[i], "mEndY") - (Integer) field(lanes[i], "mStartY")), Integer.signum(dy));
				// A positive dy names N and a positive dx names E; a move of 0 on either axis
				// would read as S or W.
				assertEquals(lane, (dy > 0 ? "N" : "S") + (dx > 0 ? "E" : "W"), Direction.toString((Integer) field(lanes[i], "mDirection")));
			}
		}

		BlockStatus status = new BlockStatus();
		// In toString, index 2 prints as NW and END_POSITION as End.
		status.blocked[2][BlockStatus.END_POSITION] = 3;
		assertEquals("BlockStatus: NE Start = 0, NE End = 0, SW Start = 0, SW End = 0, NW Start = 0, "
				+ "NW End = 3, SE Start = 0, SE End = 0", status.toString());
	}
}
