package name.belvilia.andutil.graphics.textures;

/**
 * A run of frameCount consecutive atlas textures from firstFrame, each shown for frameDelayMS.
 * Time only moves it on while it is started.
 */
public class Animation {

    private final int mFrameDelayMS;
    private final int mFirstFrame;
    private final int mFrameCount;
    private final boolean mPlayOnce;

    private boolean mStarted;
    private int mFrame;
    private int mFrameTimeMS;

    /**
     * A looping animation, started.
     */
    public Animation(int frameDelayMS, int firstFrame, int frameCount) {
        this(frameDelayMS, firstFrame, frameCount, false, true);
    }

    /**
     * @param playOnce true to stop after the last frame instead of looping
     * @param started  false to wait for start()
     */
    public Animation(int frameDelayMS, int firstFrame, int frameCount, boolean playOnce,
            boolean started) {
        mFrameDelayMS = frameDelayMS;
        mFirstFrame = firstFrame;
        mFrameCount = frameCount;
        mPlayOnce = playOnce;
        mStarted = started;
    }

    /**
     * A long delta can pass several frames. Once the last frame of a play-once animation is over,
     * it stops and is back on its first frame.
     */
    public void update(int timeDeltaMS) {
        if (!mStarted) {
            return;
        }
        mFrameTimeMS += timeDeltaMS;
        while (mFrameTimeMS >= mFrameDelayMS) {
            mFrameTimeMS -= mFrameDelayMS;
            if (++mFrame == mFrameCount) {
                mFrame = 0;
                if (mPlayOnce) {
                    mStarted = false;
                    mFrameTimeMS = 0;
                    return;
                }
            }
        }
    }

    /**
     * @return the atlas texture of the current frame
     */
    public int getFrame() {
        return mFirstFrame + mFrame;
    }

    /**
     * Back to the first frame; a started animation keeps running.
     */
    public void reset() {
        mFrame = 0;
        mFrameTimeMS = 0;
    }

    /**
     * Plays from the first frame.
     */
    public void start() {
        reset();
        mStarted = true;
    }

    public boolean isStarted() {
        return mStarted;
    }
}
