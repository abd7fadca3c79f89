package com.rennetra.autotrafego.model;

import android.os.Bundle;

import com.rennetra.autotrafego.Constants;
import com.rennetra.autotrafego.graphics.ATUpdate;
import com.rennetra.autotrafego.graphics.AtlasCommon;
import com.rennetra.autotrafego.graphics.TextureSets;
import com.rennetra.autotrafego.graphics.Textures;

import name.belvilia.andutil.graphics.GLRect;
import name.belvilia.andutil.state.Bundler;

/**
 * Hold the logic and graphics of an intersection.
 */
public class Lights extends Clickable {
	/**
	 * Hold the coordinates at which cars cross this intersection's borders.
	 */
	private static final class Thresholds {
		/**
		 * Fixed-point x positions, one for each corner approach.
		 */
		private int mSWX;
		private int mSEX;
		private int mNWX;
		private int mNEX;
	}
	
	// The graphic texture for this intersection to draw at first.
	private static final int START_TEXTURE = TextureSets.LIGHTS_BY_CLEAR[Constants.CLEAR_SW_NE];
	
	/**
	 * Hold the coordinates at which cars enter the intersection and stop.
	 */
	private Thresholds mEntrances = new Thresholds();
	
	/**
	 * Hold the coordinates at which cars leave the intersection.
	 */
	private Thresholds mExits = new Thresholds();
	
	/**
	 * Which of the two directions groups has green.
	 */
	private int mState = Constants.CLEAR_SW_NE;
	
	public GLRect mVortexClearingArea;
	
	/**
	 * The cars blocking the intersection in the previous update.
	 */
	private BlockStatus mPreviousBlocks = new BlockStatus();
	/**
	 * The cars blocking the intersection in the current update.
	 */
	private BlockStatus mCurrentBlocks = new BlockStatus();
	
	/**
	 * Reference this to get game info.
	 */
	private Game mGame;
	
	/**
	 * Indicator showing the user that the traffic lights can be touched.
	 */
	private TouchIndicator mTouchIndicator;
	
	/**
	 * The graphical center, used for seeing if a car's rear has passed it.
	 */
	private int mCenterX;
	
	/**
	 * The graphical vertical center.
	 */
	private int mCenterY;

	public Lights(int leftFP, int bottomFP, Game game, boolean driveOnLeft) {
		// The touch rectangle is the texture rectangle inset by -15, while the vortex area uses
		// 12.
		super(leftFP, bottomFP, START_TEXTURE,
				GLRect.fromTexLeft(leftFP, bottomFP, AtlasCommon.I,
						START_TEXTURE).inset(-15));
		mVortexClearingArea = GLRect.fromTexLeft(leftFP, bottomFP,
				AtlasCommon.I, START_TEXTURE).inset(12);
		
		mGame = game;
		mTouchIndicator = new TouchIndicator(leftFP, bottomFP, mGame);
		
		mCenterX = AtlasCommon.I.widthFP[START_TEXTURE] / 2
				+ leftFP;
		mCenterY = AtlasCommon.I.heightFP[START_TEXTURE] / 2
				+ bottomFP;
		
		// Driving on the left swaps entrances and exits, matching Lane swapping its ends and
		// reversing direction.
		Thresholds entrances = driveOnLeft ? mEntrances: mExits;
		Thresholds exits = driveOnLeft ? mExits : mEntrances;
		
		// Needs at least 8 offsets, relative to leftFP: 0–3 are entrances and 4–7 are exits.
		int[] offsets = mGame.mCity.getLightEntranceExitOffsets();
	
		entrances.mSWX = leftFP + offsets[0];
		entrances.mSEX = leftFP + offsets[1];
		entrances.mNWX = leftFP + offsets[2];
		entrances.mNEX = leftFP + offsets[3];

		exits.mSWX = leftFP + offsets[4];
		exits.mSEX = leftFP + offsets[5];
		exits.mNWX = leftFP + offsets[6];
		exits.mNEX = leftFP + offsets[7];
	}

	/**
	 * Add a car to the intersection. Nothing needs to be done here.
	 * @param car Car entering the intersection.
	 */
	public void carEntered(Car car) {
		// ignore
	}
	
	/**
	 * Remove a car from the intersection. Nothing needs to be done here.
	 * @param car Car leaving the intersection.
	 */
	public void carLeft(Car car) {
		// ignore
	}

	/**
	 * Retrieve the position of where cars leave the region controlled by an 
	 * intersection in the direction driven.
	 * @param direction
	 * @return The position where cars are no longer controlled.
	 */
	public int getExit(int direction) {
		// Lane asks getExit(d) and getEntrance(reverse(d)). Only 0–3 are accepted, and anything
		// else throws.
		switch (direction) {
		case 0:
			return mExits.mNEX;
		case 1:
			return mExits.mSWX;
		case 2:
			return mExits.mNWX;
		case 3:
			return mExits.mSEX;
		}

		throw new IllegalArgumentException(
				"The direction parameter must be a direction.");
	}
	
	/**
	 * Retrieve the position of where cars enter the region controlled by an 
	 * intersection in the direction driven.
	 * @param direction
	 * @return The position where cars must stop for the lights.
	 */
	public int getEntrance(int direction) {
		switch (direction) {
		case 0:
			return mEntrances.mNEX;
		case 1:
			return mEntrances.mSWX;
		case 2:
			return mEntrances.mNWX;
		case 3:
			return mEntrances.mSEX;
		}

		throw new IllegalArgumentException(
				"The direction parameter must be a direction.");
	}
	
	/**
	 * Retrieve if the traffic lights for the direction specified are green.
	 * @param direction
	 * @return If the traffic lights for the direction specified are green.
	 */
	public boolean isGreen(int direction) {
		boolean isGreen;
		// mState 0 gives green to directions 0 and 1, and mState 1 gives it to 2 and 3.
		switch (direction) {
		case 0:
		case 1:
			isGreen = (mState == Constants.CLEAR_SW_NE);
			break;
		case 2:
		case 3:
			isGreen = (Constants.CLEAR_SE_NW == mState);
			break;
		default:
			throw new IllegalArgumentException(
					"The direction parameter must be a direction.");
		}

		return isGreen;
	}
	
	/**
	 * Retrieve if a car going the direction specified is allowed to proceed 
	 * through the intersection.
	 * @param direction
	 * @return If the traffic lights for the direction specified are green and
	 * the intersection was not blocked for that direction in the last update.
	 */
	public boolean isClear(int direction) {
		boolean isClear;
		switch (direction) {
		case 0:
		case 1:
			// Uses the previous update's blocks, because the current set is still being filled by
			// lanes during this update.
			isClear = (mState == Constants.CLEAR_SW_NE)
							&& mPreviousBlocks.isClear(direction, mGame.mDriveOnLeft);
			break;
		case 2:
		case 3:
			isClear = (Constants.CLEAR_SE_NW == mState)
							&& mPreviousBlocks.isClear(direction, mGame.mDriveOnLeft);
			break;
		default:
			throw new IllegalArgumentException(
					"The direction parameter must be a direction.");
		}

		return isClear;
	}

	@Override
	public void onClickStart() {
		// Toggles at once for feedback. mState only ever takes the values 0 and 1.
		mState = (mState + 1) % Constants.CLEARS;
		mSprite = TextureSets.LIGHTS_BY_CLEAR[mState];
		mGame.mSounds.soundButtonSwitch();
	}
	
	@Override
	public void onClickEnd(boolean isConfirmed) {
		// An unconfirmed click flips back, undoing onClickStart. Only a confirmed click scores.
		if (!isConfirmed) {
			mState = (mState + 1) % Constants.CLEARS;
			mSprite = TextureSets.LIGHTS_BY_CLEAR[mState];
		} else {
			int spriteWidth = AtlasCommon.I.widthFP[mSprite];
			int spriteHeight = AtlasCommon.I.heightFP[mSprite];
			int centerX = mLeftFP + spriteWidth / 2;
			mGame.mScore.lightChanged(centerX, mBottomFP + spriteHeight);
		}
	}

	public void update(int updateMS, ATUpdate u) {
		// Swaps the double buffer instead of allocating, then clears the new current set.
		BlockStatus temp = mPreviousBlocks;
		mPreviousBlocks = mCurrentBlocks;
		mCurrentBlocks = temp;
		mCurrentBlocks.reset();
	}

	public void saveState(String prefix, Bundle bundle) {
		// Save and restore must keep the same order: both block sets, then mState.
		Bundler.saveBundleables(prefix, bundle, 
				mPreviousBlocks, mCurrentBlocks);
		Bundler.saveInts(prefix, bundle, mState);
	}

	public void restoreState(String prefix, Bundle bundle) {
		// Nothing to restore without a saved state.
		if (null == bundle) {
			return;
		}
		
		Bundler restorer = new Bundler(prefix, bundle);

		restorer.restoreBundleables(mPreviousBlocks, mCurrentBlocks);
		
		mState = restorer.nextInt();
		// mState indexes LIGHTS_BY_CLEAR, so it must be 0 or 1.
		mSprite = TextureSets.LIGHTS_BY_CLEAR[mState];
	}

	public void updateIndicators(int updateMS, ATUpdate u) {
		mTouchIndicator.update(updateMS, u);
	}

	public void carInside(Car car, int currentFrontXFP, int direction) {
		// A car whose rear is past the centre counts only at the end position. Otherwise it counts
		// at both the start and the end.
		boolean rearPastCenter = car.rearPast(
				mCenterX, direction);
		if (rearPastCenter) {
			mCurrentBlocks.blocked[direction][BlockStatus.END_POSITION]++;
		} else {
			mCurrentBlocks.blocked[direction][BlockStatus.START_POSITION]++;
			mCurrentBlocks.blocked[direction][BlockStatus.END_POSITION]++;
		}
	}

	/**
	 * Draw the lights' glow and the sprite above them.
	 * @param u The object to use for drawing the lights.
	 */
	public void draw(ATUpdate u) {		
		u.mGlows.quad( 
				mLeftFP + mGame.mCity.getLightsGlowOffsetXFP(),
				mBottomFP + mGame.mCity.getLightsGlowOffsetYFP(),
				AtlasCommon.I, mSprite);
		
		// Offsets are 2 << 16 and 22 << 16 in fixed point.
		u.mSprites.quad(mLeftFP + 131072,
				mBottomFP + 1441792,
				AtlasCommon.I, 
				Textures.INTERSECTION);
	}
	
	public void drawIndicators(ATUpdate u) {
		mTouchIndicator.draw(u);
	}
}
