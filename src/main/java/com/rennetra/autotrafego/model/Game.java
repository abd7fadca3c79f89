/*
 * Runs one game session: a fixed pool of cars, the map, buttons, score, city and the timing of car
 * spawns. Each frame, update() advances the simulation only when unpaused and dt is nonzero, but
 * it always draws and renders. Spawn gaps are drawn from an exponential distribution. In survival
 * mode the rate rises every five seconds by shrinking the millisecond multiplier. The constructor
 * leaves the game paused, and saveState and restoreState must keep the same field order.
 */
package com.rennetra.autotrafego.model;

import android.os.Bundle;
import android.os.Handler;

import com.rennetra.autotrafego.ATConfig;
import com.rennetra.autotrafego.Constants;
import com.rennetra.autotrafego.graphics.ATUpdate;
import com.rennetra.autotrafego.media.Sounds;

import name.belvilia.andutil.state.Bundler;

import org.uncommons.maths.random.ExponentialGenerator;

/**
 * Game state: the map, cars, buttons, score and car generation timing
 */
public class Game { 
	
	private static final String BUNDLE_PREFIX = Game.class.getName();
	
	private static final int INCREASE_RATE_DELAY_MS = 5000;
	private static final float INCREASE_RATE_AMOUNT = 0.05f;
	
	static final int MAX_CARS = 100;
	
	public int mScreenW, mScreenH;
	private boolean mPaused;
	
	private Map mMap;
	public Vortexes mVortexes = new Vortexes();

	public VortexButton mVortex;
	public PauseButton mPause;
	public Score mScore;
	
	public City mCity;
	
	public boolean mDriveOnLeft;
	
	public Sounds mSounds;

	private ExponentialGenerator mCarGenerator;
	private int mTimeUntilNextCarMS;
	private int mCurrentRateDenominator = 1000;
	private int mTimeUntilRateIncreaseMS = INCREASE_RATE_DELAY_MS;

	private float carsPerSecond;
	
	private int mCarsGenerated = 0;
	
	public Handler mUIHandler;

	private Car freeCar;
	
	public Game(City city, Handler uiHandler, boolean driveOnLeft, Sounds sounds, Bundle restore) {
		// Builds a free list of MAX_CARS cars linked through mPreviousCar, so getCar pops from the
		// head and returnCar pushes back with no allocation during play.
		for (int i = 0; i < MAX_CARS; i++) {
			Car car = new Car(i, this);
			car.mPreviousCar = freeCar;
			freeCar = car;
		}
		
		city.getAtlasTexture(); // Loads the atlas early
		mVortex = new VortexButton(16515072,786432,this,14417920, 0,6553600, 5242880);
		mPause = new PauseButton(8192000,0,this,5636096, 0,8781824, 5242880);
		
		mUIHandler = uiHandler;
		mCity=city;
		mMap = new Map(this, driveOnLeft);
		mScore = new Score(this);
		mSounds = sounds;
		mDriveOnLeft = driveOnLeft;
		carsPerSecond = mCity.getCarsPerSecond();
		mCarGenerator = new ExponentialGenerator(carsPerSecond,Constants.RANDOM);
		if (restore == null) {
			updateTimeUntilNextCar();
		} else {
			restoreState(restore);
		}

		pause();
	}
	
	private void updateTimeUntilNextCar() {
		if (mCurrentRateDenominator > 0) { // if 0 then infinity cars per second
			// nextValue is exponentially distributed with rate carsPerSecond, so its mean is
			// 1/rate seconds; at 1.5 cars/s and a multiplier of 1000, gaps average about 667 ms.
			// Using += keeps any overshoot below zero and charges it to the next gap.
			mTimeUntilNextCarMS += (int) (mCurrentRateDenominator * mCarGenerator.nextValue());
		}
	}
	
	/**
	 * @return a free car, or null when all cars are in use
	 */
	public Car getCar() {
		Car car = freeCar;
		if (car == null) return null;
		freeCar = car.mPreviousCar;
		car.mPreviousCar = null;
		car.pickType();
		return car;
	}
	
	public void returnCar(Car car) {
		// A car must be pushed back only once per getCar, since a second push would set its
		// mPreviousCar to itself.
		car.mPreviousCar = freeCar;
		freeCar = car;
	}
	
	public void update(int dt, ATUpdate swapper) {
		if (!mPaused && dt != 0) updateUnpaused(dt, swapper);
		draw(swapper);
		swapper.render();
	}
	
	public void updateUnpaused(int dt, ATUpdate swapper)
	{
		
		if (City.SURVIVAL_MODE == mCity.mMode && mCurrentRateDenominator > 0) {
			mTimeUntilRateIncreaseMS -= dt;
			if (mTimeUntilRateIncreaseMS < 0) { 
				mTimeUntilRateIncreaseMS += INCREASE_RATE_DELAY_MS;
				float oldAmount = carsPerSecond;
				carsPerSecond += INCREASE_RATE_AMOUNT;
				// The generator keeps its original rate, so the rise is applied by scaling the
				// millisecond multiplier; from 1.5 to 1.55 cars/s, 1000 becomes 1000*1.5/1.55 =
				// 967.7, truncated to 967 by the int compound assignment.
				mCurrentRateDenominator *= oldAmount / carsPerSecond;
			}
		}
		
		mTimeUntilNextCarMS -= dt;
		// At most one car spawns per update, even when the countdown is far below zero.
		if (mTimeUntilNextCarMS < 0) {
			//time to generate new car
			mCarsGenerated++;
			mMap.generateCar();
			updateTimeUntilNextCar();
		}
		
		mMap.update(dt, swapper);
		mCity.update(dt, mSounds);
		mScore.update(dt, dt, swapper);
		mVortexes.update(dt, swapper);
	}
	
	public void draw(ATUpdate swapper)
	{
		
		mCity.drawBackground(swapper);
		mMap.draw(swapper);
		mCity.drawForeground(swapper);
		mVortex.draw(swapper);
		mPause.draw(swapper);
		mScore.draw(swapper);
		mVortexes.draw(swapper);
		
	}
	
	public void pause() {
		mPaused = true;
		mPause.setState(true);
	}

	public void resume() {
		mPaused = false;
		mPause.setState(mPaused);
	}
	
	boolean hasBeenTouched;
	public void touch(boolean down, int x, int y) {
		hasBeenTouched = true;
		x = ATConfig.BLACK_BARS.glMapTouchXFP(x);
		y = ATConfig.BLACK_BARS.glMapTouchYFP(y);
		if (!down){
			mVortex.endTouch(x, y);
			mMap.endTouch(x, y);
			mPause.endTouch(x, y);
		} else if (!mVortex.touch(x, y)) {
			mPause.touch(x, y);
			mMap.touch(x, y);
		}
	}
	
	public void size(int w, int h) {
		mScreenH = h;
		mScreenW = w;
	}
	
	public void fireVortex() {
		mMap.fireVortex();
		mSounds.soundVortex();
	}
	
	public Bundle saveState() {
		Bundle b = new Bundle();
		Bundler.saveBundleables(BUNDLE_PREFIX, b, mMap, mScore, mVortex, mPause);		
		// carsPerSecond is stored as raw float bits so it fits the int sequence; restoreState
		// converts it back.
		Bundler.saveInts(BUNDLE_PREFIX, b, 
				mTimeUntilNextCarMS, 
				mCurrentRateDenominator,
				mTimeUntilRateIncreaseMS,
				Float.floatToIntBits(carsPerSecond)
				);
		Bundler.saveBools(BUNDLE_PREFIX, b,
				hasBeenTouched,
				mDriveOnLeft
				);
		return b;
	}

	public void restoreState(Bundle b) {
		if (b != null) {
			Bundler restorer = new Bundler(BUNDLE_PREFIX,b);
			restorer.restoreBundleables(mMap, mScore, mVortex, mPause);
			mTimeUntilNextCarMS = restorer.nextInt();
			mCurrentRateDenominator = restorer.nextInt();
			mTimeUntilRateIncreaseMS = restorer.nextInt();
			carsPerSecond = Float.intBitsToFloat(restorer.nextInt());
			hasBeenTouched = restorer.nextBool();
			mDriveOnLeft = restorer.nextBool();
		}
	}
	
}
