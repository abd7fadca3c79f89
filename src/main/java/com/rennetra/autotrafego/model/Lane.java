package com.rennetra.autotrafego.model;

import android.os.Bundle;

import com.rennetra.autotrafego.graphics.ATUpdate;
import com.rennetra.autotrafego.graphics.AtlasCommon;
import com.rennetra.autotrafego.graphics.TextureSets;

import name.belvilia.andutil.Direction;
import name.belvilia.andutil.collections.OversizedArray;
import name.belvilia.andutil.state.Bundlee;
import name.belvilia.andutil.state.Bundler;

/**
 * Maintain a list of cars in the lane, moving them, generating them, and 
 * stopping them at lights.
 */
public class Lane {
	private Car mFirst;
	private int mCarsToGenerate;
	private final Game mGame;
	private final Lights[] mLights;
	private final int mDirection;
	private final int mStartX;
	private final int mEndX;
	private final int mStartY;
	private final int mEndY;

	private static final String CARS_TO_GENERATE_BUNDLE_KEY = 
			".mCarsToGenerate";
	private static final String CAR_COUNT_BUNDLE_KEY = ".carCount";

	/**
	 * Converts tile coordinates to 16.16 fixed point (startX 10 becomes 655360). When not driving
	 * on the left, start and end swap and the direction reverses, so cars always run from mStart
	 * to mEnd along mDirection.
	 */
	public Lane(int startX, int startY, int endX, int endY, int direction,
			Lights[] lightsArray, Game g, boolean driveOnLeft) {
		if (driveOnLeft) {
			mStartX = startX << 16;
			mStartY = startY << 16;
			mEndX = endX << 16;
			mEndY = endY << 16;
			mDirection = direction;
		} else {
			mStartX = endX << 16;
			mStartY = endY << 16;
			mEndX = startX << 16;
			mEndY = startY << 16;
			mDirection = Direction.reverse(direction);
		}
		mLights = lightsArray;
		mGame = g;
	}

	public void update(int ms, ATUpdate u) {
		// Local variables carried from each car to the car behind it.
		Car priorCar = null;
		boolean nextStopExists = false;
		int nextStopXFP = 0;
		boolean nextStopIsDueToRed = false;
		// The current rear position of the car ahead.
		// This is only valid when checking the second and subsequent cars.
		Integer currentCarCurrentRearXFP = null;
		// Remove the cleared cars from the front of the line. Obtain a local 
		// reference to the first car once all cleared cars are removed.
		Car currentCar = mFirst;
		// mFirst is the front car and mPreviousCar links to the car behind it. Cars whose rear is
		// past the lane end are scored, released from their intersection and returned to the pool,
		// all before anything moves.
		while (currentCar != null && currentCar.rearPast(mEndX, mDirection)) {
			mGame.mScore.carCleared(mEndX, mEndY);
			if (null != currentCar.mEnteredIntersection) {
				currentCar.mEnteredIntersection.carLeft(currentCar);
				currentCar.mEnteredIntersection = null;
			}

			Car clearedCar = currentCar;
			// The head must advance before returnCar so the lane never points at a pooled car.
			mFirst = currentCar = currentCar.mPreviousCar;
			mGame.returnCar(clearedCar);
		}
		// Progress through the line up of cars.
		while (currentCar != null) {
			// Move the stop inherited from the car ahead back by this car's
			// length plus spacing.
			if (null != priorCar) {
				// 131072 is 2 << 16, so the gap is the type's inset plus two fixed-point units.
				int spacingFP = TextureSets.CAR_X_INSET_FP_BY_TYPE[
						currentCar.mType] + 131072;
				// Subtracting by the direction sign moves the stop backwards against travel,
				// whichever way the lane runs.
				nextStopXFP -= currentCar.mXDirectionSign * spacingFP;
			}
			// Same spacing for the rear position of the car ahead.
			if (null != currentCarCurrentRearXFP) {
				int spacingFP = TextureSets.CAR_X_INSET_FP_BY_TYPE[
						currentCar.mType] + 131072;
				currentCarCurrentRearXFP = currentCarCurrentRearXFP.intValue()
						- currentCar.mXDirectionSign * spacingFP;
			}

			/*
			 * Determine if the car needs to stop and where. Only stop if:
			 * 
			 * 1. There is another car ahead, or
			 * 2. Any traffic lights for the direction of travel are not clear
			 */
			int currentFrontXFP = currentCar
					.getPositionByCornerXFP(mDirection);
			for (int ii = 0; ii < mLights.length; ++ii) {
				Lights l = mLights[ii];

				// Skip the traffic light, unless it is not clear, in which 
				// case handle cars stopping.
				if (l.isClear(mDirection)) {
					continue;
				}
				// Ignore the light if the car's front has past the entrance
				int lightEntrance = 
						l.getEntrance(Direction.reverse(mDirection));
				// Pulls the stop line back by half of (inset + 1 unit), given 65536 = 1 << 16. The
				// multiply by the sign comes before the divide, so odd values round toward zero in
				// either direction.
				lightEntrance -= (TextureSets.CAR_X_INSET_FP_BY_TYPE[
						currentCar.mType] + 65536)
						* currentCar.mXDirectionSign / 2;
				// A car whose front is already past the line is committed and ignores this light.
				if (Car.xPast(currentFrontXFP, lightEntrance, mDirection)) {
					continue;
				}

				// If stopping because of some other stop anyway and it is
				// not any farther than this stopping line, then skip this
				// stop.
				if (nextStopExists && !Car.xPast(
						nextStopXFP, lightEntrance, mDirection)) {
					continue;
				}

				// isClear can be false on green when the intersection is blocked, so red is
				// recorded separately.
				nextStopIsDueToRed = !l.isGreen(mDirection);

				nextStopXFP = lightEntrance;
				nextStopExists = true;
			}

			// Include info about why the car may be stopped
			currentCar.setIsNextStopDueToRed(nextStopIsDueToRed);

			// Move the car and get its new front position.
			int currentFrontNewXFP = currentCar.move(nextStopExists,
					nextStopXFP, mDirection, ms, currentCarCurrentRearXFP);

			/*
			 * Update occupancy of intersections if leaving or entering one. 
			 * Interpret this car as entering intersections with a front close to
			 * the entrance of the intersection as a hit box.
			 */
			for (int ii = 0; ii < mLights.length; ++ii) {
				Lights l = mLights[ii];

				// Test if leaving an intersection via the exit
				int lightExit = l.getExit(mDirection);
				boolean hasCleared = currentCar.rearPast(lightExit, mDirection);

				// Test if entering an intersection via the entrances.
				int lightEntrance = 
						l.getEntrance(Direction.reverse(mDirection));
				// Create an adjusted intersection boundary so that it is marked
				// as entered before the car touches it.
				lightEntrance -= (TextureSets.CAR_X_INSET_FP_BY_TYPE[
						currentCar.mType] + 65536)
						* currentCar.mXDirectionSign / 2;
				boolean hasEntered = Car.xPast(currentFrontNewXFP, lightEntrance,
						mDirection);

				// Inside means the front has reached the padded entrance and the rear has not yet
				// passed the exit.
				boolean isInsideIntersection = (!hasCleared && hasEntered);
				if (currentCar.mEnteredIntersection == l) {
					if (!isInsideIntersection) { // just left
						currentCar.mEnteredIntersection.carLeft(currentCar);
						currentCar.mEnteredIntersection = null;
					}
				} else if (isInsideIntersection) { // just entered
					// A car occupies at most one intersection, so it leaves the old one before
					// entering the new one. The loop then stops.
					if (null != currentCar.mEnteredIntersection) {
						currentCar.mEnteredIntersection.carLeft(currentCar);
						currentCar.mEnteredIntersection = null;
					}
					l.carEntered(currentCar);
					currentCar.mEnteredIntersection = l;
					// Stop checking irrelevant interesections
					break;
				}
			}
			// This is reported every update, because the light's block counts are rebuilt on each
			// update.
			if (null != currentCar.mEnteredIntersection) {
				currentCar.mEnteredIntersection.carInside(currentCar, 
						currentFrontNewXFP, mDirection);
			}

			// Update the car's animation.
			currentCar.update(ms, u);

			// Make this car the car ahead of the next one in the
			// next iteration.
			int currentRearXFP = currentCar.getPositionByCornerXFP(
					Direction.reverse(mDirection));
			currentCarCurrentRearXFP = currentRearXFP;
			// The next car back inherits this car's rear, plus its full-stop offset, as its stop.
			nextStopXFP = currentRearXFP + currentCar.getFullStopOffsetXFP();
			nextStopExists = true;
			nextStopIsDueToRed = currentCar.isWaitingOnRed();
			priorCar = currentCar;

			// Get the next car behind
			currentCar = currentCar.mPreviousCar;
		}

		// Add a car at the beginning of the lane if it has some cars "on queue"
		// and the rear of the last car has moved past the start
		// x position.
		if (mCarsToGenerate > 0) // cars are on the queue to be added
		{
			boolean readyToGenerate = true;
			// Generates only into an empty lane or once the last car's rear has cleared the start.
			if (null != priorCar) {
				readyToGenerate = priorCar.rearPast(mStartX, mDirection);
			}

			if (readyToGenerate) {
				Car newCar = mGame.getCar();
				
				// Only add a car if one is available for re-use
				if (null != newCar) {
					newCar.start(mStartX, mStartY, mDirection);

					if (null == priorCar) {
						mFirst = newCar;
					} else {
						priorCar.mPreviousCar = newCar;
					}
					mCarsToGenerate--;
				}
			}
		}
	}

	/**
	 * The cars of this lane that are inside an intersection speed into 
	 * vortexes.
	 */
	public void fireVortex() {
		// priorCar stays put when a car is removed, so it always refers to the last car that was
		// kept.
		Car currentCar = mFirst;
		Car priorCar = null;
		while (null != currentCar) {
			if (null == currentCar.mEnteredIntersection) {
				priorCar = currentCar;
				currentCar = currentCar.mPreviousCar;
				continue;
			}
			
			// The vortex is placed at the sprite's centre.
			int spriteWidth = AtlasCommon.I.widthFP[currentCar.mSprite];
			int spriteHeight = AtlasCommon.I.heightFP[currentCar.mSprite];
			int centerX = currentCar.mLeftFP + spriteWidth / 2;
			int centerY = currentCar.mBottomFP + spriteHeight / 2;
			mGame.mVortexes.addVortex(centerX, centerY);
			
			if (null != currentCar.mEnteredIntersection) {
				currentCar.mEnteredIntersection.carLeft(currentCar);
				currentCar.mEnteredIntersection = null;
			}

			// The link behind is read before the car goes back to the pool.
			Car n = currentCar.mPreviousCar;
			
			mGame.returnCar(currentCar);
			
			// Removing the front car moves the head. Otherwise the car ahead is relinked below.
			if (currentCar == mFirst) {
				mFirst = n;
			}
			currentCar = n;
			
			// Unlink the removed car from the car ahead of it.
			if (null != priorCar) {
				priorCar.mPreviousCar = n;
			}
		}
	}

	public void generateCar() {
		mCarsToGenerate++;
	}

	public void saveState(String prefix, Bundle bundle) {
		bundle.putInt(
				prefix + CARS_TO_GENERATE_BUNDLE_KEY, mCarsToGenerate);

		// Counts first so both arrays can be sized exactly.
		int carCount = 0;
		Car currentCar = mFirst;
		while (null != currentCar) {
			carCount++;
			currentCar = currentCar.mPreviousCar;
		}

		bundle.putInt(prefix + CAR_COUNT_BUNDLE_KEY, carCount);

		Bundlee[] cars = new Bundlee[carCount];
		int[] entered = new int[carCount];
		carCount = 0;

		currentCar = mFirst;
		while (null != currentCar) {
			cars[carCount] = currentCar;
			// -1 marks a car outside every intersection. Restore depends on the same front-to-back
			// order and on mLights keeping its order.
			entered[carCount] = getIntersectionIndex(
					currentCar.mEnteredIntersection);
			carCount++;
			currentCar = currentCar.mPreviousCar;
		}

		Bundler.saveBundleables(prefix, bundle, cars);
		Bundler.saveInts(prefix, bundle, entered);
	}

	/**
	 * Determine the index of the intersection. This relies on the intersection 
	 * not moving between index recalling.
	 * @param intersection
	 * @return The index of the intersection contained within the mLights field
	 * of this object, or -1 if it is not contained.
	 */
	private int getIntersectionIndex(Lights intersection) {
		for (int ii = 0; ii < mLights.length; ++ii) {
			Lights inter = mLights[ii];
			if (intersection == inter) {
				return ii;
			}
		}

		return -1;
	}

	public void restoreState(String prefix, Bundle bundle) {
		// Nothing to restore without a saved state.
		if (null == bundle) {
			return;
		}

		mCarsToGenerate = bundle.getInt(
				prefix + CARS_TO_GENERATE_BUNDLE_KEY, mCarsToGenerate);

		// A missing count restores an empty lane.
		int carCount = bundle.getInt(prefix + CAR_COUNT_BUNDLE_KEY, 0);

		Bundler restorer = new Bundler(prefix, bundle);

		Car car;
		Bundlee[] cars = new Bundlee[carCount];
		for (int ii = 0; ii < carCount; ++ii) {
			car = mGame.getCar();
			cars[ii] = car;
			// The ints are read back in the order saveState wrote them, one for each car.
			int entered = restorer.nextInt();
			if (-1 != entered) {
				car.mEnteredIntersection = mLights[entered];
			}
			if (ii == 0) {
				mFirst = car;
			} else {
				((Car) cars[ii - 1]).mPreviousCar = car;
			}
		}

		// Car fields are restored only after all cars are pooled and linked.
		restorer.restoreBundleables(cars);
	}
	
	public void draw(ATUpdate u, OversizedArray<Car> carsToDraw) {
		// For directions 0 and 2 cars are drawn front to back. For the others they are buffered
		// and drawn back to front, which changes which car overlaps which.
		boolean drawFirstAsFirstDrawn = (
				(mDirection == 0) || 
				(mDirection == 2));
		// The shared buffer is reused for each lane without allocating.
		carsToDraw.softClear();
	
		Car current = mFirst;
		for (; current != null; current = current.mPreviousCar) {
			if (drawFirstAsFirstDrawn) {
				current.draw(u);
			} else {
				carsToDraw.add(current);
			}
		}
		
		for (int i = carsToDraw.mUsed - 1; i >= 0; --i) {
			carsToDraw.mArray[i].draw(u);
		}
	}
}
