/*
 * Pause control in the HUD that shows a pressed or released sprite chosen by state and pauses the
 * game when a click completes on it. Clickable drives it through onClickStart on touch down and
 * onClickEnd on release. mState is the only saved field, and the sprite is always derived from it,
 * so the two stay in step after a restore.
 */
package com.rennetra.autotrafego.model;

import android.os.Bundle;

import com.rennetra.autotrafego.Constants;
import com.rennetra.autotrafego.activity.Play;
import com.rennetra.autotrafego.graphics.ATUpdate;
import com.rennetra.autotrafego.graphics.AtlasCommon;
import com.rennetra.autotrafego.graphics.TextureSets;

import name.belvilia.andutil.state.Bundlee;

public class PauseButton extends Clickable implements Bundlee {

    private static final String STATE_BUNDLE_KEY = PauseButton.class.getName() + ".mState";
    private Game mGame;
    
    private int mState;

    public PauseButton(int leftFP, int bottomFP, Game game,
            int touchLeftFP, int touchBottomFP, int touchWidthFP, int touchHeightFP) {
        super(leftFP, bottomFP, TextureSets.PAUSE_BY_STATE[Constants.PAUSE_OFF],
                touchLeftFP, touchBottomFP, touchWidthFP, touchHeightFP);
        mGame = game;
    }

    @Override
    public void onClickStart() {
        setState(true);
    }
    
    @Override
    public void onClickEnd(boolean buttonPressed) {
        // A release off the button reverts to the released look. A completed click leaves the
        // pressed sprite showing while the game pauses and the UI handler is asked for the pause
        // popup.
        if (!buttonPressed) {
            setState(false);
        } else {
            mGame.pause();
            mGame.mUIHandler.sendEmptyMessage(Play.PAUSE_POPUP_MESSAGE);
        }
    }

    public void setState(boolean isPressed) {
        mState = isPressed ? Constants.PAUSE_ON : Constants.PAUSE_OFF;
        mSprite = TextureSets.PAUSE_BY_STATE[mState];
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
            mSprite = TextureSets.PAUSE_BY_STATE[mState];
        }
    }
}
