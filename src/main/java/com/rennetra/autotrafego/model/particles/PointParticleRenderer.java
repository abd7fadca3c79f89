/*
 * Draws all particles at once from the packed position array, three ints per particle. Update runs
 * after each system update with the surviving count.
 */
package com.rennetra.autotrafego.model.particles;

import name.belvilia.andutil.graphics.drawing.DrawData;

public interface PointParticleRenderer {
    void update(int timeDeltaMS, int[] positions, int particleCount);

    void renderParticles(DrawData drawData, int[] positions, int particleCount);
}
