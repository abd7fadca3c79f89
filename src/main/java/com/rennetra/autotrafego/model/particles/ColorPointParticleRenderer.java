/*
 * Draws every point particle in one fixed colour, and update does nothing. The array is kept by
 * reference, so later changes to it show in drawing.
 */
package com.rennetra.autotrafego.model.particles;

import name.belvilia.andutil.graphics.drawing.DrawData;

public class ColorPointParticleRenderer implements PointParticleRenderer {

    private byte[] mColor;

    public ColorPointParticleRenderer(byte[] color) {
        mColor = color;
    }

    @Override
    public void update(int timeDeltaMS, int[] positions, int particleCount) { }

    public void renderParticles(DrawData drawData, int[] positions, int particleCount) {
        drawData.points(positions, particleCount, mColor);
    }

}
