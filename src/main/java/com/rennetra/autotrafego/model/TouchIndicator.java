/*
 * Blinking hand hint drawn at a city-specific offset from the given point until the player first
 * touches the game. Each update counts down a 500 ms phase and flips visibility at each boundary.
 * After seven flips, or at the first touch, it is never drawn again.
 */
package com.rennetra.autotrafego.model;

import com.rennetra.autotrafego.graphics.ATUpdate;
import com.rennetra.autotrafego.graphics.AtlasCommon;
import com.rennetra.autotrafego.graphics.Textures;

public class TouchIndicator extends Sprite {

    private static final int BLINK_TIME_MS = 500;

    private boolean mBlinkedOut = false;
    private int remainingDisplayBlinks = 7;
    private int remainingBlinkTimeMS = BLINK_TIME_MS;
    private Game mGame;
    
    public TouchIndicator(int leftFP, int bottomFP, Game game) {
        super(leftFP + game.mCity.getTouchIndicatorXOffset(), bottomFP + game.mCity.getTouchIndicatorYOffset(), Textures.HAND);
        mGame = game;
    }

    public void update(int timeDeltaMS, ATUpdate update) {
        // Starting visible, the seven flips give four visible phases of about 500 ms each: 0 to
        // 500, 1000 to 1500, 2000 to 2500 and 3000 to 3500 ms.
        if (remainingDisplayBlinks > 0) {
            if (mGame.hasBeenTouched) {
                remainingDisplayBlinks = 0;
            } else {
                remainingBlinkTimeMS -= timeDeltaMS;
                while (remainingBlinkTimeMS < 0) {
                    remainingBlinkTimeMS += BLINK_TIME_MS;
                    mBlinkedOut = !mBlinkedOut;
                    remainingDisplayBlinks--;
                }
            }
        }
    }

    public void draw(ATUpdate update) {
        if (remainingDisplayBlinks > 0 && !mBlinkedOut) {
            update.mGlows.quad(mLeftFP, mBottomFP, AtlasCommon.I, mSprite);
        }
    }
}
