/*
 * Wraps another generator and alternates between passing updates on and skipping them, switching
 * every changeDurationMS. It starts unpaused.
 */
package com.rennetra.autotrafego.model.particles;

public class PausingGenerator implements Generator {

    private int mChangeDurationMS;

    private int mTimeUntilChangeMS;

    private Generator mWrapped;

    private boolean mPaused;

    public PausingGenerator(Generator wrapped, int changeDurationMS) {
        mWrapped = wrapped;
        mChangeDurationMS = changeDurationMS;
        mTimeUntilChangeMS = mChangeDurationMS;
    }

    public void update(ParticleSystem system, int timeDeltaMS) {
        mTimeUntilChangeMS -= timeDeltaMS;
        // Loops so that a delta longer than one period flips more than once. With duration 100,
        // remaining 30 and delta 250, the count goes to -220 and flips three times to 80, ending
        // paused.
        while (mTimeUntilChangeMS <= 0) {
            mPaused = !mPaused;
            mTimeUntilChangeMS += mChangeDurationMS;
        }

        if (!mPaused) {
            mWrapped.update(system, timeDeltaMS);
        }
    }
}
