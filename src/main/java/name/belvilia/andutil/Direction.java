package name.belvilia.andutil;

/**
 * Directions are ints: 0 NE, 1 SW, 2 NW, 3 SE. Each even direction and the odd one after it are
 * opposites.
 */
public class Direction {

    private static final String[] NAMES = { "NE", "SW", "NW", "SE" };

    /**
     * The opposite direction: 0 and 1 swap, as do 2 and 3.
     */
    public static int reverse(int direction) {
        return direction ^ 1;
    }

    /**
     * Throws IllegalArgumentException for anything but 0 to 3.
     */
    public static String toString(int direction) {
        if (direction < 0 || direction >= NAMES.length) {
            throw new IllegalArgumentException("The direction parameter must be a direction.");
        }
        return NAMES[direction];
    }

}
