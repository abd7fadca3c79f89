/*
 * Assigns every texture a fixed integer slot in one contiguous range that starts at 0. Each
 * multi-frame group pairs a start index with a _COUNT constant, and the next group starts at that
 * start plus the count, so the groups neither overlap nor leave gaps. A texture with no count
 * takes exactly one slot. Inserting, removing or resizing any entry shifts every index after it
 * and changes TOTAL_TEXTURE_COUNT.
 */
package com.rennetra.autotrafego.graphics;

public class Textures {

    /**
     * The first group starts at slot 0 and has 15 frames, so it covers slots 0 to 14 and BUOY
     * starts at 15.
     */
    public static final int BAT = 0;
    public static final int BAT_COUNT = 15;

    public static final int BUOY = BAT + BAT_COUNT;
    public static final int BUOY_COUNT = 30;

    /**
     * Fourteen car-sprite blocks of 4 slots each are chained the same way. TYPE1_BREAKS0 is 15 +
     * 30 = 45, and the last block, TYPE7_BREAKS1, covers 97 to 100.
     */
    public static final int CARSPRITES_TYPE1_BREAKS0 = BUOY + BUOY_COUNT;
    public static final int CARSPRITES_TYPE1_BREAKS0_COUNT = 4;
    public static final int CARSPRITES_TYPE1_BREAKS1 = CARSPRITES_TYPE1_BREAKS0 + CARSPRITES_TYPE1_BREAKS0_COUNT;
    public static final int CARSPRITES_TYPE1_BREAKS1_COUNT = 4;
    public static final int CARSPRITES_TYPE2_BREAKS0 = CARSPRITES_TYPE1_BREAKS1 + CARSPRITES_TYPE1_BREAKS1_COUNT;
    public static final int CARSPRITES_TYPE2_BREAKS0_COUNT = 4;
    public static final int CARSPRITES_TYPE2_BREAKS1 = CARSPRITES_TYPE2_BREAKS0 + CARSPRITES_TYPE2_BREAKS0_COUNT;
    public static final int CARSPRITES_TYPE2_BREAKS1_COUNT = 4;
    public static final int CARSPRITES_TYPE3_BREAKS0 = CARSPRITES_TYPE2_BREAKS1 + CARSPRITES_TYPE2_BREAKS1_COUNT;
    public static final int CARSPRITES_TYPE3_BREAKS0_COUNT = 4;
    public static final int CARSPRITES_TYPE3_BREAKS1 = CARSPRITES_TYPE3_BREAKS0 + CARSPRITES_TYPE3_BREAKS0_COUNT;
    public static final int CARSPRITES_TYPE3_BREAKS1_COUNT = 4;
    public static final int CARSPRITES_TYPE4_BREAKS0 = CARSPRITES_TYPE3_BREAKS1 + CARSPRITES_TYPE3_BREAKS1_COUNT;
    public static final int CARSPRITES_TYPE4_BREAKS0_COUNT = 4;
    public static final int CARSPRITES_TYPE4_BREAKS1 = CARSPRITES_TYPE4_BREAKS0 + CARSPRITES_TYPE4_BREAKS0_COUNT;
    public static final int CARSPRITES_TYPE4_BREAKS1_COUNT = 4;
    public static final int CARSPRITES_TYPE5_BREAKS0 = CARSPRITES_TYPE4_BREAKS1 + CARSPRITES_TYPE4_BREAKS1_COUNT;
    public static final int CARSPRITES_TYPE5_BREAKS0_COUNT = 4;
    public static final int CARSPRITES_TYPE5_BREAKS1 = CARSPRITES_TYPE5_BREAKS0 + CARSPRITES_TYPE5_BREAKS0_COUNT;
    public static final int CARSPRITES_TYPE5_BREAKS1_COUNT = 4;
    public static final int CARSPRITES_TYPE6_BREAKS0 = CARSPRITES_TYPE5_BREAKS1 + CARSPRITES_TYPE5_BREAKS1_COUNT;
    public static final int CARSPRITES_TYPE6_BREAKS0_COUNT = 4;
    public static final int CARSPRITES_TYPE6_BREAKS1 = CARSPRITES_TYPE6_BREAKS0 + CARSPRITES_TYPE6_BREAKS0_COUNT;
    public static final int CARSPRITES_TYPE6_BREAKS1_COUNT = 4;
    public static final int CARSPRITES_TYPE7_BREAKS0 = CARSPRITES_TYPE6_BREAKS1 + CARSPRITES_TYPE6_BREAKS1_COUNT;
    public static final int CARSPRITES_TYPE7_BREAKS0_COUNT = 4;
    public static final int CARSPRITES_TYPE7_BREAKS1 = CARSPRITES_TYPE7_BREAKS0 + CARSPRITES_TYPE7_BREAKS0_COUNT;
    public static final int CARSPRITES_TYPE7_BREAKS1_COUNT = 4;

    /**
     * The CITY entries are single slots in pairs, with each name followed directly by its _Z
     * entry. CITY1 is 101, CITY1_Z is 102, and CITY_HALLOWEEN_Z ends the run at 116.
     */
    public static final int CITY1 = CARSPRITES_TYPE7_BREAKS1 + CARSPRITES_TYPE7_BREAKS1_COUNT;
    public static final int CITY1_Z = CITY1 + 1;
    public static final int CITY2 = CITY1_Z + 1;
    public static final int CITY2_Z = CITY2 + 1;
    public static final int CITY3 = CITY2_Z + 1;
    public static final int CITY3_Z = CITY3 + 1;
    public static final int CITY4 = CITY3_Z + 1;
    public static final int CITY4_Z = CITY4 + 1;
    public static final int CITY5 = CITY4_Z + 1;
    public static final int CITY5_Z = CITY5 + 1;
    public static final int CITY6 = CITY5_Z + 1;
    public static final int CITY6_Z = CITY6 + 1;
    public static final int CITY7 = CITY6_Z + 1;
    public static final int CITY7_Z = CITY7 + 1;
    public static final int CITY_HALLOWEEN = CITY7_Z + 1;
    public static final int CITY_HALLOWEEN_Z = CITY_HALLOWEEN + 1;
    /**
     * A single texture advances the index by one rather than by a count, so FOG is 117 and
     * GLOW_SHEET_COMPLAINT starts at 118.
     */
    public static final int FOG = CITY_HALLOWEEN_Z + 1;
    public static final int GLOW_SHEET_COMPLAINT = FOG + 1;
    public static final int GLOW_SHEET_COMPLAINT_COUNT = 16;
    public static final int GLOW_SHEET_WARNING = GLOW_SHEET_COMPLAINT + GLOW_SHEET_COMPLAINT_COUNT;
    public static final int GLOW_SHEET_WARNING_COUNT = 16;
    public static final int HAND = GLOW_SHEET_WARNING + GLOW_SHEET_WARNING_COUNT;
    public static final int HELO = HAND + 1;
    public static final int HELO_COUNT = 10;
    /**
     * HUD is the largest block, with 96 slots from 161 to 256, so INTERSECTION lands at 257.
     */
    public static final int HUD = HELO + HELO_COUNT;
    public static final int HUD_COUNT = 96;
    public static final int INTERSECTION = HUD + HUD_COUNT;
    public static final int LIGHT_1 = INTERSECTION + 1;
    public static final int LIGHT_2 = LIGHT_1 + 1;
    public static final int NUMBERS_LARGE_YELLOW = LIGHT_2 + 1;
    public static final int NUMBERS_LARGE_YELLOW_COUNT = 16;
    public static final int NUMBERS_SMALL_GREEN = NUMBERS_LARGE_YELLOW + NUMBERS_LARGE_YELLOW_COUNT;
    public static final int NUMBERS_SMALL_GREEN_COUNT = 16;
    public static final int NUMBERS_SMALL_RED = NUMBERS_SMALL_GREEN + NUMBERS_SMALL_GREEN_COUNT;
    public static final int NUMBERS_SMALL_RED_COUNT = 16;
    public static final int OILRIG = NUMBERS_SMALL_RED + NUMBERS_SMALL_RED_COUNT;
    public static final int OILRIG_COUNT = 13;
    public static final int PARTICLE_RAIN = OILRIG + OILRIG_COUNT;
    public static final int PAUSE_DOWN = PARTICLE_RAIN + 1;
    public static final int PAUSE_UP = PAUSE_DOWN + 1;
    public static final int RIVER_BOTTOM = PAUSE_UP + 1;
    public static final int RIVER_BOTTOM_COUNT = 8;
    public static final int RIVER_MIDDLE = RIVER_BOTTOM + RIVER_BOTTOM_COUNT;
    public static final int RIVER_MIDDLE_COUNT = 8;
    public static final int RIVER_TOP = RIVER_MIDDLE + RIVER_MIDDLE_COUNT;
    public static final int RIVER_TOP_COUNT = 8;
    public static final int STROBE = RIVER_TOP + RIVER_TOP_COUNT;
    public static final int STROBE_COUNT = 32;
    public static final int VORTEX = STROBE + STROBE_COUNT;
    public static final int VORTEX_COUNT = 32;
    /**
     * VORTEX_DOWN and VORTEX_UP are separate single slots at 412 and 413, placed after the 32
     * VORTEX frames at 380 to 411.
     */
    public static final int VORTEX_DOWN = VORTEX + VORTEX_COUNT;
    public static final int VORTEX_UP = VORTEX_DOWN + 1;
    public static final int WATERFALL = VORTEX_UP + 1;
    public static final int WATERFALL_COUNT = 30;
    public static final int WATERSTREAM = WATERFALL + WATERFALL_COUNT;
    public static final int WATERSTREAM_COUNT = 30;
    public static final int WHITE = WATERSTREAM + WATERSTREAM_COUNT;
    public static final int WIND_TURBINE = WHITE + 1;
    public static final int WIND_TURBINE_COUNT = 16;

    /**
     * This is one past the last used slot. WIND_TURBINE starts at 475 with 16 frames, giving 491,
     * which is both the number of slots and the exclusive upper bound for every index above.
     */
    public static final int TOTAL_TEXTURE_COUNT = WIND_TURBINE + WIND_TURBINE_COUNT;
}
