package com.rennetra.autotrafego.graphics;

import com.rennetra.autotrafego.Constants;

import name.belvilia.andutil.graphics.textures.Animation;

/**
 * Common atlas textures grouped by the state that picks them, indexed as in Constants.
 */
public class TextureSets {

    /**
     * Car sprites by type 0 to 6, direction 0 to 3 and brakes (BREAK_OFF, BREAK_ON). Each type
     * has a run of four directions without brake lights and a run of four with them.
     */
    public static final int[][][] CAR_BY_TYPE_DIRECTION_BREAK = new int[7][4][Constants.BREAKS];

    private static final int[][] CARS_BY_TYPE_BREAK = {
        { Textures.CARSPRITES_TYPE1_BREAKS0, Textures.CARSPRITES_TYPE1_BREAKS1 },
        { Textures.CARSPRITES_TYPE2_BREAKS0, Textures.CARSPRITES_TYPE2_BREAKS1 },
        { Textures.CARSPRITES_TYPE3_BREAKS0, Textures.CARSPRITES_TYPE3_BREAKS1 },
        { Textures.CARSPRITES_TYPE4_BREAKS0, Textures.CARSPRITES_TYPE4_BREAKS1 },
        { Textures.CARSPRITES_TYPE5_BREAKS0, Textures.CARSPRITES_TYPE5_BREAKS1 },
        { Textures.CARSPRITES_TYPE6_BREAKS0, Textures.CARSPRITES_TYPE6_BREAKS1 },
        { Textures.CARSPRITES_TYPE7_BREAKS0, Textures.CARSPRITES_TYPE7_BREAKS1 },
    };

    static {
        for (int type = 0; type < 7; type++) {
            for (int direction = 0; direction < 4; direction++) {
                for (int breaks = 0; breaks < Constants.BREAKS; breaks++) {
                    CAR_BY_TYPE_DIRECTION_BREAK[type][direction][breaks] =
                            CARS_BY_TYPE_BREAK[type][breaks] + direction;
                }
            }
        }
    }

    /**
     * How far in from each side of a car's sprite its body starts, by type: the 17 wide small
     * cars, the 23 wide cars and the 41 wide buses.
     */
    public static final int[] CAR_X_INSET_FP_BY_TYPE = {
        3 << 16, 3 << 16, 4 << 16, 4 << 16, 4 << 16, 6 << 16, 6 << 16
    };

    /**
     * By which directions have green: CLEAR_SW_NE (0 and 1), CLEAR_SE_NW (2 and 3).
     */
    public static final int[] LIGHTS_BY_CLEAR = { Textures.LIGHT_1, Textures.LIGHT_2 };

    /**
     * By PAUSE_OFF (up) and PAUSE_ON (pressed).
     */
    public static final int[] PAUSE_BY_STATE = { Textures.PAUSE_UP, Textures.PAUSE_DOWN };

    /**
     * By VORTEX_UP and VORTEX_DOWN (pressed).
     */
    public static final int[] VORTEXES_BY_STATE = { Textures.VORTEX_UP, Textures.VORTEX_DOWN };

    /**
     * City 1's water stream, looping; shared, so every City 1 game moves it.
     */
    public static final Animation WATERSTREAM_ANIMATION =
            new Animation(50, Textures.WATERSTREAM, Textures.WATERSTREAM_COUNT);
}
