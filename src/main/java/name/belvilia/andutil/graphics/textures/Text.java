package name.belvilia.andutil.graphics.textures;

import java.util.Arrays;

/**
 * A bitmap font in an atlas: one texture per glyph, all of the first glyph's size, so every char
 * takes mWidthFP across and every line mHeightFP.
 */
public class Text {

    public final Atlas mAtlas;
    public final int mWidthFP;
    public final int mHeightFP;

    /**
     * Texture of each ASCII char, -1 for a char the font has no glyph for.
     */
    private final int[] mTextureByChar = new int[128];

    /**
     * @param chars the chars of the glyphs in texture order from firstTexture
     */
    public Text(Atlas atlas, int firstTexture, String chars) {
        mAtlas = atlas;
        mWidthFP = atlas.widthFP[firstTexture];
        mHeightFP = atlas.heightFP[firstTexture];
        Arrays.fill(mTextureByChar, -1);
        for (int i = 0; i < chars.length(); i++) {
            mTextureByChar[chars.charAt(i)] = firstTexture + i;
        }
    }

    /**
     * @return the glyph's texture, or -1 when the font has none for c
     */
    public int getTexture(char c) {
        return c < mTextureByChar.length ? mTextureByChar[c] : -1;
    }
}
