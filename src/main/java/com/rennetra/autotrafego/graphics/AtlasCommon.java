package com.rennetra.autotrafego.graphics;

import name.belvilia.andutil.graphics.textures.Atlas;

/**
 * The atlas of the sprites every city shares: cars, glows, lights, buttons, fonts. Its entries
 * follow the indices in Textures.
 */
public abstract class AtlasCommon extends Atlas {

    /**
     * The common atlas the game draws with: the regular one, unless an app replaces it before its
     * startup, as the Halloween edition does.
     */
    public static AtlasCommon I = new AtlasCommonRegular();

    protected AtlasCommon(int rawResource, int[] coords, int[] widthFP, int[] heightFP,
            int[] xOffsetFP, int[] yOffsetFP) {
        super(rawResource, coords, widthFP, heightFP, xOffsetFP, yOffsetFP);
    }
}
