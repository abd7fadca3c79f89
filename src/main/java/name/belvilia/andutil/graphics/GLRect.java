package name.belvilia.andutil.graphics;

import name.belvilia.andutil.graphics.textures.Atlas;

/**
 * A rectangle in GL space, in 16.16 fixed point. Its edges are part of it.
 */
public class GLRect {

    public int leftFP;
    public int bottomFP;
    private int mRightFP;
    private int mTopFP;

    private GLRect(int leftFP, int bottomFP, int rightFP, int topFP) {
        this.leftFP = leftFP;
        this.bottomFP = bottomFP;
        mRightFP = rightFP;
        mTopFP = topFP;
    }

    /**
     * Edges in whole units, e.g. fromInt(0, 0, 2, 1) is 2 units wide and 1 high.
     */
    public static GLRect fromInt(int left, int bottom, int right, int top) {
        return new GLRect(left << 16, bottom << 16, right << 16, top << 16);
    }

    public static GLRect fromBottomLeft(int xFP, int yFP, int widthFP, int heightFP) {
        return new GLRect(xFP, yFP, xFP + widthFP, yFP + heightFP);
    }

    /**
     * The rectangle that the atlas texture covers when drawn with its bottom left at the point.
     */
    public static GLRect fromTexLeft(int leftFP, int bottomFP, Atlas atlas, int texture) {
        return fromBottomLeft(leftFP, bottomFP, atlas.widthFP[texture], atlas.heightFP[texture]);
    }

    /**
     * Moves every edge inwards by the given whole units (outwards when negative). Changes this
     * rectangle and returns it.
     */
    public GLRect inset(int units) {
        int insetFP = units << 16;
        leftFP += insetFP;
        bottomFP += insetFP;
        mRightFP -= insetFP;
        mTopFP -= insetFP;
        return this;
    }

    public boolean contains(int xFP, int yFP) {
        return xFP >= leftFP && xFP <= mRightFP && yFP >= bottomFP && yFP <= mTopFP;
    }

    public int widthFP() {
        return mRightFP - leftFP;
    }

    public int heightFP() {
        return mTopFP - bottomFP;
    }

}
