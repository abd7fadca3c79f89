package com.rennetra.autotrafego.model.particles;

import com.rennetra.autotrafego.Constants;

import name.belvilia.andutil.graphics.GLRect;
import name.belvilia.andutil.graphics.Range;
import name.belvilia.andutil.graphics.drawing.DrawData;

/**
 * Fixed-size pool. Active particles always occupy slots 0 to mActive - 1, and removal fills a gap
 * with the last one.
 */
public class ParticleSystem {

    /** Default terminal velocity is -32768 */
    public static final int DEFAULT_TERMINAL_VELOCITY = Short.MIN_VALUE;

    /**
     * Each particle holds x, y and a third value that is always set to 0.
     */
    private static final int POSITION_VALUES_PER_PARTICLE = 3;

    /** Lifetime given to each newly generated particle */
    private int mParticleLifeMS;

    private int[] mPositions;

    private GLRect mStartArea;

    private GLRect mLiveArea;

    /** Available particle slots (slots for dead particles can be reused) */
    private int mMax;

    private int[] mTimeRemainingMS;

    private int[] mXSpeeds;

    private int[] mYSpeeds;

    /** Exclusive */
    private int mActive;

    private int mTerminalVelocity = DEFAULT_TERMINAL_VELOCITY;

    /** Active count at the start of the current update, where this update's new particles begin */
    private int mStartGenerationActive;

    private Range mStartXSpeed;

    private Range mStartYSpeed;

    private int mGravity = 1;

    private int mXFriction = 1;

    /** Keep track of the previously generated particle to avoid overlap, for use with
     * strings of particles */
    private int mBunchedOffset;

    private boolean mFrictionEnabled = true;

    private boolean mGravityEnabled = true;

    private boolean mTerminalVelocityEnabled = true;

    private Generator mGenerationTimer;

    private SpriteParticleRenderer mSpriteRenderer;

    private PointParticleRenderer mPointRenderer;

    /**
     * @param max              Number of particles that can be active at once
     * @param startArea        Area where particles are generated
     * @param liveArea         Area inside which particles continue to live (remain
     *                         active)
     * @param startXSpeedRange Range of speeds for new particles
     * @param startYSpeedRange Range of speeds for new particles
     */
    public ParticleSystem(
            int max, GLRect startArea, GLRect liveArea, Range startXSpeedRange, Range startYSpeedRange) {
        mMax = max;
        mPositions = new int[max * POSITION_VALUES_PER_PARTICLE];
        mXSpeeds = new int[max];
        mYSpeeds = new int[max];
        mStartArea = startArea;
        mLiveArea = liveArea;
        mStartXSpeed = startXSpeedRange;
        mStartYSpeed = startYSpeedRange;
    }

    public ParticleSystem setTerminalVelocityEnabled(boolean enabled) {
        mTerminalVelocityEnabled = enabled;
        return this;
    }

    public ParticleSystem setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    /**
     * Particles have no lifetime unless this is called. Calling it later gives existing particles
     * 0 remaining time, so they are removed on the next update.
     */
    public ParticleSystem setParticleLife(int particleLife) {
        mTimeRemainingMS = new int[mXSpeeds.length];
        mParticleLifeMS  = particleLife;
        return this;
    }

    /** Terminal velocity. Default is -32768. */
    public ParticleSystem setTerminalVelocity(int terminalVelocity) {
        mTerminalVelocity = terminalVelocity;
        return this;
    }

    public ParticleSystem setFrictionEnabled(boolean frictionEnabled) {
        mFrictionEnabled = frictionEnabled;
        return this;
    }

    /**
     * Bunching offset lets you control how many particles can occur in the same spot. If this value
     * is non-zero then a particle cannot be generated within this minimum distance from another
     * particle.
     */
    public ParticleSystem setBunchedOffset(int bunchedOffset) {
        mBunchedOffset = bunchedOffset;
        return this;
    }

    public ParticleSystem setGenerator(Generator generationTimer) {
        mGenerationTimer = generationTimer;
        return this;
    }

    public ParticleSystem setRenderer(SpriteParticleRenderer renderer) {
        mSpriteRenderer = renderer;
        mPointRenderer = null;
        return this;
    }

    public ParticleSystem setRenderer(PointParticleRenderer renderer) {
        mSpriteRenderer = null;
        mPointRenderer = renderer;
        return this;
    }

    /**
     * @param timeDeltaMS time in milliseconds since last update
     */
    public void update(int timeDeltaMS) {

        // New particles start at this index. Bunching compares only against them.
        mStartGenerationActive = mActive;
        // A generator must be set before update, or this throws.
        mGenerationTimer.update(this, timeDeltaMS);

        int i = 0;
        while (i < mActive) {
            int positionIndex = i * POSITION_VALUES_PER_PARTICLE;
            int averageXSpeed = mXSpeeds[i];
            if (mFrictionEnabled) {
                if (mXSpeeds[i] > 0) {
                    // Friction is clamped at zero so it never reverses the direction of travel.
                    mXSpeeds[i] -= mXFriction * timeDeltaMS;
                    if (mXSpeeds[i] < 0) {
                        mXSpeeds[i] = 0;
                    }
                } else if (mXSpeeds[i] < 0) {
                    mXSpeeds[i] += mXFriction * timeDeltaMS;
                    if (mXSpeeds[i] > 0) {
                        mXSpeeds[i] = 0;
                    }
                }
                // reduce friction's impact by using the average speed during this update
                averageXSpeed = (mXSpeeds[i] + averageXSpeed) / 2;
            }
            mPositions[positionIndex] += averageXSpeed * timeDeltaMS;
            // keep track of speed before gravity changes it
            int startYSpeed = mYSpeeds[i];
            // apply gravity on the subsequent position
            mYSpeeds[i] -= mGravity * timeDeltaMS;
            // Terminal velocity is a lower bound on y speed, so it caps downward speed. The
            // default Short.MIN_VALUE leaves almost any speed allowed.
            if (mTerminalVelocityEnabled && mYSpeeds[i] < mTerminalVelocity) {
                mYSpeeds[i] = mTerminalVelocity;
            }
            // Reduce gravity's effect by using average speed during this update
            int averageYSpeed = (mYSpeeds[i] + startYSpeed) / 2;
            mPositions[positionIndex + 1] += averageYSpeed * timeDeltaMS;

            // The live area is checked at the new position. A removed particle's slot now holds the
            // last particle, so check the same index again.
            if (!mLiveArea.contains(mPositions[positionIndex], mPositions[positionIndex + 1])) {
                removeParticle(i);
                continue;
            }
            // This is null when setParticleLife was never called, so particles live until they
            // leave the live area.
            if (mTimeRemainingMS != null) {
                mTimeRemainingMS[i] -= timeDeltaMS;
                // A particle survives at exactly zero. With a life of 100 and 16 ms steps, it is
                // removed on the 7th update.
                if (mTimeRemainingMS[i] < 0) {
                    removeParticle(i);
                    continue;
                }
            }
            i++;
        }

        // Called once per system update, after all particles have moved.
        if (mPointRenderer != null) {
            mPointRenderer.update(timeDeltaMS, mPositions, mActive);
        }
    }

    public void draw(DrawData drawData) {
        // At most one renderer is set, since each setRenderer clears the other.
        if (mPointRenderer != null) {
            mPointRenderer.renderParticles(drawData, mPositions, mActive);
        } else if (mSpriteRenderer != null) {
            for (int i = 0; i < mActive; i++) {
                int positionIndex = i * POSITION_VALUES_PER_PARTICLE;
                int x = mPositions[positionIndex];
                int y = mPositions[positionIndex + 1];
                mSpriteRenderer.renderParticle(drawData, x, y);
            }
        }
    }

    /**
     * Remove particle. The last active particle's settings are moved into the slot of this
     * particle
     *
     * @param particleIndex index of particle to remove
     */
    private void removeParticle(int particleIndex) {
        if (mActive > 0) {
            int newLastIndex = mActive - 1;
            // Removing the last particle needs no copy.
            if (newLastIndex == particleIndex) {
                --mActive;
            } else {
                int offset = particleIndex * POSITION_VALUES_PER_PARTICLE;
                int lastOffset = newLastIndex * POSITION_VALUES_PER_PARTICLE;
                mPositions[offset++] = mPositions[lastOffset++];
                mPositions[offset++] = mPositions[lastOffset++];
                mPositions[offset++] = mPositions[lastOffset++];
                mXSpeeds[particleIndex] = mXSpeeds[newLastIndex];
                mYSpeeds[particleIndex] = mYSpeeds[newLastIndex];
                if (mTimeRemainingMS != null) {
                    mTimeRemainingMS[particleIndex] = mTimeRemainingMS[newLastIndex];
                }
                --mActive;
            }
        }
    }

    /**
     * Stops at the first failure. Particles already made stay active.
     */
    public boolean generateParticles(int particleCount) {
        for (int i = 0; i < particleCount; i++) {
            if (!generateParticle()) {
                return false;
            }
        }
        return true;
    }

    public boolean generateParticle() {

        if (mActive == mMax) {
            return false;
        }

        int positionIndex = mActive * POSITION_VALUES_PER_PARTICLE;

        // Adding 1 makes the right and top edges reachable. The width and height must not be
        // negative.
        mPositions[positionIndex] = mStartArea.leftFP + Constants.RANDOM.nextInt(mStartArea.widthFP() + 1);
        // Shifts right until clear of this update's particles, so x can end up beyond the start
        // area.
        while (bunched(positionIndex)) {
            mPositions[positionIndex] += mBunchedOffset;
        }

        mPositions[++positionIndex] = mStartArea.bottomFP + Constants.RANDOM.nextInt(mStartArea.heightFP() + 1);
        mPositions[++positionIndex] = 0;
        mXSpeeds[mActive] = mStartXSpeed.random();

        mYSpeeds[mActive] = mStartYSpeed.random();

        if (mTimeRemainingMS != null) {
            mTimeRemainingMS[mActive] = mParticleLifeMS;
        }

        mActive++;

        return true;
    }

    /**
     * Check to see if the new index is bunched too close to other particles
     */
    private boolean bunched(int newIndex) {
        // Zero turns bunching off.
        if (mBunchedOffset != 0) {
            int newX = mPositions[newIndex];
            for (int i = mStartGenerationActive; i < mActive; i++) {
                int positionIndex = i * POSITION_VALUES_PER_PARTICLE;
                int x = mPositions[positionIndex];
                int dX = newX - x;
                // The comparison is strict, so particles exactly mBunchedOffset apart are allowed.
                if (Math.abs(dX) < mBunchedOffset) {
                    return true;
                }
            }
        }
        return false;
    }

}
