package com.rennetra.autotrafego.graphics;

import com.rennetra.autotrafego.R;

import name.belvilia.andutil.graphics.textures.Atlas;

/**
 * The Graveyard city's atlas, in the parts of R.raw.atlas_city1 that City 1 leaves free: the
 * background CITY_HALLOWEEN and the foreground CITY_HALLOWEEN_Z (each a whole 320 x 480 screen),
 * the FOG that drifts over it and a BAT.
 */
public class AtlasCityGraveyard extends Atlas {

    private static final int[] COORDS = new int[8 * Textures.TOTAL_TEXTURE_COUNT];
    private static final int[] WIDTH_FP = new int[Textures.TOTAL_TEXTURE_COUNT];
    private static final int[] HEIGHT_FP = new int[Textures.TOTAL_TEXTURE_COUNT];

    static {
        AtlasCity1.entry(COORDS, WIDTH_FP, HEIGHT_FP, Textures.CITY_HALLOWEEN, 640, 0, 320, 480);
        AtlasCity1.entry(COORDS, WIDTH_FP, HEIGHT_FP, Textures.CITY_HALLOWEEN_Z, 0, 512, 320, 480);
        AtlasCity1.entry(COORDS, WIDTH_FP, HEIGHT_FP, Textures.FOG, 320, 512, 256, 96);
        AtlasCity1.entry(COORDS, WIDTH_FP, HEIGHT_FP, Textures.BAT, 640, 512, 32, 16);
    }

    public static final AtlasCityGraveyard I = new AtlasCityGraveyard();

    private AtlasCityGraveyard() {
        super(R.raw.atlas_city1, COORDS, WIDTH_FP, HEIGHT_FP, null, null);
    }
}
