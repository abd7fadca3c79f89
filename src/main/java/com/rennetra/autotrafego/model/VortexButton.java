/*
 * HUD button that switches between down and up sprites while pressed. When a click completes on
 * it, the button charges the vortex penalty and asks the game to fire a vortex. Clickable calls
 * onClickStart on touch down and onClickEnd on release, and only a true buttonPressed triggers the
 * vortex. Only mState is saved in the bundle.
 */
package com.rennetra.autotrafego.model;

import android.os.Bundle;

import com.rennetra.autotrafego.Constants;
import com.rennetra.autotrafego.graphics.ATUpdate;
import com.rennetra.autotrafego.graphics.AtlasCommon;
import com.rennetra.autotrafego.graphics.TextureSets;

import name.belvilia.andutil.state.Bundlee;

/*
 * VortexButton lets the player fire a vortex
 */

public class VortexButton extends Clickable implements Bundlee {

    public static final int RANGE = -12;
    
    private static final String STATE_BUNDLE_KEY = VortexButton.class.getName() + ".mState";
    
    private Game mGame;
    
    private int mState;

    public VortexButton(int leftFP, int bottomFP, Game game,
            int touchLeftFP, int touchBottomFP, int touchWidthFP, int touchHeightFP) {
        super(leftFP, bottomFP, TextureSets.VORTEXES_BY_STATE[Constants.VORTEX_UP],
                touchLeftFP, touchBottomFP, touchWidthFP, touchHeightFP);
        mGame = game;
    }

    @Override
    public void onClickStart() {
        mState = Constants.VORTEX_DOWN;
        mSprite = TextureSets.VORTEXES_BY_STATE[mState];
    }

    @Override
    public void onClickEnd(boolean buttonPressed) {
        // The sprite returns to its up state whether or not the click completes, so a cancelled
        // press also restores it.
        mState = Constants.VORTEX_UP;
        mSprite = TextureSets.VORTEXES_BY_STATE[mState];

        if (buttonPressed) {
            // Sizes are read after the sprite is reset, so they are those of the up sprite.
            int width = AtlasCommon.I.widthFP[mSprite];
            int height = AtlasCommon.I.heightFP[mSprite];
            // show the score change at the top middle of the vortex button
            mGame.mScore.onVortexUsed(mLeftFP + width/2, mBottomFP + height);
            mGame.fireVortex();
        }
    }

    public void draw(ATUpdate update) {
        update.mHUDSprites.quad(mLeftFP, mBottomFP, AtlasCommon.I, mSprite);
    }
    
    public Bundle toBundle() {
        Bundle state = new Bundle();
        state.putInt(STATE_BUNDLE_KEY, mState);
        return state;
    }
    
    public void restoreState(Bundle state) {
        if (state != null) {
            mState = state.getInt(STATE_BUNDLE_KEY, mState);
        }
    }
}
