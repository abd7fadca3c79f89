/*
 * Owns the city's traffic lights and lanes. The lights are built first because every lane receives
 * the lights array. Touches go to every light, and each update runs all lanes, then all lights,
 * then the lights' indicators. Drawing follows the same order. State is saved to or restored from
 * one Bundle, keyed per lane and per light by index.
 */
package com.rennetra.autotrafego.model;

import android.os.Bundle;

import com.rennetra.autotrafego.Constants;
import com.rennetra.autotrafego.graphics.ATUpdate;
import com.rennetra.autotrafego.graphics.AtlasCommon;

import name.belvilia.andutil.collections.OversizedArray;
import name.belvilia.andutil.state.Bundlee;

public class Map implements Bundlee {
	private Lane[] mLanes;
	private Lights[] mLights;
	
	/**
	 * Holds up to Game.MAX_CARS cars, reused by every lane's draw.
	 */
	private OversizedArray<Car> mCarsToDraw = new OversizedArray<Car>(
			new Car[Game.MAX_CARS]);
	
	private Game mGame;

	public Map(Game mGame, boolean driveOnLeft) {
		this.mGame = mGame;
		mLights = mGame.mCity.makeLights(this.mGame, driveOnLeft);
		mLanes = mGame.mCity.makeLanes(this.mGame, mLights, driveOnLeft);
	}

	public void touch(int x, int y) {
		for (int ii = 0; ii < mLights.length; ++ii) {
			mLights[ii].touch(x, y);
		}
	}

	public void endTouch(int x, int y) {
		for (int ii = 0; ii < mLights.length; ++ii) {
			mLights[ii].endTouch(x, y);
		}
	}

	public void update(int updateMS, ATUpdate u) {
		for (int ii = 0; ii < mLanes.length; ++ii) {
			mLanes[ii].update(updateMS, u);
		}
		// Lanes must run before lights. During the lane update, cars inside an intersection add to
		// that light's current block counts. The light's update then swaps those counts into the
		// ones isClear reads on the next update.
		for (int ii = 0; ii < mLights.length; ++ii) {
			mLights[ii].update(updateMS, u);
		}
		
		for (int ii = 0; ii < mLights.length; ++ii) {
			mLights[ii].updateIndicators(updateMS, u);
		}
	}

	public void draw(ATUpdate u) {
		for (int ii = 0; ii < mLanes.length; ++ii) {
			mLanes[ii].draw(u, mCarsToDraw);
		}
		for (int ii = 0; ii < mLights.length; ++ii) {
			mLights[ii].draw(u);
		}
		for (int ii = 0; ii < mLights.length; ++ii) {
			mLights[ii].drawIndicators(u);
		}
	}

	/**
	 * Each lane first removes its cars that are inside an intersection, leaving a vortex at each.
	 * Then one more vortex is added at the centre of every light's sprite.
	 */
	public void fireVortex() {
		for (int ii = 0; ii < mLanes.length; ++ii) {
			mLanes[ii].fireVortex();
		}
		for (int ii = 0; ii < mLights.length; ++ii) {
			int spriteWidth = AtlasCommon.I.widthFP[mLights[ii].mSprite];
			int spriteHeight = AtlasCommon.I.heightFP[mLights[ii].mSprite];
			int centerX = mLights[ii].mLeftFP + spriteWidth / 2;
			int centerY = mLights[ii].mBottomFP + spriteHeight / 2;
			mGame.mVortexes.addVortex(centerX, centerY);
		}
	}

	public void generateCar() {
		int randomLane = Constants.RANDOM.nextInt(mLanes.length);
		mLanes[randomLane].generateCar();
	}
	
	@Override
	public Bundle toBundle() {
		return handleState(false, new Bundle());
	}

	private Bundle handleState(boolean restore, Bundle bundle) {
		if (restore && null == bundle) {
			return null;
		}
		
		// Each key is the class name, the index and a dot, for example
		// "com.rennetra.autotrafego.model.Lane.0.". Restoring therefore needs the same lanes and
		// lights, in the same order, as when the state was saved.
		String prefix = Lane.class.getName() + ".";
		for (int ii = 0; ii < mLanes.length; ++ii) {
			String index = prefix + ii + ".";
			if (restore) {
				mLanes[ii].restoreState(index, bundle);
			} else {
				mLanes[ii].saveState(index, bundle);
			}
		}
		prefix = Lights.class.getName() + ".";
		for (int ii = 0; ii < mLights.length; ++ii) {
			String index = prefix + ii + ".";
			if (restore) {
				mLights[ii].restoreState(index, bundle);
			} else {
				mLights[ii].saveState(index, bundle);
			}
		}
		
		return bundle;
	}

	@Override
	public void restoreState(Bundle bundle) {
		handleState(true, bundle);
	}
}
