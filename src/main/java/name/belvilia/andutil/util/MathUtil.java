/*
 * Small integer helpers: clamping, summing, rounding up to a power of two for texture sizes, and
 * picking the minimum of three values.
 */
package name.belvilia.andutil.util;

import java.util.Random;

/**
 * Various mathematical utilities for clamping, finding minimums, etc.
 */
public class MathUtil {

    public final static Random RANDOM = new Random();


    public final static int clamp(int x, int min, int max) {
        if (x < min) {
            return min;
        } else if (x > max) {
            return max;
        } else {
            return x;
        }
    }
    
    public final static int sum(int[] a) {
        int sum = 0;
        for (int i = 0; i < a.length; i++) {
            sum += a[i];
        }
        return sum;
    }
    
    public final static int roundUpPower2(int x) {
        // Decrementing first keeps exact powers of two unchanged; the shifts then copy the highest
        // set bit into every lower bit. Example: 100 becomes 99, then 127, then 128, while 64
        // becomes 63, then 64.
        x--;
        x |= x >> 1;
        x |= x >> 2;
        x |= x >> 4;
        x |= x >> 8;
        x |= x >> 16;
        return x+1;
    }

    public static int findTextureSize(int width) {
        // Widths are held to 64..1024 before rounding, so 200 gives 256 and 5000 gives 1024.
        if (width < 64) {
            return 64;
        } else if (width > 1024) {
            return 1024;
        } else {
            return roundUpPower2(width);
        }
    }
    
    /**
     * Find minimum of three integers.
     */
    public static int min(int one, int two, int three) {
        if (one < two) {
            return (one < three) ? one : three;
        } else {
            return (two <= three) ? two : three;
        }
    }

    /**
     * Find the key whose value is the minimum of the three values.
     */
    public static int minKey(int k1, int v1, int k2, int v2, int k3, int v3) {
        // Ties: if v1 equals v2 the result is k2, or k3 when v3 is smaller; if v1 is least but
        // equals v3, k3 is returned.
        if (v1 < v2) {
            return (v1 < v3) ? k1 : k3;
        } else {
            return (v2 <= v3) ? k2 : k3;
        }
    }

}
