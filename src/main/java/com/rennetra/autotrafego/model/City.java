/*
 * Describes a playable city in one of two modes. Subclasses supply its lights, lanes, atlas,
 * drawing, spawn rate, rating thresholds and time limit. This base turns the mode and index into
 * names, the complaints text and points per second, and getRating maps a score through the
 * subclass thresholds onto THRESHOLD_NAMES.
 */
package com.rennetra.autotrafego.model;

import com.rennetra.autotrafego.R;
import com.rennetra.autotrafego.graphics.ATUpdate;
import com.rennetra.autotrafego.media.Sounds;

import name.belvilia.andutil.graphics.textures.Atlas;

public abstract class City {
	public final static int THRESHOLDS = 3;
	public final static int CLASSIC_MODE = 0;
	public final static int SURVIVAL_MODE = 1;
	public final static int MODES = 2;
	public final static int MAX_COMPLAINTS = 5;
	
	/**
	 * Ordered from lowest to highest. getRating indexes it by how many thresholds a score meets,
	 * so it needs one more entry than a city's threshold array.
	 */
	public final static int[] THRESHOLD_NAMES = new int[] {
		R.drawable.image_stamp_fail,
		R.drawable.image_stamp_pass,
		R.drawable.image_stamp_good,
		R.drawable.image_stamp_excellent
	};
	// AutoTrafego's cities; the Halloween edition replaces them before its startup.
	public static City[] CITIES = { new City1(CLASSIC_MODE, 0), new City1(SURVIVAL_MODE, 1) };
	private final static int TOUCH_INDICATOR_X_OFFSET = -196608;
	private final static int TOUCH_INDICATOR_Y_OFFSET = -2359296;
	private static final char[] CLASSIC_COMPLAINTS_CHARS = "COMPLAINTS".toCharArray();
	private static final char[] SURVIVAL_COMPLAINTS_CHARS = "COMPLAINTS\n".toCharArray();
		
	public int getTouchIndicatorXOffset() {
		return TOUCH_INDICATOR_X_OFFSET; 
	}
	
	public int getTouchIndicatorYOffset() {
		return TOUCH_INDICATOR_Y_OFFSET;
	}
	
	// x and y offsets for the entrances and exits of the lights
	private final static int[] LIGHT_ENTRANCE_EXIT_OFFSETS = {
		917504, 2883584,
		2031616, 3866624,
		1769472, 3866624,
		1048576, 3014656
	};
	
	public int[] getLightEntranceExitOffsets() {
		return LIGHT_ENTRANCE_EXIT_OFFSETS;
	}
	
	public int getLightsGlowOffsetXFP() {
		return 0;
	}
	
	public int getLightsGlowOffsetYFP() {
		return 0;
	}
	
	public abstract Lights[] makeLights(Game game, boolean driveOnLeft);
	public abstract Lane[] makeLanes(Game game, Lights[] lights, boolean driveOnLeft);
	public abstract int getIntersectionCount();
	public abstract void update(int timeDeltaMS, Sounds sounds);
	public abstract Atlas getAtlasTexture();
	public abstract void drawBackground(ATUpdate update);
	public abstract void drawForeground(ATUpdate update);
	public abstract int getCarsPerSecondNumerator();
	public abstract int getCarsPerSecondDenominator();
	public abstract int[] getRatingThreshold();
	public abstract Integer getTimeMinutes();
	private int mIndex;
	public int mMode;
	private int mNumber;
	public abstract int getThumbnail();
	
	protected City(int number, int mode, int index) {
		mNumber = number;
		mMode = mode;
		mIndex = index;
	}
	
	/**
	 * Get the index of the difficulty,
	 * ranging from 0 to the maximum number of difficulties
	 */
	public int getDifficultyIndex() {
		// Integer division pairs indices: with two modes, indices 0 and 1 both give 0, and indices
		// 2 and 3 both give 1.
		return mIndex / MODES;
	}
	
	/**
	 * Get the index of the location,
	 * ranging from 0 to the maximum number of locations
	 */
	public int getLocationIndex() {
		// Uses the same division as getDifficultyIndex, so both return the same value for any
		// index.
		return mIndex / MODES;
	}
	
	public char[] getComplaintsChars() {
		// The survival text carries a trailing newline that the classic text lacks.
		return mMode == CLASSIC_MODE ? CLASSIC_COMPLAINTS_CHARS : SURVIVAL_COMPLAINTS_CHARS; 
	}
	
	public int getNumber() {
		return mNumber;
	}

	public int getIndex() {
		return mIndex;
	}
	
	/**
	 * Get the mode index of the city
	 */
	public int getMode() {
		return mMode;
	}
	
	public int getRating(int score) {
		int i = 0;
		
		int[] thresholds = getRatingThreshold();
		// Counts the thresholds the score meets, so the array must be in ascending order. With
		// City1's classic thresholds {1000,1200,1300}, a score of 1250 stops at i = 2 and gives
		// image_stamp_good, while 1300 or more reaches i = 3 and gives image_stamp_excellent.
		while (i < thresholds.length && thresholds[i] <= score)
			i++;
		
		return THRESHOLD_NAMES[i];
	}
	
	public float getCarsPerSecond() {
		// The cast makes this floating-point division, so a rate of 1/2 gives 0.5 rather than 0.
		return (float)getCarsPerSecondNumerator() / getCarsPerSecondDenominator();
	}
	
	public String getName() {
		return "City " + mNumber;
	}
	
	public String getModeName() {
		String modeName;
		
		switch (mMode) {
			case CLASSIC_MODE:
				modeName = "Classic";
				break;
			case SURVIVAL_MODE:
				modeName = "Survival";
				break;
			default:
				throw new IllegalStateException("Invalid mode.");
		}
		
		return modeName;
	}
	
	public int getPointsPerSecond() {
		return mMode == CLASSIC_MODE ? 0 : 4;
	}
}
