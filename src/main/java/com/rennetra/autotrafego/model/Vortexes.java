/*
 * Fixed pool of thirty frame animations used to show vortex effects at points in the world.
 * addVortex centres the next pool slot on the given point and starts it, and update advances every
 * slot. draw renders only the slots whose animation has started, into the glow layer.
 */
package com.rennetra.autotrafego.model;

import com.rennetra.autotrafego.graphics.ATUpdate;
import com.rennetra.autotrafego.graphics.AtlasCommon;
import com.rennetra.autotrafego.graphics.Textures;

import name.belvilia.andutil.graphics.textures.Animation;

public class Vortexes {

    private static final int VORTEXES = 30;
    
    private Animation[] mVortexes = new Animation[VORTEXES];
    private int mNextVortex;
    
    private int[] mVortexLeftFP;
    private int[] mVortexBottom;
    
    private int mHalfVortexWidthFP;
    private int mHalfVortexHeightFP;
    
    public Vortexes() {
        for (int i = 0; i < mVortexes.length; i++) {
            mVortexes[i] = new Animation(25, Textures.VORTEX, Textures.VORTEX_COUNT, true, false);
        }
        mVortexLeftFP = new int[VORTEXES];
        mVortexBottom = new int[VORTEXES];
        
        mHalfVortexWidthFP = AtlasCommon.I.widthFP[Textures.VORTEX]/2;
        mHalfVortexHeightFP = AtlasCommon.I.heightFP[Textures.VORTEX]/2;
    }

    public void update(int timeDeltaMS, ATUpdate update) {
        for (int i = 0; i < mVortexes.length; i++) {
            mVortexes[i].update(timeDeltaMS);
        }
    }
    
    public void addVortex(int xFP, int yFP) {
        // Wraps the index before use, so the thirty-first vortex reuses slot 0 and restarts that
        // animation, replacing the oldest one.
        if (VORTEXES == mNextVortex) {
            mNextVortex = 0;
        }

        // Subtracting half the frame size turns the centre point into the lower-left corner that
        // the quad needs.
        mVortexLeftFP[mNextVortex] = xFP - mHalfVortexWidthFP;
        mVortexBottom[mNextVortex] = yFP - mHalfVortexHeightFP;
        
        mVortexes[mNextVortex].start();
        mNextVortex++;
    }
    
    public void draw(ATUpdate update) {
        for (int i = 0; i < mVortexes.length; i++) {
            if (mVortexes[i].isStarted()) {
                update.mGlows.quad(mVortexLeftFP[i], mVortexBottom[i], AtlasCommon.I, mVortexes[i].getFrame());
            }
        }
    }
}
