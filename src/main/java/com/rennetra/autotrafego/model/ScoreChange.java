/*
 * Floating label that shows one score delta, such as +10 or -50, near where it happened, rising
 * and fading for two seconds. Score owns a fixed set of these and calls set to reuse one, then
 * calls update and draw every frame. An expired label stays idle until set is called again.
 */
package com.rennetra.autotrafego.model;

import com.rennetra.autotrafego.graphics.ATUpdate;
import com.rennetra.autotrafego.graphics.Texts;

import name.belvilia.andutil.graphics.textures.Text;
import name.belvilia.andutil.util.CharUtil;

public class ScoreChange {

    private static final int DISPLAY_TIME_MS = 2000;
    
    private static final int SPEED_PPMS_FP = 327;
    
    private int mLeftFP;
    private int mBottomFP;
    
    private int mRemainingDisplayTimeMS;

    private char[] chars = new char[4];
    private int mCharsStart;
    private int mCharsCount;
    
    private FadeOut mFadeOut = new FadeOut();
    
    private Text mText;
    
    public ScoreChange() {
    }
    
    public void set(int x, int y, int score) {
        // Digits fill the four-char buffer from its end. A positive value gets a leading plus;
        // zero gets none and shows green along with the positives.
        mCharsStart = CharUtil.prepend(score, chars.length, chars);
        if (score > 0) {
            mCharsStart = CharUtil.prepend('+', mCharsStart, chars);
        }
        mCharsCount = chars.length - mCharsStart;
        
        mText = (score < 0) ? Texts.SMALL_RED_NUMBERS : Texts.SMALL_GREEN_NUMBERS;

        
        // The width assumes every char has the text's cell width. The label is centred on x and
        // clamped to stay within the fixed right and top bounds.
        int widthFP = mText.mWidthFP*mCharsCount;
        
        mLeftFP = x - widthFP / 2;
        if (mLeftFP < 0) {
            mLeftFP = 0;
        } else if (mLeftFP + widthFP > 20971520){
            mLeftFP = 20971520 - widthFP;
        }
        mBottomFP = y;
        if (mBottomFP < 0) {
            mBottomFP = 0;
        } else if (mBottomFP + mText.mHeightFP > 31457280) {
            mBottomFP = 31457280 - mText.mHeightFP;
        }
        
        mRemainingDisplayTimeMS = DISPLAY_TIME_MS;
        
        mFadeOut.start();
    }
    
    public void update(int timeDeltaMS, int smoothedTimeDeltaMS, ATUpdate update) {
        
        if (mRemainingDisplayTimeMS > 0) {
            mRemainingDisplayTimeMS -= timeDeltaMS;

            mFadeOut.update(timeDeltaMS);
            
            mBottomFP += smoothedTimeDeltaMS*SPEED_PPMS_FP;
        }
        
    }

    public void draw(ATUpdate update) {
        if (mRemainingDisplayTimeMS > 0) {
            update.mHUDSprites.drawChars(chars, mCharsStart, mCharsCount, mText, mLeftFP, mBottomFP, true, true, 65536, mFadeOut.getAlpha());
        }
    }
}
