package name.belvilia.andutil.util;

import android.graphics.Point;

public class PointUtil {

    /**
     * Checks if a point is past another in the given direction.
     * 
     * @param a A point.
     * @param b The reference point.
     * @param direction The direction as the index of one of the four corners.
     * @return True if the point is past b in the target direction.
     */
    public static boolean pointPast(Point a, Point b, int direction) {
        return pointPast(a.x, a.y, b.x, b.y, direction);
    }

    /**
     * Checks if a point is past another in the given direction. This is the expanded out version.
     * 
     * @param ax The x component of the point.
     * @param ay The y component of the point.
     * @param bx The x component of the reference point.
     * @param by The y component of the reference point.
     * @param direction The direction as the index of one of the four corners.
     * @return True if the point is past the reference in the target direction.
     */
    public static boolean pointPast(int ax, int ay, int bx, int by, int direction) {
        boolean past = false;
        // 0 means larger on both axes, 1 smaller on both, 2 smaller x with larger y, and 3 larger
        // x with smaller y. Equal coordinates never count as past.
        switch (direction) {
        case 0:
            past = (ax > bx) && (ay > by);
            break;
        case 1:
            past = (ax < bx) && (ay < by);
            break;
        case 2:
            past = (ax < bx) && (ay > by);
            break;
        case 3:
            past = (ax > bx) && (ay < by);
            break;
        default:
            // Any direction outside 0 to 3 is rejected.
            throw new IllegalArgumentException("The direction parameter must be a direction.");
        }
        return past;
    }

}
