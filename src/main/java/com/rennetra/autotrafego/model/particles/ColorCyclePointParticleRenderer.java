/*
 * Colours point particles from a repeating cycle of colours that shifts one step per update, not
 * per elapsed time. The constructor repeats the cycle into one flat array of four bytes per
 * colour, update advances the start colour, and renderParticles hands the array from that start to
 * the drawing call.
 */
package com.rennetra.autotrafego.model.particles;

import name.belvilia.andutil.graphics.drawing.DrawData;

public class ColorCyclePointParticleRenderer implements PointParticleRenderer {

    private byte[] mPointColors;
    private int mPointColorsOffset;
    private int mCycleColorsLength;

    public ColorCyclePointParticleRenderer(byte[][] cycleColors, int particleCount) {
        mCycleColorsLength = cycleColors.length;
        // Holds enough colours that every start offset up to length-1 still leaves particleCount
        // colours. For example, 3 colours and 5 particles give 7 entries: c0 c1 c2 c0 c1 c2 c0.
        mPointColors = new byte[(mCycleColorsLength - 1 + particleCount) * 4];
        for (int i = 0, srcIndex = 0; i < mPointColors.length; srcIndex = (srcIndex + 1) % mCycleColorsLength) {
            byte[] color = cycleColors[srcIndex];
            mPointColors[i++] = color[0];
            mPointColors[i++] = color[1];
            mPointColors[i++] = color[2];
            mPointColors[i++] = color[3];
        }
    }

    @Override
    public void update(int timeDeltaMS, int[] positions, int particleCount) {
        mPointColorsOffset = ++mPointColorsOffset % mCycleColorsLength;
    }

    public void renderParticles(DrawData drawData, int[] positions, int particleCount) {
        // The offset counts colours, so it is multiplied by four to give a byte index.
        drawData.points(positions, particleCount, mPointColors, mPointColorsOffset * 4);
    }

}
