package com.rennetra.autotrafego.model;

import android.os.Bundle;

import com.beartronics.FP;
import com.rennetra.autotrafego.Constants;
import com.rennetra.autotrafego.graphics.ATUpdate;
import com.rennetra.autotrafego.graphics.AtlasCommon;
import com.rennetra.autotrafego.graphics.TextureSets;
import com.rennetra.autotrafego.graphics.Textures;

import name.belvilia.andutil.graphics.textures.Animation;
import name.belvilia.andutil.state.Bundlee;
import name.belvilia.andutil.state.Bundler;

/**
 * A car moving along one lane. Positions and speeds are fixed-point ints handled through FP. Cars
 * sort by mLeftFP alone.
 */
public class Car extends Sprite implements Bundlee, Comparable<Car> {
	private final static String BUNDLE_KEY_PREFIX = Car.class.getName() + ".";
	/**
	 * Added to the speed per millisecond when accelerating and subtracted when braking. From rest
	 * a car reaches MAX_SPEED_FIXED in about 196608 / 131 = 1501 ms.
	 */
	private final static int CAR_ACCELERATION_PER_MS_FIXED = 131;
	/**
	 * Buses need about 196608 / 65 = 3025 ms to reach full speed, and about twice a car's braking
	 * distance at the same speed.
	 */
	private final static int BUS_ACCELERATION_PER_MS_FIXED = 65;
	/**
	 * Indexed by mType, so it needs one entry for each type pickType can draw, 0 to 6.
	 */
	private final static int[] ACCELERATION_PER_MS_FIXED_BY_TYPE = {
		CAR_ACCELERATION_PER_MS_FIXED, 		// Type 0
		CAR_ACCELERATION_PER_MS_FIXED, 		// Type 1
		CAR_ACCELERATION_PER_MS_FIXED, 		// Type 2
		CAR_ACCELERATION_PER_MS_FIXED, 		// Type 3
		CAR_ACCELERATION_PER_MS_FIXED, 		// Type 4
		BUS_ACCELERATION_PER_MS_FIXED, 		// Type 5
		BUS_ACCELERATION_PER_MS_FIXED 		// Type 6
	};
	/**
	 * Cars enter at this speed (see start), and accelerate never goes above it.
	 */
	private final static int MAX_SPEED_FIXED = 196608;
	/**
	 * Speed times milliseconds divided by this gives the x distance. At full speed over 16 ms:
	 * 196608 * 16 / 90 = 34952. The product is an int, so at full speed a delta above about 10922
	 * ms overflows.
	 */
	private final static int SPEED_DENOMINATOR = 90;
	/**
	 * Waits count only while stopped on red after passing the start threshold. The warning fires
	 * past 5500 ms and the complaint past 10500 ms.
	 */
	private final static int TIME_UNTIL_WARNING_MS = 5500;
	private final static int TIME_UNTIL_COMPLAINT_MS = 10500;
	private final static int GLOW_FRAME_DELAY = 50;
	public Car mPreviousCar;
	int mType;

	private final Game mGame;
	private int mDirection;
	public int mXDirectionSign;
	private int mYDirectionSign;
	private int mSpeedFixed;
	private int mBreaks;
	private boolean mIsNextStopDueToRed;
	private Animation mWarningGlow = new Animation(GLOW_FRAME_DELAY, Textures.GLOW_SHEET_WARNING, Textures.GLOW_SHEET_WARNING_COUNT);
	private Animation mComplaintGlow = new Animation(GLOW_FRAME_DELAY, Textures.GLOW_SHEET_COMPLAINT, Textures.GLOW_SHEET_COMPLAINT_COUNT);
	private int mTimeSpentWaitingMS;
	public Lights mEnteredIntersection;
	private int mStartLeftFP;
	private int mStartBottomFP;
	private int mStartThresholdFP;
	private int mNumber;
	private boolean mMadeComplaint;
	private boolean mMadeWarning;

	public Car(int number, Game game) {
		mNumber = number;
		mGame = game;
	}

	private void updateSprite() {
		// mBreaks indexes the last dimension, so it must stay 0 or 1. mType and mDirection must
		// already be set.
		mSprite = TextureSets.CAR_BY_TYPE_DIRECTION_BREAK[mType][mDirection][mBreaks];
	}

	public void startBreaks() {
		mBreaks = Constants.BREAK_ON;
		updateSprite();
	}

	public void stopBreaks() {
		// Releasing the brakes restarts the wait, so a car that moves on loses any warning or
		// complaint progress.
		resetWarningAndComplaint();
		mBreaks = Constants.BREAK_OFF;
		updateSprite();
	}

	public void resetWarningAndComplaint() {
		mTimeSpentWaitingMS = 0;
		mWarningGlow.reset();
		mComplaintGlow.reset();
		mMadeComplaint = false;
		mMadeWarning = false;
	}

	@Override
	public String toString() {
		return "Car #" + mNumber;
	}

	/**
	 * Find out if the back of the car is past a point
	 * @param pointXFP
	 * @param direction
	 * @return true if the rear of the car is past the point
	 */
	public boolean rearPast(int pointXFP, int direction) {
		boolean past;

		// Directions 0 and 3 travel toward +x, so the rear is the left edge. Directions 1 and 2
		// travel toward -x, so the rear is the right edge. The inset moves the edge in to the
		// visible body.
		switch (direction) {
			case 0:
			case 3: {
				// Check that the left side of the car has passed the point
				int visualLeftFP = mLeftFP + TextureSets.CAR_X_INSET_FP_BY_TYPE[mType];
				past = visualLeftFP > pointXFP;
				break;
			}

			case 1:
			case 2: {
				// Check that the right side of the car has passed the point
				int widthFP = AtlasCommon.I.widthFP[mSprite];
				int visualRightFP = mLeftFP + widthFP - TextureSets.CAR_X_INSET_FP_BY_TYPE[mType];
				past = visualRightFP < pointXFP;
				break;
			}

			default:
				throw new IllegalArgumentException("The direction parameter must be a direction.");
		}

		return past;
	}

	/**
	 * Find out if x1 is past x2 when travelling in the given direction
	 * @param x1
	 * @param x2
	 * @param direction
	 * @return true if x1 is past x2
	 */
	public static boolean xPast(int x1, int x2, int direction) {
		boolean past = false;

		// The comparison is strict, so a position equal to the target is not past it. Any other
		// direction throws.
		switch (direction) {
			case 0:
			case 3: {
				past = x1 > x2;
				break;
			}

			case 1:
			case 2: {
				past = x1 < x2;
				break;
			}

			default:
				throw new IllegalArgumentException("The direction parameter must be a direction.");
		}

		return past;
	}

	/**
	 * Position the car when it is first created.
	 * @param xFP
	 * @param yFP
	 * @param direction
	 */
	public void start(int xFP, int yFP, int direction) {
		// Cleared so a reused car works out isPastStart again from its new position.
		mPastStartLastUpdate = false;
		mEnteredIntersection = null;

		// Make the threshold the x at which the car starts
		mStartThresholdFP = xFP; 

		mStartLeftFP = xFP;
		switch (direction) {
			case 0:
			case 3: {
				// Make the start x at which the car enters the game board.
				// This should be just before the threshold.
				// We make it one width more than the threshold (leftFP - width),
				// so the whole car can be rendered without popping in. 
				int widthFP = AtlasCommon.I.widthFP[mSprite];
				mStartLeftFP -= widthFP;
				break;
			}
		}
		mLeftFP = mStartLeftFP;

		// Directions 0 and 2 move toward +y, so the car starts one sprite height below yFP.
		// Directions 1 and 3 start with the bottom on yFP.
		mStartBottomFP = yFP;
		switch (direction) {
			case 0:
			case 2: {
				int heightFP = AtlasCommon.I.heightFP[mSprite];
				mStartBottomFP = yFP - heightFP;
				break;
			}
		}
		mBottomFP = mStartBottomFP;

		// These signs must agree with the direction cases in rearPast, xPast and
		// getPositionByCornerXFP: 0 and 3 toward +x, 0 and 2 toward +y.
		if (2 != direction && 1 != direction)
			mXDirectionSign = 1;
		else
			mXDirectionSign = -1;

		if (2 == direction || 0 == direction)
			mYDirectionSign = 1;
		else
			mYDirectionSign = -1;

		mDirection = direction;
		// move lowers this only when a stop is ahead.
		mSpeedFixed = MAX_SPEED_FIXED;
		updateSprite();
	}

	/**
	 * Set the car by the corner x.
	 * 
	 * @param pointXFP
	 * @param direction
	 */
	public void setPositionByCorner(int pointXFP, int direction) {
		// This is the inverse of getPositionByCornerXFP. It places mLeftFP so the front lands on
		// pointXFP, then works out y from x.
		int newLeftFP = pointXFP;

		switch (direction) {
			case 0:
			case 3: {
				newLeftFP += TextureSets.CAR_X_INSET_FP_BY_TYPE[mType];
				int widthFP = AtlasCommon.I.widthFP[mSprite];
				newLeftFP -= widthFP;
				break;
			}

			default:
				newLeftFP -= TextureSets.CAR_X_INSET_FP_BY_TYPE[mType];
		}

		mLeftFP = newLeftFP;

		// Move car relative to the original distance traveled in the x-axis
		// (the car moves 2 units in y for every 3 units in x).
		int travelXFP = Math.abs(mLeftFP - mStartLeftFP);
		// y follows x on a 3:2 slope, truncating: 300 units of x travel give 200 of y. Both are
		// measured from the start position, so rounding does not build up from frame to frame.
		int travelYFP = travelXFP * 2 / 3;
		mBottomFP = mStartBottomFP + mYDirectionSign * travelYFP;
	}

	private boolean mPastStartLastUpdate;

	public boolean isPastStart() {
		boolean isPast;
		// Latches: once the rear has passed the threshold this stays true until start runs again.
		if (mPastStartLastUpdate) {
			isPast = true;
		} else if (rearPast(mStartThresholdFP, mDirection)) {
			mPastStartLastUpdate = true;
			isPast = true;
		} else {
			isPast = false;
		}
		return isPast;
	}

	public void update(int timeDeltaMS, ATUpdate update) {
		// The timer stops once the complaint is made, so each wait on red gives at most one
		// warning and one complaint. The glows keep animating.
		if (isWaitingOnRed() && isPastStart()) {
			if (!mMadeComplaint)
				mTimeSpentWaitingMS += timeDeltaMS;
			if (mTimeSpentWaitingMS > TIME_UNTIL_COMPLAINT_MS) {
				if (!mMadeComplaint) {
					mGame.mSounds.soundHornAngry();
					mGame.mScore.complaint(mLeftFP, mBottomFP);
					mMadeComplaint = true;
				}
				mComplaintGlow.update(timeDeltaMS);
			} else if (mTimeSpentWaitingMS > TIME_UNTIL_WARNING_MS) {
				if (!mMadeWarning) {
					mGame.mSounds.soundHornWarning();
					mMadeWarning = true;
				}
				mWarningGlow.update(timeDeltaMS);
			}
		}
	}
	
	private void showGlow(ATUpdate update, int glowFrame) {
		// Centres the glow on the car. A glow 20 units wider than the sprite is drawn 10 units
		// further left.
		int width = AtlasCommon.I.widthFP[mSprite];
		int height = AtlasCommon.I.heightFP[mSprite];
		int glowWidth = AtlasCommon.I.widthFP[glowFrame];
		int glowHeight = AtlasCommon.I.heightFP[glowFrame];
		int centerXOffset = (glowWidth - width) / 2;
		int centerYOffset = (glowHeight - height) / 2;
		int centeredLeft = mLeftFP - centerXOffset;
		int centeredBottom = mBottomFP - centerYOffset;

		update.mGlows.quad(centeredLeft, centeredBottom, AtlasCommon.I, glowFrame);
	}

	/**
	 * Get the current x position of the front of the car.
	 * @param direction
	 * @return the front x position
	 */
	public int getPositionByCornerXFP(int direction) {
		// Get the visible front value. In some
		// directions, this will be more than the mLeftFP.
		int width = AtlasCommon.I.widthFP[mSprite];
		int positionXFP;

		// The front is the right edge less the inset for directions 0 and 3, and the left edge
		// plus the inset for 1 and 2. This must match setPositionByCorner.
		switch (direction) {
			case 0:
				positionXFP = mLeftFP + width - TextureSets.CAR_X_INSET_FP_BY_TYPE[mType];
				break;
			case 1:
				positionXFP = mLeftFP + TextureSets.CAR_X_INSET_FP_BY_TYPE[mType];
				break;
			case 2:
				positionXFP = mLeftFP + TextureSets.CAR_X_INSET_FP_BY_TYPE[mType];
				break;
			case 3:
				positionXFP = mLeftFP + width - TextureSets.CAR_X_INSET_FP_BY_TYPE[mType];
				break;
			default:
				throw new IllegalArgumentException("The direction parameter must be a direction.");
		}

		return positionXFP;
	}

	/**
	 * Get the amount that the car should move forward,
	 * in its own coordinates, if it immediately stops.
	 * This offset should be placed aligned with the
	 * stop line.
	 * @return the FP offset in pixels
	 */
	public int getFullStopOffsetXFP() {
		// Find how long it will take the car to stop
		// by dividing speed / deceleration.
		// Assume that the car decelerates in a linear fashion.
		int stopTimeFP = FP.Div(mSpeedFixed, ACCELERATION_PER_MS_FIXED_BY_TYPE[mType]);

		// Find the distance traveled.
		int stopDistanceFP = FP.Mul(mSpeedFixed / 2, stopTimeFP);

		// Divide by SPEED_DENOMINATOR to convert to the x offset.
		int xOffsetFP = mXDirectionSign * stopDistanceFP / SPEED_DENOMINATOR;

		// This is the same braking distance that move tests against. Here it is signed by
		// mXDirectionSign, so it can be added to an x position.
		return xOffsetFP;
	}

	/**
	 * Move the car at a constant speed
	 * @param timeDeltaMS
	 * @return the new front x position
	 */
	public int applySpeed(int startXFP,
			int speedFP,
			boolean isStopAhead,
			int stopXFP, 
			int direction,
			int timeDeltaMS,
			Integer nextCarCurrentRearXFP) {

		int xOffset = mXDirectionSign * speedFP * timeDeltaMS / SPEED_DENOMINATOR;
		int movedToXFP = startXFP + xOffset;

		// If the car has passed the stop position,
		// set the speed to 0
		// and move it back to the stopping position.
		// Otherwise don't let it pass the rear of the next car.
		if (isStopAhead && xPast(movedToXFP, stopXFP, direction)) {
			// An overshoot of the stop line is pulled back and the speed set to zero. The stop
			// check wins over the next-car check, and the next-car clamp moves the position but
			// keeps the speed.
			mSpeedFixed = 0;
			movedToXFP = stopXFP;
		} else if (null != nextCarCurrentRearXFP && xPast(movedToXFP, nextCarCurrentRearXFP, direction)) {
			movedToXFP = nextCarCurrentRearXFP;
		}

		setPositionByCorner(movedToXFP, direction);
		return movedToXFP;
	}

	/**
	 * Move the car at varying speed
	 * @param timeDeltaMS
	 * @return the new front x position
	 */
	public int applySpeed(
			int startXFP,
			int startSpeedFP,
			int endSpeedFP,
			boolean isStopAhead,
			int stopXFP, 
			int direction,
			int timeDeltaMS,
			Integer nextCarCurrentRearXFP) {

		// Assume the speed changes linearly and use the average speed.
		int averageSpeedFP = (startSpeedFP + endSpeedFP) / 2;

		// For steady acceleration the average speed gives the exact distance. From 0 to 196608
		// over 10 ms the car moves 98304 * 10 / 90 = 10922.
		return applySpeed(startXFP, averageSpeedFP, isStopAhead, stopXFP,
				direction, timeDeltaMS, nextCarCurrentRearXFP);
	}

	/**
	 * Move the car using the breaks.
	 * @param timeDeltaMS
	 * @return the new front x position
	 */
	public int applyBreaks(int startXFP,
			boolean isStopAhead,
			int stopXFP, 
			int direction,
			int timeDeltaMS,
			Integer nextCarCurrentRearXFP) {

		// Captured before braking so the distance uses the average of the old and new speeds.
		int initialSpeedFP = mSpeedFixed;
		// The brake sprite shows even for a zero delta.
		startBreaks();

		if (timeDeltaMS != 0) {
			mSpeedFixed -= ACCELERATION_PER_MS_FIXED_BY_TYPE[mType] * timeDeltaMS;

			// Floored at zero so a long delta cannot turn into backward motion.
			if (mSpeedFixed < 0)
				mSpeedFixed = 0;

			startXFP = applySpeed(
					startXFP,
					initialSpeedFP,
					mSpeedFixed,
					isStopAhead,
					stopXFP,
					direction,
					timeDeltaMS,
					nextCarCurrentRearXFP);
		}

		return startXFP;
	}

	/**
	 * Accelerate the car, up to the maximum speed.
	 * @param timeDeltaMS
	 */
	public void accelerate(int timeDeltaMS) {
		// Capped at MAX_SPEED_FIXED: a car at 150000 given 1000 ms stops at the cap instead of
		// reaching 281000.
		mSpeedFixed += ACCELERATION_PER_MS_FIXED_BY_TYPE[mType] * timeDeltaMS;

		if (mSpeedFixed > MAX_SPEED_FIXED)
			mSpeedFixed = MAX_SPEED_FIXED;
	}

	/**
	 * Move the car for the time delta, accelerating, cruising or breaking
	 * depending on the stop ahead.
	 * @param direction
	 * @param timeDeltaMS
	 * @return the new front x position
	 */
	public int move(boolean isStopAhead, int stopXFP, int direction, int timeDeltaMS, Integer nextCarCurrentRearXFP) {
		int startFrontXFP;

		startFrontXFP = getPositionByCornerXFP(direction);

		// A zero delta leaves speed, brakes and position alone and returns the current front.
		if (timeDeltaMS == 0) {
		} else {
			int initialSpeedFP = mSpeedFixed;

			if (!isStopAhead) {
				// Accelerate or continue at the current speed,
				// without passing the car in front.
				stopBreaks();
				accelerate(timeDeltaMS);

				startFrontXFP = applySpeed(
						startFrontXFP,
						initialSpeedFP,
						mSpeedFixed,
						isStopAhead,
						stopXFP,
						direction,
						timeDeltaMS,
						nextCarCurrentRearXFP);
			} else if (startFrontXFP == stopXFP) {
				// The car is already on the stop line, so only the brake sprite changes. Speed and
				// position stay.
				startBreaks();
			} else {
				// Find how far before the stop position that the car should apply the breaks.
				// It should be the distance that the car can travel using the breaks.

				// See how far away the stopping point is
				int xDistanceToStopFP = Math.abs(stopXFP - startFrontXFP);

				// Find how long it will take to break from the current speed.
				// Assume linear acceleration.
				int stopTimeFP = FP.Div(mSpeedFixed, ACCELERATION_PER_MS_FIXED_BY_TYPE[mType]);

				// Figure out the distance covered while
				// braking from the current speed to 0.
				int stopDistanceFP = FP.Mul(mSpeedFixed / 2, stopTimeFP);

				// Figure out how far before the stop position that the car should start breaking
				int xDistanceForBreakingFP = stopDistanceFP / SPEED_DENOMINATOR;

				// If the car is at or past where it should start applying the breaks,
				// apply the breaks.
				if (xDistanceToStopFP <= xDistanceForBreakingFP) {

					// The car is within braking distance, so it brakes for the whole delta.
					// applySpeed clamps it at the stop line.
					startFrontXFP = applyBreaks(
							startFrontXFP,
							isStopAhead,
							stopXFP,
							direction,
							timeDeltaMS,
							nextCarCurrentRearXFP);

				} else {
					// The car is not close enough to the stop position to apply the breaks.
					// Accelerate if possible, and cruise.

					stopBreaks();

					// Figure out how much further than the break application position that the car is.
					int extraXDistanceFP = xDistanceToStopFP - xDistanceForBreakingFP;

					// If the car is already going at cruise speed, just continue forward at the speed.
					if (MAX_SPEED_FIXED == initialSpeedFP) {
						// Find how much time it will take the car to go the extra distance
						// and convert to milliseconds.
						int totalCruiseTimeFP = FP.Div(extraXDistanceFP * SPEED_DENOMINATOR, initialSpeedFP);
						// Rounded up. If the cruise time reaches the delta, the whole delta is
						// spent cruising. Otherwise the car cruises to the brake point and brakes
						// for the rest.
						int totalCruiseTime = FP.toIntRoundUp(totalCruiseTimeFP);

						if (totalCruiseTime >= timeDeltaMS) {
							// the car continues forward at the speed
							totalCruiseTime = timeDeltaMS;
							startFrontXFP = applySpeed(
									startFrontXFP,
									initialSpeedFP,
									isStopAhead,
									stopXFP,
									direction,
									totalCruiseTime,
									nextCarCurrentRearXFP);
						} else {
							// the car continues forward at the speed up to the break position
							startFrontXFP = applySpeed(
									startFrontXFP,
									initialSpeedFP,
									isStopAhead,
									stopXFP,
									direction,
									totalCruiseTime,
									nextCarCurrentRearXFP);

							// Positive here, since totalCruiseTime is below timeDeltaMS.
							int remainingTime = timeDeltaMS - totalCruiseTime;

							// the car applies the breaks starting at the break position.
							startFrontXFP = applyBreaks(
									startFrontXFP,
									isStopAhead,
									stopXFP,
									direction,
									remainingTime,
									nextCarCurrentRearXFP); 
						}
					} else {
						// Figure out the distance over which the vehicle can still accelerate.
						int extraAccelDistanceFP = (32768 + extraXDistanceFP) / 2;

						// extraXDistanceFP is at least 1 on this branch, so this holds for any
						// distance that fits in an int.
						if (extraAccelDistanceFP > 0) {
							// How fast can the car get before it has to start applying the breaks?
							// Use the formula:
							// v^2 = initialSpeed^2 + 2*acceleration*distance
							int accelerateToSpeedFixed = FP.Sqrt(
									FP.Mul(
											ACCELERATION_PER_MS_FIXED_BY_TYPE[mType],
											extraAccelDistanceFP * SPEED_DENOMINATOR) * 2
									+ FP.Mul(mSpeedFixed, mSpeedFixed));

							// Capped so the time worked out below matches what accelerate can
							// actually reach.
							if (accelerateToSpeedFixed > MAX_SPEED_FIXED)
								accelerateToSpeedFixed = MAX_SPEED_FIXED;

							// How long will it take to accelerate the car from its current speed
							// to that speed?
							int totalAcceleratingTimeFP = FP.Div(
									accelerateToSpeedFixed - initialSpeedFP,
									ACCELERATION_PER_MS_FIXED_BY_TYPE[mType]);
							// Rounded up to whole milliseconds. A target equal to the current
							// speed gives zero.
							int totalAcceleratingTime = FP.toIntRoundUp(totalAcceleratingTimeFP);

							int currentAcceleratingTime;
							// The car never accelerates for longer than the delta.
							if (totalAcceleratingTime > timeDeltaMS) {
								// The car keeps accelerating for the whole time delta.
								currentAcceleratingTime = timeDeltaMS;
							} else {
								// The car finishes accelerating within the time delta.
								currentAcceleratingTime = totalAcceleratingTime;
							}

							// The speed is raised first so applySpeed averages the old and new
							// speeds.
							accelerate(currentAcceleratingTime);

							// The position must move before any recursion, because move reads the
							// front from mLeftFP.
							int accelerationFinished = applySpeed(
									startFrontXFP,
									initialSpeedFP,
									mSpeedFixed,
									isStopAhead,
									stopXFP,
									direction,
									currentAcceleratingTime,
									nextCarCurrentRearXFP);

							int remainingTime = timeDeltaMS - currentAcceleratingTime;

							// Zero accelerating time means no speed can be gained before the brake
							// point, so the rest of the delta goes to braking. Otherwise move
							// recurses with the leftover time from the new position and speed.
							if (remainingTime <= 0) {
								// We are done with the time delta.
								startFrontXFP = accelerationFinished;
							} else if (currentAcceleratingTime == 0) {
								// The vehicle can't accelerate any more, so apply the breaks.
								startFrontXFP = applyBreaks(
										accelerationFinished,
										isStopAhead,
										stopXFP,
										direction,
										remainingTime,
										nextCarCurrentRearXFP);
							} else {
								// Continue moving it for the remainder of the delta.
								startFrontXFP = move(
										isStopAhead,
										stopXFP,
										direction,
										remainingTime,
										nextCarCurrentRearXFP);
							}
						}
					}
				}
			}
		}

		return startFrontXFP;
	}

	public void pickType() {
		// Seven types, matching ACCELERATION_PER_MS_FIXED_BY_TYPE and the first dimension of
		// CAR_BY_TYPE_DIRECTION_BREAK.
		mType = Constants.RANDOM.nextInt(7);
		updateSprite();
	}

	@Override
	public Bundle toBundle() {
		Bundle state = new Bundle();
		// Values are read back by position, so this order must match restoreState exactly. The
		// red-stop flag, entered intersection, previous car, past-start latch and glow animations
		// are not saved; the latch is worked out again from the start threshold.
		Bundler.saveInts(BUNDLE_KEY_PREFIX, state,
				mTimeSpentWaitingMS,

				mType,
				mDirection,
				mNumber,
				mBreaks,

				mSpeedFixed,
				mLeftFP,
				mBottomFP,

				mSprite,

				mXDirectionSign,
				mYDirectionSign,

				mStartLeftFP,
				mStartBottomFP,
				mStartThresholdFP);
		
		Bundler.saveBools(BUNDLE_KEY_PREFIX, state,
				mMadeComplaint,
				mMadeWarning);

		return state;
	}

	@Override
	public void restoreState(Bundle state) {
		// A null bundle leaves every field as it is.
		if (state != null) {
			Bundler restorer = new Bundler(BUNDLE_KEY_PREFIX, state);
			mTimeSpentWaitingMS = restorer.nextInt();

			mType = restorer.nextInt();
			mDirection = restorer.nextInt();
			mNumber = restorer.nextInt();
			mBreaks = restorer.nextInt();

			mSpeedFixed = restorer.nextInt();
			mLeftFP = restorer.nextInt();
			mBottomFP = restorer.nextInt();

			mSprite = restorer.nextInt();

			mXDirectionSign = restorer.nextInt();
			mYDirectionSign = restorer.nextInt();

			mStartLeftFP = restorer.nextInt();
			mStartBottomFP = restorer.nextInt();
			mStartThresholdFP = restorer.nextInt();
			
			mMadeComplaint = restorer.nextBool();
			mMadeWarning = restorer.nextBool();
		}
	}

	public void draw(ATUpdate update) {
		update.mSprites.quad(mLeftFP, mBottomFP, AtlasCommon.I, mSprite);

		// Glows show only while stopped. The complaint glow takes priority, using the same
		// thresholds as update.
		if (0 == mSpeedFixed) {
			if (mTimeSpentWaitingMS > TIME_UNTIL_COMPLAINT_MS)
				showGlow(update, mComplaintGlow.getFrame());
			else if (mTimeSpentWaitingMS > TIME_UNTIL_WARNING_MS)
				showGlow(update, mWarningGlow.getFrame());
		}
	}

	public void setIsNextStopDueToRed(boolean isNextStopDueToRed) {
		mIsNextStopDueToRed = isNextStopDueToRed;
		
		// Leaving a red stop clears the timer and both horn flags, so a later red starts a fresh
		// wait.
		if (!isNextStopDueToRed)
			resetWarningAndComplaint();
	}

	public boolean isWaitingOnRed() {
		// Stopping behind another car does not count. The next stop must be flagged as a red.
		return mIsNextStopDueToRed && mSpeedFixed == 0;
	}

	@Override
	public int compareTo(Car another) {
		int result;

		// Orders by mLeftFP only, ascending. Cars at the same x compare equal whatever their
		// direction or y.
		int otherLeftFP = another.mLeftFP;
		if (otherLeftFP > mLeftFP)
			result = -1;
		else if (otherLeftFP < mLeftFP)
			result = 1;
		else
			result = 0;

		return result;
    }
}
