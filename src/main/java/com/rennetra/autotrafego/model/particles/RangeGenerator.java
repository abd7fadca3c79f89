/*
 * Creates one particle each time a countdown runs out, then restarts the countdown with a random
 * delay from the range.
 */
package com.rennetra.autotrafego.model.particles;

import name.belvilia.andutil.graphics.Range;

public class RangeGenerator implements Generator {

    private Range mMaxGenerateDelay;

    private int mNextParticleCreateMS;

    public RangeGenerator(Range maxGenerateDelay) {
        mMaxGenerateDelay = maxGenerateDelay;
    }

    @Override
    public void update(ParticleSystem system, int timeDeltaMS) {
        mNextParticleCreateMS -= timeDeltaMS;
        // One long delta can create several particles. The countdown starts at zero, so the first
        // update creates one at once.
        while (mNextParticleCreateMS <= 0) {
			mNextParticleCreateMS += mMaxGenerateDelay.random();
            // Stops when the system is full.
            if (!system.generateParticle()) {
                break;
            }
        }
    }
}
