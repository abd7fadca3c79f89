package com.rennetra.autotrafego.model;

public class ModelUtil {
    /**
     * Check if a touch position lies strictly inside a rectangle:
     * <pre>
     *             ^ y
     *    .----,-----.
     *    |    |     |
     * -----------------&gt; x
     *    |    |     |
     *    '----'-----'
     * </pre>
     * @param mLeftFP
     * @param mBottomFP
     * @param clickableWidthFP
     * @param clickableHeightFP
     * @param touchX
     * @param touchY
     * @return If the position is inside the clickable.
     */
    protected static boolean contains(int mLeftFP, int mBottomFP,
    int clickableWidthFP, int clickableHeightFP,
            int touchX, int touchY) {
        // The test is strict, so edges are outside: with left 0 and width 10, only x from 1 to 9
        // counts.
        return (touchX > mLeftFP 
            && touchY > mBottomFP 
            && touchX < mLeftFP + clickableWidthFP 
            && touchY < mBottomFP + clickableHeightFP);
    }
}
