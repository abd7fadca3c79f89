package name.belvilia.andutil.graphics.drawing;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import name.belvilia.andutil.graphics.ColorBytes;
import name.belvilia.andutil.graphics.textures.Atlas;
import name.belvilia.andutil.graphics.textures.Text;
import name.belvilia.andutil.util.CharUtil;

/**
 * One draw list of a frame: what to draw, in order, recorded into arrays made up front, so that
 * filling a frame allocates nothing. Positions and sizes are GL units in 16.16 fixed point, with
 * y up. One thread fills the list, then another draws it; clear() readies it for the next fill.
 * <p>
 * Entry i is a textured quad: texture mTextures[i] of mAtlases[i] stretched over mWidthFP[i] by
 * mHeightFP[i] from (mLeftFP[i], mBottomFP[i]), at opacity mAlphas[i] (0 to 255 as an unsigned
 * byte), mirrored left to right when mFlips[i]. An entry whose atlas is null is a run of points
 * instead: mWidthFP[i] points from point mTextures[i] of the point arrays.
 */
public class DrawData {

    /**
     * Quads in one GL draw call; longer runs are drawn in several calls.
     */
    private static final int BATCH_QUADS = 64;
    private static final int BATCH_VERTICES = BATCH_QUADS * 6;

    /**
     * Vertex arrays for drawing, shared by every list: only the GL thread draws.
     */
    private static final IntBuffer sVertices = newBuffer(BATCH_VERTICES * 8).asIntBuffer();
    private static final IntBuffer sTexCoords = newBuffer(BATCH_VERTICES * 8).asIntBuffer();
    private static final ByteBuffer sColors = newBuffer(BATCH_VERTICES * 4);

    public int mCount;
    public final Atlas[] mAtlases;
    public final int[] mTextures;
    public final int[] mLeftFP;
    public final int[] mBottomFP;
    public final int[] mWidthFP;
    public final int[] mHeightFP;
    public final byte[] mAlphas;
    public final boolean[] mFlips;

    /**
     * x, y of each recorded point, and its RGBA colour.
     */
    private final int[] mPointPositions;
    private final byte[] mPointColors;
    private int mPointCount;

    /**
     * Digits for number(), filled from the end.
     */
    private final char[] mNumberChars = new char[11];

    public DrawData(int maxEntries, int maxPoints) {
        mAtlases = new Atlas[maxEntries];
        mTextures = new int[maxEntries];
        mLeftFP = new int[maxEntries];
        mBottomFP = new int[maxEntries];
        mWidthFP = new int[maxEntries];
        mHeightFP = new int[maxEntries];
        mAlphas = new byte[maxEntries];
        mFlips = new boolean[maxEntries];
        mPointPositions = new int[maxPoints * 2];
        mPointColors = new byte[maxPoints * 4];
    }

    private static ByteBuffer newBuffer(int bytes) {
        return ByteBuffer.allocateDirect(bytes).order(ByteOrder.nativeOrder());
    }

    public void clear() {
        mCount = 0;
        mPointCount = 0;
    }

    /**
     * The texture at its size with its bottom left at the point.
     */
    public void quad(int leftFP, int bottomFP, Atlas atlas, int texture) {
        quad(leftFP, bottomFP, atlas, texture, false);
    }

    public void quad(int leftFP, int bottomFP, Atlas atlas, int texture, boolean flipHorizontal) {
        if (atlas.xOffsetFP != null) {
            leftFP += atlas.xOffsetFP[texture];
            bottomFP += atlas.yOffsetFP[texture];
        }
        add(leftFP, bottomFP, atlas.widthFP[texture], atlas.heightFP[texture], atlas, texture,
                ColorBytes.COMPONENT_MAX, flipHorizontal);
    }

    /**
     * The texture stretched over the rectangle, at the given opacity.
     */
    public void quad(int leftFP, int bottomFP, int widthFP, int heightFP, Atlas atlas, int texture,
            byte alpha) {
        add(leftFP, bottomFP, widthFP, heightFP, atlas, texture, alpha, false);
    }

    private void add(int leftFP, int bottomFP, int widthFP, int heightFP, Atlas atlas, int texture,
            byte alpha, boolean flip) {
        int i = mCount++;
        mAtlases[i] = atlas;
        mTextures[i] = texture;
        mLeftFP[i] = leftFP;
        mBottomFP[i] = bottomFP;
        mWidthFP[i] = widthFP;
        mHeightFP[i] = heightFP;
        mAlphas[i] = alpha;
        mFlips[i] = flip;
    }

    /**
     * Points of one colour.
     * 
     * @param positions three ints a point, x, y and an unused z, as particle systems keep them
     * @param rgba      the colour, four unsigned bytes
     */
    public void points(int[] positions, int count, byte[] rgba) {
        points(positions, count, rgba, 0, 0);
    }

    /**
     * Points of their own colours: point i takes the four bytes at byteOffset + 4 * i.
     */
    public void points(int[] positions, int count, byte[] colors, int byteOffset) {
        points(positions, count, colors, byteOffset, 4);
    }

    private void points(int[] positions, int count, byte[] colors, int byteOffset, int colorStep) {
        int i = mCount++;
        mAtlases[i] = null;
        mTextures[i] = mPointCount;
        mWidthFP[i] = count;
        for (int p = 0; p < count; p++, mPointCount++) {
            mPointPositions[mPointCount * 2] = positions[p * 3];
            mPointPositions[mPointCount * 2 + 1] = positions[p * 3 + 1];
            System.arraycopy(colors, byteOffset + p * colorStep, mPointColors, mPointCount * 4, 4);
        }
    }

    public int drawChars(char[] chars, int start, int count, Text text, int xFP, int yFP,
            boolean leftAligned, boolean downward) {
        return drawChars(chars, start, count, text, xFP, yFP, leftAligned, downward, 65536,
                ColorBytes.COMPONENT_MAX);
    }

    /**
     * Draws the chars one glyph each; a '\n' starts a new line, and chars without a glyph leave a
     * gap. Each line's bottom is a line height from the next, the first line's bottom at yFP when
     * downward, the last line's bottom at yFP otherwise.
     * 
     * @param leftAligned true when xFP is the lines' left edge, false when it is their right edge
     * @param downward    true to lay the lines down from yFP, false to stack them up from it
     * @param scaleFP     glyph size, 65536 for the font's own, growing from xFP and the line
     *                    bottoms
     * @param alpha       opacity, 0 to 255 as an unsigned byte
     * @return the bottom of the line that would come next: one line below the last when
     *         downward, one above the first otherwise
     */
    public int drawChars(char[] chars, int start, int count, Text text, int xFP, int yFP,
            boolean leftAligned, boolean downward, int scaleFP, byte alpha) {
        int widthFP = (int) ((long) text.mWidthFP * scaleFP >> 16);
        int heightFP = (int) ((long) text.mHeightFP * scaleFP >> 16);
        int end = start + count;
        int lines = 1;
        for (int i = start; i < end; i++) {
            if (chars[i] == '\n') lines++;
        }
        int lineBottomFP = downward ? yFP : yFP + (lines - 1) * heightFP;
        while (true) {
            int lineEnd = start;
            while (lineEnd < end && chars[lineEnd] != '\n') lineEnd++;
            int leftFP = leftAligned ? xFP : xFP - (lineEnd - start) * widthFP;
            for (int i = start; i < lineEnd; i++, leftFP += widthFP) {
                int texture = text.getTexture(chars[i]);
                if (texture >= 0) {
                    add(leftFP, lineBottomFP, widthFP, heightFP, text.mAtlas, texture, alpha, false);
                }
            }
            lineBottomFP -= heightFP;
            if (lineEnd == end) break;
            start = lineEnd + 1;
        }
        return downward ? lineBottomFP : yFP + lines * heightFP;
    }

    public void number(int value, Text text, int xFP, int yFP, boolean leftAligned) {
        number(value, text, xFP, yFP, leftAligned, 65536);
    }

    /**
     * The value in decimal, '-' in front when negative, as one line with its bottom at yFP.
     */
    public void number(int value, Text text, int xFP, int yFP, boolean leftAligned, int scaleFP) {
        int start = CharUtil.prepend(value, mNumberChars.length, mNumberChars);
        drawChars(mNumberChars, start, mNumberChars.length - start, text, xFP, yFP, leftAligned,
                true, scaleFP, ColorBytes.COMPONENT_MAX);
    }

    /**
     * Draws the list in order, on the GL thread. Expects GL_TEXTURE_2D and the vertex, texture
     * coordinate and colour arrays enabled, and blending of premultiplied colours: colours are
     * multiplied by their alpha here, as Android loads textures.
     */
    public void draw(GL10 gl) {
        int i = 0;
        while (i < mCount) {
            Atlas atlas = mAtlases[i];
            if (atlas == null) {
                drawPoints(gl, mTextures[i], mWidthFP[i]);
                i++;
                continue;
            }
            int vertex = 0;
            for (; i < mCount && mAtlases[i] == atlas && vertex < BATCH_VERTICES; i++) {
                int leftFP = mLeftFP[i];
                int rightFP = leftFP + mWidthFP[i];
                if (mFlips[i]) {
                    leftFP = rightFP;
                    rightFP = mLeftFP[i];
                }
                int bottomFP = mBottomFP[i];
                int topFP = bottomFP + mHeightFP[i];
                int c = mTextures[i] * 8;
                byte a = mAlphas[i];
                // Two triangles: top left, bottom left, top right; top right, bottom left, bottom
                // right. The atlas gives its corners in that top left, bottom left, top right,
                // bottom right order.
                vertex(vertex++, leftFP, topFP, atlas.coords, c, a);
                vertex(vertex++, leftFP, bottomFP, atlas.coords, c + 2, a);
                vertex(vertex++, rightFP, topFP, atlas.coords, c + 4, a);
                vertex(vertex++, rightFP, topFP, atlas.coords, c + 4, a);
                vertex(vertex++, leftFP, bottomFP, atlas.coords, c + 2, a);
                vertex(vertex++, rightFP, bottomFP, atlas.coords, c + 6, a);
            }
            atlas.bind(gl);
            gl.glVertexPointer(2, GL10.GL_FIXED, 0, sVertices);
            gl.glTexCoordPointer(2, GL10.GL_FIXED, 0, sTexCoords);
            gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, sColors);
            gl.glDrawArrays(GL10.GL_TRIANGLES, 0, vertex);
        }
    }

    private static void vertex(int v, int xFP, int yFP, int[] coords, int c, byte alpha) {
        sVertices.put(v * 2, xFP);
        sVertices.put(v * 2 + 1, yFP);
        sTexCoords.put(v * 2, coords[c]);
        sTexCoords.put(v * 2 + 1, coords[c + 1]);
        sColors.put(v * 4, alpha);
        sColors.put(v * 4 + 1, alpha);
        sColors.put(v * 4 + 2, alpha);
        sColors.put(v * 4 + 3, alpha);
    }

    private void drawPoints(GL10 gl, int first, int count) {
        gl.glDisable(GL10.GL_TEXTURE_2D);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        int end = first + count;
        while (first < end) {
            int n = Math.min(end - first, BATCH_VERTICES);
            for (int v = 0; v < n; v++, first++) {
                sVertices.put(v * 2, mPointPositions[first * 2]);
                sVertices.put(v * 2 + 1, mPointPositions[first * 2 + 1]);
                int alpha = mPointColors[first * 4 + 3] & 0xFF;
                for (int k = 0; k < 3; k++) {
                    sColors.put(v * 4 + k, (byte) ((mPointColors[first * 4 + k] & 0xFF) * alpha / 255));
                }
                sColors.put(v * 4 + 3, (byte) alpha);
            }
            gl.glVertexPointer(2, GL10.GL_FIXED, 0, sVertices);
            gl.glColorPointer(4, GL10.GL_UNSIGNED_BYTE, 0, sColors);
            gl.glDrawArrays(GL10.GL_POINTS, 0, n);
        }
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
    }
}
