package name.belvilia.andutil.graphics;

import java.util.Random;

/**
 * An int range from min to max, both included.
 */
public class Range {

    private static final Random RANDOM = new Random();

    public final int min;
    public final int max;
    /**
     * max - min, so a range of one value has length 0.
     */
    public final int length;

    public Range(int min, int max) {
        this.min = min;
        this.max = max;
        this.length = max - min;
    }

    /**
     * A value from min to max, both included. max must not be below min.
     */
    public int random() {
        return min + RANDOM.nextInt(length + 1);
    }

    /**
     * A range of a single value.
     */
    public static class Uniform extends Range {

        public Uniform(int value) {
            super(value, value);
        }

        @Override
        public int random() {
            return min;
        }
    }

}
