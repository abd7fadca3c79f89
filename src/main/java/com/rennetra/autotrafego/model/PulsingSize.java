/*
 * Produces a 16.16 fixed-point scale factor that grows from 65536 to MAX_SIZE_FP over 250 ms,
 * shrinks back over 250 ms and then holds at 65536 for 500 ms. Callers start it, advance it each
 * frame with update and read getScaleFP when drawing. A non-repeating pulse stops after one cycle;
 * a repeating one keeps looping.
 */
package com.rennetra.autotrafego.model;

import android.os.Bundle;

import name.belvilia.andutil.state.Bundlee;
import name.belvilia.andutil.state.Bundler;

public class PulsingSize implements Bundlee {

    public static final String BUNDLE_KEY_PREFIX = PulsingSize.class.getName() + '.';
    
    private static final int MAX_SIZE_FP = 98304;
    
    private static final int BALOON_UP_MODE = 0;
    private static final int BALOON_DOWN_MODE = 1;
    private static final int STAY_SAME_MODE = 2;

    private static final int[] MODE_TIME_MS = {250, 250, 500};
    private int MODES = MODE_TIME_MS.length;
    
    private boolean mStarted;
    private int mCurrentMode = BALOON_UP_MODE;
    private int mTimeUntilChangeMS = MODE_TIME_MS[BALOON_UP_MODE]; 

    private boolean mRepeats;
    
    public PulsingSize(boolean repeats) {
        mRepeats = repeats;
    }
    
    public void update(int timeDeltaMS) {
        if (mStarted) {
            mTimeUntilChangeMS -= timeDeltaMS;
            // The loop carries leftover time across mode boundaries, so a large delta can skip a
            // mode. With 10 ms left in BALOON_UP, a 300 ms delta leaves -290, which moves to
            // BALOON_DOWN at -40 and then to STAY_SAME at 460.
            while (mTimeUntilChangeMS < 0) {
                mCurrentMode = (mCurrentMode + 1) % MODES;
                // Wrapping back to BALOON_UP ends a one-shot pulse and resets the full timer,
                // which makes getScaleFP return exactly 65536 while idle.
                if (BALOON_UP_MODE == mCurrentMode && !mRepeats) {
                    mStarted = false;
                    mTimeUntilChangeMS = MODE_TIME_MS[mCurrentMode];
                    return;
                }
                mTimeUntilChangeMS += MODE_TIME_MS[mCurrentMode];
            }
        }
    }

    public PulsingSize start() {
        mStarted = true;
        mCurrentMode = BALOON_UP_MODE;
        mTimeUntilChangeMS = MODE_TIME_MS[mCurrentMode];
        return this;
    }
    
    /**
     * Interpolates linearly. Halfway through BALOON_UP, 125 ms remain, so the extra is 125 * 32768
     * / 250 = 16384 and the result is 81920. BALOON_DOWN mirrors this using the remaining time.
     */
    public int getScaleFP() {
        int size;
        if (STAY_SAME_MODE == mCurrentMode) {
            size = 65536;
        } else if (BALOON_UP_MODE == mCurrentMode) {
            int extraSize = (MODE_TIME_MS[mCurrentMode] - mTimeUntilChangeMS) * (MAX_SIZE_FP - 65536) / MODE_TIME_MS[mCurrentMode]; 
            size = 65536 + extraSize;
        } else {
            int extraSize = mTimeUntilChangeMS * (MAX_SIZE_FP - 65536) / MODE_TIME_MS[mCurrentMode]; 
            size = 65536 + extraSize;
        }
        return size;
    }
    
    public Bundle toBundle() {
        Bundle state = new Bundle();
        Bundler.saveInts(BUNDLE_KEY_PREFIX, state, mCurrentMode, mTimeUntilChangeMS);
        Bundler.saveBools(BUNDLE_KEY_PREFIX, state, mStarted, mRepeats);
        return state;
    }
    
    public void restoreState(Bundle state) {
        if (state != null) {
            Bundler restorer = new Bundler(BUNDLE_KEY_PREFIX, state);
            mCurrentMode = restorer.nextInt();
            mTimeUntilChangeMS = restorer.nextInt();
            mStarted = restorer.nextBool();
            mRepeats = restorer.nextBool();
        }
    }
    
}
