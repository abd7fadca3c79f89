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
     * @param leftFP
     * @param bottomFP
     * @param clickableWidthFP
     * @param clickableHeightFP
     * @param touchX
     * @param touchY
     * @return If the position is inside the clickable.
     */
    protected static boolean contains(int leftFP, int bottomFP,
    int clickableWidthFP, int clickableHeightFP,
            int touchX, int touchY) {
        // The test is strict, so edges are outside: with left 0 and width 10, only x from 1 to 9
        // counts.
        return (touchX > leftFP 
            && touchY > bottomFP 
            && touchX < leftFP + clickableWidthFP 
            && touchY < bottomFP + clickableHeightFP);
    }
}
