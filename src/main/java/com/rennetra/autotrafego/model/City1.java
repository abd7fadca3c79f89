/*
 * Defines the first city: one intersection whose single set of lights serves four lanes, one car
 * per second, a one-minute limit in classic mode and none in survival mode, and a water-stream
 * animation drawn over the foreground.
 */
package com.rennetra.autotrafego.model;

import com.rennetra.autotrafego.R;
import com.rennetra.autotrafego.graphics.ATUpdate;
import com.rennetra.autotrafego.graphics.AtlasCity1;
import com.rennetra.autotrafego.graphics.AtlasCommon;
import com.rennetra.autotrafego.graphics.TextureSets;
import com.rennetra.autotrafego.graphics.Textures;
import com.rennetra.autotrafego.media.Sounds;

import name.belvilia.andutil.graphics.textures.Atlas;

public class City1 extends City {
	/**
	 * Row 0 holds the classic thresholds and row 1 the survival ones, matching CLASSIC_MODE and
	 * SURVIVAL_MODE. Each row is ascending with three values, as getRating requires.
	 */
	private final static int[][] RATING_THRESHOLD_BY_MODE = new int[][] {{1000,1200,1300},{1800,2300,3000}};

	public City1(int mode, int index) {
		super(1, mode, index);
	}

	@Override
	public Integer getTimeMinutes() {
		// Returns null in survival mode instead of a minute count.
		return SURVIVAL_MODE == mMode ? null : Integer.valueOf(1);
	}

	@Override
	public Lights[] makeLights(Game game, boolean driveOnLeft) {
		return new Lights[] {
				new Lights(0x7A0000, 0xE00000, game, driveOnLeft)
		};
	}

	@Override
	public Lane[] makeLanes(Game game, Lights[] lights, boolean driveOnLeft) {
		// Each lane receives the same lights array and drive side that were passed in.
		return new Lane[] {
				new Lane(53,330,270,190,3, lights, game, driveOnLeft),
				new Lane(258,180,40,320,2, lights, game, driveOnLeft),
				new Lane(47,190,265,330,0, lights, game, driveOnLeft),
				new Lane(277,319,58,179,1, lights, game, driveOnLeft)
		};
	}

	@Override
	public int getIntersectionCount() {
		return 1;
	}

	@Override
	public int getCarsPerSecondNumerator() {
		return 1;
	}

	@Override
	public int getCarsPerSecondDenominator() {
		return 1;
	}

	@Override
	public int[] getRatingThreshold() {
		return RATING_THRESHOLD_BY_MODE[mMode];
	}

	@Override
	public int getThumbnail() {
		return R.drawable.image_city1;
	}

	@Override
	public void update(int timeDeltaMS, Sounds sounds) {
		// Advances the shared animation that drawForeground reads, so the water frame only changes
		// when update is called.
		TextureSets.WATERSTREAM_ANIMATION.update(timeDeltaMS);
	}

	@Override
	public Atlas getAtlasTexture() {
		return AtlasCity1.I;
	}

	@Override
	public void drawBackground(ATUpdate update) {
		update.mBackground.quad(0, 0, AtlasCity1.I, Textures.CITY1);
	}
	
	@Override
	public void drawForeground(ATUpdate update) {
		update.mForegroundSprites.quad(0, 0, AtlasCity1.I, Textures.CITY1_Z);
		update.mGlows.quad(5177344, 2949120, AtlasCommon.I, TextureSets.WATERSTREAM_ANIMATION.getFrame());
	}
}
