package name.belvilia.andutil.activity;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A gesture listener, to hand to a GestureDetector, that reports mostly horizontal flings.
 */
public abstract class SwipeListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Activities create their listener while they are constructed, before their context is
     * attached, so the touch slop is read at the first fling.
     */
    private final Context mContext;

    public SwipeListener(Context context) {
        mContext = context;
    }

    /**
     * Called for a fling that is faster sideways than up or down and that travels further sideways
     * than the touch slop.
     * 
     * @param left true when the finger moved to the left
     * @return true if the fling was used
     */
    public abstract boolean onHorizontalFling(boolean left);

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (Math.abs(velocityX) <= Math.abs(velocityY)) {
            return false;
        }
        if (e1 != null && Math.abs(e2.getX() - e1.getX())
                <= ViewConfiguration.get(mContext).getScaledTouchSlop()) {
            return false;
        }
        return onHorizontalFling(velocityX < 0);
    }

}
