package com.rennetra.autotrafego.graphics;

import com.rennetra.autotrafego.R;

import name.belvilia.andutil.graphics.textures.Atlas;

/**
 * City 1's atlas in R.raw.atlas_city1, a 1024 x 1024 image with one pixel to a GL unit: the
 * background CITY1 and the foreground CITY1_Z drawn over the cars, each a whole 320 x 480 screen.
 * AtlasCityGraveyard uses the rest of the same image.
 */
public class AtlasCity1 extends Atlas {

    private static final int[] COORDS = new int[8 * Textures.TOTAL_TEXTURE_COUNT];
    private static final int[] WIDTH_FP = new int[Textures.TOTAL_TEXTURE_COUNT];
    private static final int[] HEIGHT_FP = new int[Textures.TOTAL_TEXTURE_COUNT];

    static {
        entry(COORDS, WIDTH_FP, HEIGHT_FP, Textures.CITY1, 0, 0, 320, 480);
        entry(COORDS, WIDTH_FP, HEIGHT_FP, Textures.CITY1_Z, 320, 0, 320, 480);
    }

    /**
     * Declared after the layout is filled, as static fields are set in order.
     */
    public static final AtlasCity1 I = new AtlasCity1();

    private AtlasCity1() {
        super(R.raw.atlas_city1, COORDS, WIDTH_FP, HEIGHT_FP, null, null);
    }

    /**
     * Lays out entry texture over the pixels x to x + width and y (from the image's top) to y +
     * height of a 1024 x 1024 image drawn one pixel to a unit: 64 in texture coordinates.
     */
    static void entry(int[] coords, int[] widthFP, int[] heightFP, int texture, int x, int y,
            int width, int height) {
        int c = texture * 8;
        coords[c] = coords[c + 2] = x * 64;
        coords[c + 4] = coords[c + 6] = (x + width) * 64;
        coords[c + 1] = coords[c + 5] = y * 64;
        coords[c + 3] = coords[c + 7] = (y + height) * 64;
        widthFP[texture] = width << 16;
        heightFP[texture] = height << 16;
    }
}
