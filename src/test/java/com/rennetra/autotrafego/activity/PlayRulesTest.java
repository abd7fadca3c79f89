package com.rennetra.autotrafego.activity;

import static com.rennetra.autotrafego.activity.PlayTest.cars;
import static com.rennetra.autotrafego.activity.PlayTest.fp;
import static com.rennetra.autotrafego.activity.PlayTest.lanes;
import static com.rennetra.autotrafego.activity.PlayTest.lights;
import static com.rennetra.autotrafego.activity.SaveResumeTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import com.rennetra.autotrafego.Constants;
import com.rennetra.autotrafego.activity.support.ATApp;
import com.rennetra.autotrafego.graphics.ATRenderer;
import com.rennetra.autotrafego.graphics.ATUpdate;
import com.rennetra.autotrafego.graphics.TextureSets;
import com.rennetra.autotrafego.model.Car;
import com.rennetra.autotrafego.model.City;
import com.rennetra.autotrafego.model.Game;
import com.rennetra.autotrafego.model.Lane;
import com.rennetra.autotrafego.model.Lights;
import com.rennetra.autotrafego.model.Score;
import com.rennetra.autotrafego.stub.NoOpGL10;
import com.rennetra.autotrafego.view.GameThread;

import name.belvilia.andutil.Direction;

/**
 * The rules play rests on, on City 1 as Play builds it: cars stopping and queueing, the lights and
 * blocked intersections, scores per mode, the end of a game, and the frames handed between the
 * game and the renderer.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayRulesTest {

	private final List<Message> mEnds = new ArrayList<Message>();

	private Game game(int cityIndex) throws Exception {
		return game(cityIndex, null);
	}

	/** A resumed game, restored from saved when not null, whose own car generator stays quiet. */
	private Game game(int cityIndex, Bundle saved) throws Exception {
		Game game = new Game(City.CITIES[cityIndex], new Handler(Looper.getMainLooper(), msg -> mEnds.add(msg)),
				false, ((ATApp) RuntimeEnvironment.getApplication()).sounds, saved);
		Field next = Game.class.getDeclaredField("mTimeUntilNextCarMS");
		next.setAccessible(true);
		next.setInt(game, Integer.MAX_VALUE / 2);
		game.resume();
		return game;
	}

	private static Lane lane(Game game, int direction) throws Exception {
		for (Lane lane : lanes(game)) {
			if (fp(lane, "mDirection") == direction) return lane;
		}
		throw new AssertionError(direction);
	}

	private static void play(Game game, int ms) {
		for (int t = 0; t < ms; t += 50) {
			game.update(50, new ATUpdate());
		}
	}

	/** A touch at the middle of the lights let go at (upX, upY) in game units, passed on as Play does. */
	private static void touchLights(Game game, Lights lights, float upX, float upY) throws Exception {
		float[] middle = PlayTest.middle(lights);
		touch(game, true, Player.touchAt(MotionEvent.ACTION_DOWN, middle[0], middle[1]));
		touch(game, false, Player.touchAt(MotionEvent.ACTION_UP, upX, upY));
	}

	private static void touch(Game game, boolean down, MotionEvent event) {
		game.touch(down, (int) (event.getX() * 65536.0F), (int) (event.getY() * 65536.0F));
	}

	@Test
	public void carsBrakeToTheRedLineAndQueueBehindEachOther() throws Exception {
		Constants.RANDOM.setSeed(7);
		Game game = game(0);
		Lights lights = lights(game)[0];
		// Directions 2 and 3 start on red.
		Lane lane = lane(game, 2);
		// The first car brakes in time: it comes to the line at a crawl, not snapped to a stop.
		lane.generateCar();
		play(game, 50);
		Car first = cars(lane).get(0);
		int lastSpeed = 0;
		while (fp(first, "mSpeedFixed") > 0) {
			lastSpeed = fp(first, "mSpeedFixed");
			play(game, 50);
		}
		assertTrue(lastSpeed + " before stopping", lastSpeed < 196608 / 10);
		// Two cars asked for at once: the second waits until the first has cleared the start.
		lane.generateCar();
		lane.generateCar();
		play(game, 9500);
		List<Car> cars = cars(lane);
		assertEquals(3, cars.size());
		int stopFP = lights.getEntrance(Direction.reverse(2))
				+ (TextureSets.CAR_X_INSET_FP_BY_TYPE[fp(cars.get(0), "mType")] + 65536) / 2;
		assertEquals(stopFP, cars.get(0).getPositionByCornerXFP(2));
		for (int i = 0; i < cars.size(); i++) {
			Car car = cars.get(i);
			assertEquals(0, fp(car, "mSpeedFixed"));
			assertEquals(1, fp(car, "mBreaks"));
			assertTrue(car.isWaitingOnRed());
			if (i > 0) {
				// Each waits its own inset plus 2 units behind the rear of the car ahead (towards +x,
				// as direction 2 runs towards -x), and a queue behind a red light waits on red.
				int gapFP = TextureSets.CAR_X_INSET_FP_BY_TYPE[fp(car, "mType")] + (2 << 16);
				assertEquals(cars.get(i - 1).getPositionByCornerXFP(Direction.reverse(2)) + gapFP,
						car.getPositionByCornerXFP(2));
			}
		}

		// On green the queue drives off and the first car crosses the line.
		touchLights(game, lights, fp(lights, "mLeftFP") / 65536f + 10, fp(lights, "mBottomFP") / 65536f + 10);
		play(game, 1000);
		assertTrue(Car.xPast(cars.get(0).getPositionByCornerXFP(2), stopFP, 2));
		for (Car car : cars) {
			assertTrue(fp(car, "mSpeedFixed") > 0);
		}
	}

	@Test
	public void lightsSwitchOnlyOnConfirmedTapsAndABlockedCrossingHoldsGreen() throws Exception {
		Constants.RANDOM.setSeed(7);
		Game game = game(0);
		Lights lights = lights(game)[0];
		// Let go outside the lights: they switch back and nothing is scored.
		touchLights(game, lights, 5, 470);
		assertTrue(lights.isGreen(0) && !lights.isGreen(2));
		assertEquals(0, game.mScore.mLightFlips);

		Lane lane = lane(game, 0);
		lane.generateCar();
		Car car = null;
		while (car == null || car.mEnteredIntersection == null) {
			play(game, 50);
			car = cars(lane).get(0);
		}
		touchLights(game, lights, fp(lights, "mLeftFP") / 65536f + 10, fp(lights, "mBottomFP") / 65536f + 10);
		assertEquals(1, game.mScore.mLightFlips);
		assertEquals(1000 - 10, game.mScore.mTotal);
		play(game, 50);
		// Green for 2 and 3, yet not clear while the car crosses in its way.
		assertTrue(lights.isGreen(2) && lights.isGreen(3));
		assertFalse(lights.isClear(2) || lights.isClear(3));
		while (!cars(lane).isEmpty()) {
			play(game, 50);
		}
		play(game, 100);
		assertTrue(lights.isClear(2) && lights.isClear(3));
		assertFalse(lights.isClear(0) || lights.isClear(1));
	}

	@Test
	public void aRestoredGameKeepsItsWaitsOnRedAndItsRisingRate() throws Exception {
		Constants.RANDOM.setSeed(7);
		// Direction 2 starts on red and runs towards -x.
		Game game = game(0);
		lane(game, 2).generateCar();
		play(game, 5000);
		Game restored = game(0, game.saveState());
		play(restored, 12000);
		assertTrue(cars(lane(restored, 2)).get(0).isWaitingOnRed());
		assertEquals(1, restored.mScore.mComplaints);

		// Survival: rises of the rate before the save count for those after it.
		game = game(1);
		play(game, 12000);
		restored = game(1, game.saveState());
		play(game, 12000);
		play(restored, 12000);
		assertEquals(fp(game, "mCurrentRateDenominator"), fp(restored, "mCurrentRateDenominator"));
	}

	@Test
	public void eachModeScoresItsOwnWay() throws Exception {
		// A car, a light change, a vortex, a complaint: classic +10 -10 -50 -100, survival +10 -5 -50 0.
		int[][] expected = { { 1010, 1000, 950, 850 }, { 1010, 1005, 955, 955 } };
		for (int mode = 0; mode < 2; mode++) {
			Score score = game(mode).mScore;
			score.carCleared(0, 0);
			assertEquals(expected[mode][0], score.mTotal);
			score.lightChanged(0, 0);
			assertEquals(expected[mode][1], score.mTotal);
			score.onVortexUsed(0, 0);
			assertEquals(expected[mode][2], score.mTotal);
			score.complaint(0, 0);
			assertEquals(expected[mode][3], score.mTotal);
			// Report reads the mode's values back from the bundle.
			Score report = new Score(null);
			report.restoreState(score.toBundle());
			assertEquals(mode == 0 ? -10 : -5, report.mLightFlipAdjustment);
			assertEquals(mode == 0 ? -100 : 0, report.mComplaintAdjustment);
		}
		// Survival: +4 for each whole second, several for one long frame.
		Score survival = game(1).mScore;
		survival.update(2100, 2100, new ATUpdate());
		assertEquals(1000 + 8, survival.mTotal);
		survival.update(899, 899, new ATUpdate());
		assertEquals(1000 + 8, survival.mTotal);
		survival.update(2, 2, new ATUpdate());
		assertEquals(1000 + 12, survival.mTotal);
	}

	@Test
	public void gamesEndOnceAtZeroTimeOrTheFifthComplaint() throws Exception {
		Game classic = game(0);
		classic.mScore.mTimeMS = 100;
		play(classic, 100);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(mEnds.isEmpty());
		play(classic, 200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, mEnds.size());
		assertEquals(0, classic.mScore.mTimeMS);
		assertEquals(Play.FINISH_PLAY_MESSAGE, mEnds.get(0).what);
		Score sent = new Score(null);
		sent.restoreState((Bundle) mEnds.get(0).obj);
		assertEquals(classic.mScore.mTotal, sent.mTotal);

		mEnds.clear();
		Game survival = game(1);
		for (int i = 0; i < 4; i++) {
			survival.mScore.complaint(0, 0);
		}
		play(survival, 1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(mEnds.isEmpty());
		survival.mScore.complaint(0, 0);
		int time = survival.mScore.mTimeMS;
		play(survival, 1000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, mEnds.size());
		assertEquals(time, survival.mScore.mTimeMS);
	}

	@Test
	public void theRendererDrawsAFrameOnlyOnceTheGameHasFilledIt() throws Exception {
		Game game = game(0);
		GameThread thread = new GameThread(game);
		ATRenderer renderer = new ATRenderer(thread, RuntimeEnvironment.getApplication().getResources(), game.mCity);
		NoOpGL10 gl = new NoOpGL10();
		Looper gameLooper = ((Handler) field(thread, "mHandler")).getLooper();
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 480, 800);

		ATUpdate first;
		// Holding the game thread's lock keeps the game busy, as a game slow to fill its frame is.
		synchronized (thread) {
			renderer.onDrawFrame(gl);
			first = (ATUpdate) field(renderer, "mWithGame");
			assertNotNull(first);
			// Not filled yet: nothing is drawn and no other frame is handed over.
			ShadowSystemClock.advanceBy(Duration.ofMillis(40));
			renderer.onDrawFrame(gl);
			assertNull(field(renderer, "mDrawn"));
			assertSame(first, field(renderer, "mWithGame"));
			assertFalse(first.isReady());
		}
		shadowOf(gameLooper).idle();
		assertTrue(first.isReady());
		assertEquals(60000, game.mScore.mTimeMS);
		ShadowSystemClock.advanceBy(Duration.ofMillis(60));
		int drawn = first.mSprites.mCount;
		synchronized (thread) {
			renderer.onDrawFrame(gl);
			assertSame(first, field(renderer, "mDrawn"));
			ATUpdate second = (ATUpdate) field(renderer, "mWithGame");
			assertTrue(second != first && !second.isReady() && second.mBackground.mCount == 0);
		}
		shadowOf(gameLooper).idle();
		// The time since the game was last asked, 100 ms, went to the game; the drawn frame stayed.
		assertEquals(60000 - 100, game.mScore.mTimeMS);
		assertEquals(drawn, first.mSprites.mCount);
		thread.destroy();
	}
}
