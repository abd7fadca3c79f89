/*
 * Defines a City with two traffic lights and six lanes. Its frame update advances the shared left
 * rain, its own fog and bat particle systems, and a Lightning effect. Drawing layers the
 * background picture, then the foreground picture, fog, bat, rain on the glow layer and lightning.
 * The mode picks the rating thresholds and complaint characters, and decides whether play is
 * timed.
 */
package com.rennetra.autotrafego.model;

import com.rennetra.autotrafego.Constants;
import com.rennetra.autotrafego.R;
import com.rennetra.autotrafego.graphics.ATUpdate;
import com.rennetra.autotrafego.graphics.AtlasCityGraveyard;
import com.rennetra.autotrafego.graphics.Textures;
import com.rennetra.autotrafego.media.Sounds;
import com.rennetra.autotrafego.model.particles.ParticleSystem;
import com.rennetra.autotrafego.model.particles.RangeGenerator;
import com.rennetra.autotrafego.model.particles.SpriteParticleRenderer;

import name.belvilia.andutil.graphics.GLRect;
import name.belvilia.andutil.graphics.Range;
import name.belvilia.andutil.graphics.textures.Atlas;

public class GraveyardCity extends City {
	private static final int TOUCH_INDICATOR_X_OFFSET = 720896;
	private static final int TOUCH_INDICATOR_Y_OFFSET = 0;

	/**
	 * The mode value is used directly as the row index, so only modes 0 and 1 have rows.
	 */
	private static final int[][] RATING_THRESHOLDS_BY_MODE = {
		{1300, 1400, 1600},
		{1700, 2200, 3000},
	};
	
	/**
	 * Drops the 16 fractional bits of the atlas's fixed-point sizes to get whole units for the
	 * rectangles below.
	 */
	private static final int FOG_WIDTH = AtlasCityGraveyard.I.widthFP[Textures.FOG] >> 16;
	private static final int BAT_WIDTH = AtlasCityGraveyard.I.widthFP[Textures.BAT] >> 16;
	private static final int BAT_HEIGHT = AtlasCityGraveyard.I.heightFP[Textures.BAT] >> 16;
			

	/**
	 * A single fog particle spawns in a one-unit-wide strip a full fog width left of the screen,
	 * so it enters unseen. Its area reaches one fog width past the right edge. With only a
	 * positive horizontal velocity, no gravity, no friction and no terminal velocity, it crosses
	 * at a steady speed.
	 */
	private static final ParticleSystem FOG =
			new ParticleSystem(1,
				GLRect.fromInt(Constants.OPENGL_X.min - FOG_WIDTH, Constants.OPENGL_Y.min,
						Constants.OPENGL_X.min - FOG_WIDTH + 1, Constants.OPENGL_Y.max), 
				GLRect.fromInt(Constants.OPENGL_X.min - FOG_WIDTH, Constants.OPENGL_Y.min,
						Constants.OPENGL_X.max + FOG_WIDTH, Constants.OPENGL_Y.max),
				new Range.Uniform(1310),
				new Range.Uniform(0))
			.setRenderer(new SpriteParticleRenderer(AtlasCityGraveyard.I, Textures.FOG, false))
			.setGenerator(new RangeGenerator(new Range(1000,10000)))
			.setFrictionEnabled(false)
			.setTerminalVelocityEnabled(false)
			.setGravity(0);

	/**
	 * One bat spawns in a one-unit strip left of the screen, with its bottom between three
	 * quarters of the height minus its own height and just under the top minus its height.
	 * Constant positive x and y velocities move it diagonally, and the end area is padded by the
	 * bat's size on every side.
	 */
	private static final ParticleSystem BAT =
			new ParticleSystem(1,
				GLRect.fromInt(Constants.OPENGL_X.min - BAT_WIDTH, Constants.OPENGL_Y.max * 3/4 - BAT_HEIGHT, 
						Constants.OPENGL_X.min - BAT_WIDTH + 1, Constants.OPENGL_Y.max - BAT_HEIGHT - 1), 
				GLRect.fromInt(Constants.OPENGL_X.min - BAT_WIDTH, Constants.OPENGL_Y.min - BAT_HEIGHT, 
						Constants.OPENGL_X.max + BAT_WIDTH, Constants.OPENGL_Y.max + BAT_HEIGHT),
				new Range.Uniform(3932),
				new Range.Uniform(2621))
			.setRenderer(new SpriteParticleRenderer(AtlasCityGraveyard.I, Textures.BAT, false))
			.setGenerator(new RangeGenerator(new Range(1000,30000)))
			.setFrictionEnabled(false)
			.setTerminalVelocityEnabled(false)
			.setGravity(0);

	private static final char[] CLASSIC_COMPLAINTS_CHARS = "CURSES".toCharArray();
	private static final char[] SURVIVAL_COMPLAINTS_CHARS = "CURSES\n".toCharArray();
	
  	private static final int[] LIGHT_ENTRANCE_EXIT_OFFSETS ={ 
    	917504, 4980736,
    	2031616, 5963776,
    	1769472, 5439488,
    	393216, 4980736,
    	}; 

	public GraveyardCity(int mode, int index) {
		super(8,mode, index);
	}
	@Override
   	public int getDifficultyIndex() { return 2; }
   	@Override
   	public int getLocationIndex() { return 2; }
   	@Override
   	public int getTouchIndicatorXOffset() { return TOUCH_INDICATOR_X_OFFSET; }
   	@Override
   	public int getTouchIndicatorYOffset() { return TOUCH_INDICATOR_Y_OFFSET; }
   	@Override
   	public int[] getLightEntranceExitOffsets() { return LIGHT_ENTRANCE_EXIT_OFFSETS; }
   	@Override
	public int getLightsGlowOffsetXFP() {return 851968;}
   	@Override
	public int getLightsGlowOffsetYFP() {return 1966080;}
	@Override
	public char[] getComplaintsChars() {
		return mMode == CLASSIC_MODE ? CLASSIC_COMPLAINTS_CHARS: SURVIVAL_COMPLAINTS_CHARS;
	}
	@Override
	public int getIntersectionCount(){ return 2;}
	@Override
	public int getCarsPerSecondNumerator() {return 3;}
	@Override
	public int getCarsPerSecondDenominator() {return 2;}
	/**
	 * Returns null in survival mode (no time limit) and two minutes in classic mode.
	 */
	@Override
	public Integer getTimeMinutes() { return SURVIVAL_MODE == mMode ? null : Integer.valueOf(2);}
	@Override
	public Lights[] makeLights(Game game,boolean driveOnLeft) {
        return new Lights[] {
                new Lights( 3211264,  10027008, game, driveOnLeft),
                new Lights( 11075584, 15204352, game, driveOnLeft),
            };
    }

    @Override
    public Lane[] makeLanes(Game game, Lights[] lights, boolean driveOnLeft) {
    	// Relies on makeLights returning the bottom lights at index 0 and the top lights at index
    	// 1. The last two lanes are given both lights, while the others are given one.
    	Lights bottom = lights[0];
    	Lights top = lights[1];
        return new Lane[] {
                new Lane( 189, 138, 1,   258, 2, new Lights[] { bottom }, game, driveOnLeft ),
                new Lane( 0,   277, 205, 146, 3, new Lights[] { bottom }, game, driveOnLeft ),
                new Lane( 307, 217, 102, 349, 2, new Lights[] { top }, game, driveOnLeft ),
                new Lane( 114, 360, 316, 229, 3, new Lights[] { top }, game, driveOnLeft ),
                new Lane( 3,   157, 317, 363, 0, new Lights[] { bottom, top }, game, driveOnLeft ),
                new Lane( 319, 342, 0,   137, 1, new Lights[] { bottom, top }, game, driveOnLeft ),
         };
    }    
    

	@Override
	public String getName() {
		return "Graveyard";
	}
	
	@Override
	public int[] getRatingThreshold() {
		return RATING_THRESHOLDS_BY_MODE[mMode];
	}
	@Override
	public int getThumbnail() {return R.drawable.image_city1;}

	@Override
	public void update(int timeDeltaMS, Sounds sounds) {
		// RAIN_LEFT is a static shared system, so its particles carry over between game instances
		// and any other city that uses it.
		CityParticleSystems.RAIN_LEFT.update(timeDeltaMS);
		FOG.update(timeDeltaMS);
		BAT.update(timeDeltaMS);
		mThunder.update(timeDeltaMS, sounds);
	}
	
	@Override
	public Atlas getAtlasTexture() {return AtlasCityGraveyard.I;}
	
	@Override
	public void drawBackground(ATUpdate swapper) {
			swapper.mBackground.quad(
				0, 0,
				AtlasCityGraveyard.I, Textures.CITY_HALLOWEEN);
	}
	
	private Lightning mThunder = new Lightning(); 
	
	@Override
	public void drawForeground(ATUpdate swapper) {
		swapper.mForegroundSprites.quad(
				0, 0,
				AtlasCityGraveyard.I, Textures.CITY_HALLOWEEN_Z);
		FOG.draw(swapper.mForegroundSprites);
		BAT.draw(swapper.mForegroundSprites);
		// Rain goes to the glow layer, unlike the fog and bat sprites, which draw into the
		// foreground sprite layer.
		CityParticleSystems.RAIN_LEFT.draw(swapper.mGlows);
		mThunder.draw(swapper);
	}
}
