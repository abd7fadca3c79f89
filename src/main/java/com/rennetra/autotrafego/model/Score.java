/*
 * Keeps the running score and game clock, turns game events into point changes with floating
 * labels, and draws the HUD for score, time and complaints. Game code reports events through
 * carCleared, lightChanged, onVortexUsed and complaint, and calls update and draw each frame. In
 * classic mode the clock counts down from the city's time limit and ends the game at zero. In
 * survival mode it counts up, adds city points each second and ends the game once complaints reach
 * City.MAX_COMPLAINTS. The end of play is reported by posting the bundled state to the UI handler.
 */
package com.rennetra.autotrafego.model;

import android.os.Bundle;
import android.os.Message;

import com.rennetra.autotrafego.Constants;
import com.rennetra.autotrafego.activity.Play;
import com.rennetra.autotrafego.graphics.ATUpdate;
import com.rennetra.autotrafego.graphics.Texts;

import name.belvilia.andutil.graphics.ColorBytes;
import name.belvilia.andutil.state.Bundlee;
import name.belvilia.andutil.state.Bundler;
import name.belvilia.andutil.util.CharUtil;

public class Score implements Bundlee {

    public static final String BUNDLE_KEY_PREFIX = Score.class.getName() + '.';

    /**
     * Point deltas per event. The light flip and complaint penalties are chosen by mode in the
     * constructor.
     */
    public static final int CAR_CLEARED = +10;
    public static final int VORTEX_USED = -50;
    public static final int SURVIVAL_LIGHT_FLIP = -5;
    public static final int CLASSIC_LIGHT_FLIP = -10;
    public static final int CLASSIC_COMPLAINT = -100;
    public static final int SURVIVAL_COMPLAINT = 0;

    /**
     * Remaining classic time below which the warning sound and the repeating time pulse start.
     */
    private static final int TIMER_WARNING_PERIOD_MS = 10000;
    
    public static final int DISTANCE_FROM_SCREEN_EDGE_X = 458752;
    public static final int DISTANCE_FROM_SCREEN_EDGE_Y = 458752;
    
    public static final char[] TIME_LEFT_CHARS = "TIME LEFT".toCharArray();
    public static final char[] TIME_ELAPSED_CHARS = "TIME\nELAPSED".toCharArray();
    public static final char[] SCORE_CHARS = "SCORE".toCharArray();
    
    // total
    public int mTotal = 1000;

    public int mCarsMoved;
    public int mLightFlips;
    public int mVortexUsed;
    public int mTimeMS;

    public int mComplaints; // used also for complaints in classic mode
    /**
     * Elapsed-time threshold, in ms, at which the next survival second is paid out.
     */
    private int mNextSurvivalSecond = Constants.MS_PER_S;
    private boolean mInWarningPeriod;

    private Game mGame;
    
    /**
     * Scratch space for formatting numbers, filled from its end backward.
     */
    private char[] buffer = new char[10];
    
    private PulsingSize mComplaintPulse = new PulsingSize(false);
    private PulsingSize mTimePulse = new PulsingSize(true);
    
    public int mLightFlipAdjustment;
    public int mComplaintAdjustment;
    
    /**
     * Ring of floating score labels. mNextScoreChangeIndex points at the slot to reuse next, which
     * is also the oldest one.
     */
    private ScoreChange[] mScoreChanges = new ScoreChange[10];
    private int mNextScoreChangeIndex;

    private boolean mFinished;
    
    public Score(Game game) {
        for (int i = 0; i < mScoreChanges.length; i++) {
            mScoreChanges[i] = new ScoreChange();
        }
        mNextScoreChangeIndex = 0;
        
        mGame = game;
        
        // A null game leaves mTimeMS and both adjustments at zero.
        if (null != mGame) {
            if (City.CLASSIC_MODE == mGame.mCity.mMode) {
                // display time left for classic mode
                mTimeMS = 60 * Constants.MS_PER_S * mGame.mCity.getTimeMinutes();
                
                mLightFlipAdjustment = CLASSIC_LIGHT_FLIP;
                mComplaintAdjustment = CLASSIC_COMPLAINT;
            } else {
                // survival mode adjustments
                mLightFlipAdjustment = SURVIVAL_LIGHT_FLIP;
                mComplaintAdjustment = SURVIVAL_COMPLAINT;
            }
        }
    }
    
    /**
     * Applies the delta to the total and reuses the oldest label slot to show it at the given
     * position, so with ten slots the eleventh change overwrites the first.
     */
    private void adjust(int points, int xFP, int yFP) {
        mTotal += points;
        mScoreChanges[mNextScoreChangeIndex].set(xFP, yFP, points);
        mNextScoreChangeIndex = (mNextScoreChangeIndex + 1) % mScoreChanges.length;
    }
    
    private void finishGame() {
        // The guard makes sure the timer warning is stopped and the finish message is sent only
        // once, even though update keeps calling this on later frames.
        if (!mFinished) {
            mFinished = true;
            mGame.mSounds.endTimerWarning();
            Bundle state = toBundle();
            Message msg = mGame.mUIHandler.obtainMessage(Play.FINISH_PLAY_MESSAGE, state);
            mGame.mUIHandler.sendMessage(msg);
        }
    }

    public void update(int timeDeltaMS, int smoothedTimeDeltaMS, ATUpdate update) {
        int i;
        
        // Two loops walk the ring from oldest to newest: with the next index at 3, slots 3 to 9
        // are updated before slots 0 to 2.
        for (i = mNextScoreChangeIndex; i < mScoreChanges.length; i++) {
            mScoreChanges[i].update(timeDeltaMS, smoothedTimeDeltaMS, update);
        }
        for (i = 0; i < mNextScoreChangeIndex; i++) {
            mScoreChanges[i].update(timeDeltaMS, smoothedTimeDeltaMS, update);
        }
        
        mTimePulse.update(timeDeltaMS);
        mComplaintPulse.update(timeDeltaMS);
        
        if (City.CLASSIC_MODE == mGame.mCity.mMode) {
            // update times left for classic mode
            mTimeMS -= timeDeltaMS;
            // Clamping to zero keeps the displayed time from going negative. finishGame ignores
            // the repeat calls that follow on later frames.
            if (mTimeMS < 0) {
                mTimeMS = 0;
                finishGame();
            } else if (mTimeMS < TIMER_WARNING_PERIOD_MS && !mInWarningPeriod) {
                mGame.mSounds.startTimerWarning();
                mInWarningPeriod = true;
                
                mTimePulse.start();
            }
        } else {
            if (City.MAX_COMPLAINTS <= mComplaints) {
                // end survival if complaints reach limit
                finishGame();
            } else {
                // update times elapsed and query survival points per second
                // by city
                mTimeMS += timeDeltaMS;
                // A loop rather than an if, so a long frame pays for every second it crossed.
                // Going from 900 to 2100 ms awards two seconds of points and sets the next
                // threshold to 3000. The test is strict, so exactly 1000 ms pays nothing yet.
                while (mTimeMS > mNextSurvivalSecond) {
                    mNextSurvivalSecond += Constants.MS_PER_S;
                    mTotal += mGame.mCity.getPointsPerSecond();
                }
            }
        }
    }

    public void draw(ATUpdate update) {
        for (int i = 0; i < mScoreChanges.length; i++) {
            mScoreChanges[i].draw(update);
        }
        
        char[] complaintsChars = mGame.mCity.getComplaintsChars();
        
        if (City.CLASSIC_MODE == mGame.mCity.mMode) {
            // draw remaining time left for classic mode
            int nextTimeLine = update.mHUDSprites.drawChars(TIME_LEFT_CHARS, 0, TIME_LEFT_CHARS.length, Texts.SMALL_WHITE, 
                    DISTANCE_FROM_SCREEN_EDGE_X, 30998528 - Texts.SMALL_WHITE.mHeightFP, true, true);
            
            int nextComplaintsLine = update.mHUDSprites.drawChars(
            		complaintsChars, 0, complaintsChars.length, Texts.SMALL_WHITE,
                    20512768, 30998528 - Texts.SMALL_WHITE.mHeightFP, false, true);
            update.mHUDSprites.number(mComplaints, Texts.LARGE_YELLOW_NUMBERS, 20512768, nextComplaintsLine, false, mComplaintPulse.getScaleFP());

            
            {
                // The time is written right to left into buffer, seconds first. 75000 ms gives 15
                // seconds and 1 minute, which reads as 1:15. Drawing starts at the returned index
                // and covers count chars.
                int i = buffer.length;
                i = CharUtil.prepend(mTimeMS/Constants.MS_PER_S % 60, i, 2, buffer);
                i = CharUtil.prepend(':', i, buffer);
                i = CharUtil.prepend(mTimeMS/Constants.MS_PER_S/60, i, 1, buffer);
                int count = buffer.length - i;
                update.mHUDSprites.drawChars(buffer, i, count, Texts.LARGE_YELLOW_NUMBERS, DISTANCE_FROM_SCREEN_EDGE_X, nextTimeLine, true, true, mTimePulse.getScaleFP(), ColorBytes.COMPONENT_MAX);
            }
        } else {
            // draw time elapsed and complaints for survival mode
            int nextTimeLine = update.mHUDSprites.drawChars(TIME_ELAPSED_CHARS, 0, TIME_ELAPSED_CHARS.length, Texts.SMALL_WHITE, 
                    DISTANCE_FROM_SCREEN_EDGE_X, 30998528 - Texts.SMALL_WHITE.mHeightFP, true, true);

            int nextComplaintsLine = update.mHUDSprites.drawChars(
            		complaintsChars, 0, complaintsChars.length, Texts.SMALL_WHITE,
                    20512768, 30998528 - Texts.SMALL_WHITE.mHeightFP, false, true);
            {
                // Also written backward, so the result reads as complaints, a slash, then the
                // limit.
                int i = buffer.length;
                i = CharUtil.prepend(City.MAX_COMPLAINTS, i, 1, buffer);
                i = CharUtil.prepend('/', i, buffer);
                i = CharUtil.prepend(mComplaints, i, 1, buffer);
                int count = buffer.length - i;
                update.mHUDSprites.drawChars(buffer, i, count, Texts.LARGE_YELLOW_NUMBERS, 20512768, nextComplaintsLine, false, true, mComplaintPulse.getScaleFP(), ColorBytes.COMPONENT_MAX);
            }
            
            {
                int i = buffer.length;
                i = CharUtil.prepend(mTimeMS/Constants.MS_PER_S % 60, i, 2, buffer);
                i = CharUtil.prepend(':', i, buffer);
                i = CharUtil.prepend(mTimeMS/Constants.MS_PER_S/60, i, 1, buffer);
                int count = buffer.length - i;
                update.mHUDSprites.drawChars(buffer, i, count, Texts.LARGE_YELLOW_NUMBERS, DISTANCE_FROM_SCREEN_EDGE_X, nextTimeLine, true, true, mTimePulse.getScaleFP(), ColorBytes.COMPONENT_MAX);
            }
        }

        {
            int nextLine = update.mHUDSprites.drawChars(SCORE_CHARS, 0, SCORE_CHARS.length, Texts.SMALL_WHITE, DISTANCE_FROM_SCREEN_EDGE_X, DISTANCE_FROM_SCREEN_EDGE_Y, true, false);
            update.mHUDSprites.number(mTotal, Texts.LARGE_YELLOW_NUMBERS, DISTANCE_FROM_SCREEN_EDGE_X, nextLine, true);
        }
    }

    /**
     * Each event handler bumps its counter and routes its fixed or mode-specific delta through
     * adjust, so a label appears at the event position.
     */
    public void carCleared(int carLeftFP, int carBottomFP) {
        mCarsMoved++;
        adjust(CAR_CLEARED, carLeftFP, carBottomFP);
    }
    
    public void lightChanged(int lightXFP, int lightYFP) {
        mLightFlips++;
        mGame.mScore.adjust(mLightFlipAdjustment, lightXFP, lightYFP);
    }

    public void onVortexUsed(int vortexLeftFP, int vortexBottomFP) {
        mVortexUsed++;
        mGame.mScore.adjust(VORTEX_USED, vortexLeftFP, vortexBottomFP);
    }

    /**
     * Also restarts the one-shot complaint pulse, so the complaint count briefly swells on screen.
     */
    public void complaint(int carXFP, int carYFP) {
        mComplaints++;
        mGame.mScore.adjust(mComplaintAdjustment, carXFP, carYFP);
        mComplaintPulse.start();
    }
    
    /**
     * The pulses go in first and the nine ints after. restoreState reads them back in this exact
     * order, so any change must be made to both lists.
     */
    public Bundle toBundle() {
        Bundle state = new Bundle();
        Bundler.saveBundleables(BUNDLE_KEY_PREFIX, state, mTimePulse, mComplaintPulse);
        Bundler.saveInts(BUNDLE_KEY_PREFIX, 
                state, 
                mTotal, 
                mTimeMS, 
                mComplaints, 
                mCarsMoved, 
                mLightFlips, 
                mVortexUsed, 
                mNextSurvivalSecond, 
                mLightFlipAdjustment, 
                mComplaintAdjustment);
        return state;
    }
    
    public void restoreState(Bundle state) {
        if (state != null) {
            Bundler restorer = new Bundler(BUNDLE_KEY_PREFIX, state);
            restorer.restoreBundleables(mTimePulse, mComplaintPulse);
            
            mTotal = restorer.nextInt(); 
            mTimeMS = restorer.nextInt();
            mComplaints = restorer.nextInt();
            mCarsMoved = restorer.nextInt();
            mLightFlips = restorer.nextInt();
            mVortexUsed = restorer.nextInt();
            mNextSurvivalSecond = restorer.nextInt();
            mLightFlipAdjustment = restorer.nextInt();
            mComplaintAdjustment = restorer.nextInt();
        }
    }
}
