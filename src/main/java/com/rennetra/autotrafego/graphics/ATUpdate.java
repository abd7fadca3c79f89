package com.rennetra.autotrafego.graphics;

import name.belvilia.andutil.graphics.drawing.DrawData;

/**
 * One frame for the game to fill and the renderer to draw. ATRenderer owns two: it clears one and
 * hands it to the game through GameThread.update, the game fills its lists on its own thread and
 * calls render(), and from its next frame on the renderer draws it while the game fills the other.
 * The lists are drawn in the order of their fields, each over the ones before.
 */
public class ATUpdate {

    private static final int MAX_ENTRIES = 512;
    private static final int MAX_POINTS = 512;

    /** The city's ground. */
    public final DrawData mBackground = new DrawData(MAX_ENTRIES, MAX_POINTS);
    /** Cars and intersections. */
    public final DrawData mSprites = new DrawData(MAX_ENTRIES, MAX_POINTS);
    /** What the city puts over the cars. */
    public final DrawData mForegroundSprites = new DrawData(MAX_ENTRIES, MAX_POINTS);
    /** Light added on top: glows, lights, vortexes, water, rain. */
    public final DrawData mGlows = new DrawData(MAX_ENTRIES, MAX_POINTS);
    /** Texts, buttons and flashes over everything. */
    public final DrawData mHUDSprites = new DrawData(MAX_ENTRIES, MAX_POINTS);

    private boolean mReady;

    /**
     * Called by the game on its thread once the lists are filled: the frame is ready to draw.
     */
    public synchronized void render() {
        mReady = true;
    }

    public synchronized boolean isReady() {
        return mReady;
    }

    /**
     * Empties the lists for the game to fill again, before the renderer hands the frame over.
     */
    synchronized void clear() {
        mReady = false;
        mBackground.clear();
        mSprites.clear();
        mForegroundSprites.clear();
        mGlows.clear();
        mHUDSprites.clear();
    }
}
