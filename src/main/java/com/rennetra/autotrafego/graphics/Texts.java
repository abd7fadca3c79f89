package com.rennetra.autotrafego.graphics;

import name.belvilia.andutil.graphics.textures.Text;

/**
 * The fonts of the common atlas.
 */
public class Texts {

    /**
     * The HUD font holds printable ASCII, space to DEL.
     */
    private static final String HUD_CHARS = " !\"#$%&'()*+,-./0123456789:;<=>?"
            + "@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~\u007f";

    /**
     * The number fonts' sixteen glyphs.
     */
    private static final String NUMBER_CHARS = "0123456789+-:/.,";

    public static final Text SMALL_WHITE = new Text(AtlasCommon.I, Textures.HUD, HUD_CHARS);
    public static final Text LARGE_YELLOW_NUMBERS =
            new Text(AtlasCommon.I, Textures.NUMBERS_LARGE_YELLOW, NUMBER_CHARS);
    public static final Text SMALL_GREEN_NUMBERS =
            new Text(AtlasCommon.I, Textures.NUMBERS_SMALL_GREEN, NUMBER_CHARS);
    public static final Text SMALL_RED_NUMBERS =
            new Text(AtlasCommon.I, Textures.NUMBERS_SMALL_RED, NUMBER_CHARS);
}
