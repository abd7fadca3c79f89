/*
 * Called at the start of each ParticleSystem update, before particles move.
 */
package com.rennetra.autotrafego.model.particles;

public interface Generator {
    void update(ParticleSystem system, int timeDeltaMS);
}
