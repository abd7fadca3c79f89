/*
 * Pins down rules of the library's small helpers. Range draws both bounds inclusive. GLRect keeps
 * 16.16 fixed-point edges, its contains test includes every edge, and its inset moves those edges
 * in place. CharUtil.prepend writes digits backward from an end index. Direction pairs its four
 * values into opposites, and StringUtil gives MD5 digests as hex.
 */
package name.belvilia.andutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import name.belvilia.andutil.graphics.GLRect;
import name.belvilia.andutil.graphics.Range;
import name.belvilia.andutil.util.CharUtil;
import name.belvilia.andutil.util.StringUtil;

/** The rules of the library's plain classes that the game's drawing and play rest on. */
public class LibraryRulesTest {

    /**
     * One whole unit in 16.16 fixed point, the scale of GLRect's FP values.
     */
    private static final int U = 1 << 16;

    @Test
    public void rangeIncludesBothBounds() {
        Range range = new Range(3, 5);
        // length is max minus min, so 3..5 gives 2 although it holds three values, and a Uniform
        // range gives 0.
        assertEquals(2, range.length);
        boolean sawMin = false, sawMax = false;
        for (int i = 0; i < 300; i++) {
            int value = range.random();
            assertTrue("" + value, value >= 3 && value <= 5);
            sawMin |= value == 3;
            sawMax |= value == 5;
        }
        assertTrue(sawMin && sawMax);
        Range uniform = new Range.Uniform(-7);
        assertEquals(0, uniform.length);
        assertEquals(-7, uniform.random());
    }

    @Test
    public void glRectHoldsItsEdgesAndInsetMovesThem() {
        GLRect rect = GLRect.fromInt(0, 0, 2, 1);
        assertEquals(2 * U, rect.widthFP());
        assertEquals(U, rect.heightFP());
        assertTrue(rect.contains(0, 0));
        // The top-right corner (2, 1) counts as inside, while one fixed-point step past the right
        // edge does not.
        assertTrue(rect.contains(2 * U, U));
        assertFalse(rect.contains(2 * U + 1, 0));
        assertFalse(rect.contains(U, -1));

        // Lights' touch area grows by 15 units, its vortex area shrinks by 12.
        GLRect grown = GLRect.fromBottomLeft(10 * U, 20 * U, 30 * U, 40 * U);
        // inset changes this rect and returns it. -15 pushes every edge out by 15 whole units:
        // left goes from 10 to -5, bottom from 20 to 5, width from 30 to 60 and height from 40 to
        // 70, so right is 55 and top is 75.
        assertSame(grown, grown.inset(-15));
        assertEquals(-5 * U, grown.leftFP);
        assertEquals(5 * U, grown.bottomFP);
        assertEquals(60 * U, grown.widthFP());
        assertTrue(grown.contains(55 * U, 75 * U));
        assertFalse(grown.contains(55 * U + 1, 75 * U));

        // Insetting 0..30 by 12 leaves 12..18 on both axes, a width of 6.
        GLRect shrunk = GLRect.fromInt(0, 0, 30, 30).inset(12);
        assertEquals(6 * U, shrunk.widthFP());
        assertTrue(shrunk.contains(12 * U, 18 * U));
        assertFalse(shrunk.contains(12 * U - 1, 15 * U));
        assertFalse(shrunk.contains(15 * U, 18 * U + 1));
    }

    /**
     * Writes the digits so they end at the array's end and returns the index where they start.
     * Twelve chars hold any int with its sign.
     */
    private static String prepended(int value, int minDigits) {
        char[] chars = new char[12];
        int start = CharUtil.prepend(value, chars.length, minDigits, chars);
        return new String(chars, start, chars.length - start);
    }

    @Test
    public void charUtilPadsDigitsAndSignsFromTheEnd() {
        assertEquals("05", prepended(5, 2));
        assertEquals("0", prepended(0, 1));
        assertEquals("00", prepended(0, 2));
        assertEquals("1234", prepended(1234, 2));
        assertEquals("-100", prepended(-100, 1));
        assertEquals("-007", prepended(-7, 3));

        // The timer's chain: seconds, ':', minutes, each ending where the last began.
        char[] chars = new char[6];
        // For 75 seconds, 15 lands in chars 4 and 5, the colon in 3 and the unpadded minute in 2,
        // so chars 0 and 1 are never written.
        int start = CharUtil.prepend(75 % 60, chars.length, 2, chars);
        assertEquals(4, start);
        start = CharUtil.prepend(':', start, chars);
        start = CharUtil.prepend(75 / 60, start, chars);
        assertEquals("1:15", new String(chars, start, chars.length - start));
        assertEquals(2, start);
        assertEquals('\0', chars[1]);
    }

    @Test
    public void directionsReverseInPairsAndHaveCompassNames() {
        assertEquals(1, Direction.reverse(0));
        assertEquals(0, Direction.reverse(1));
        assertEquals(3, Direction.reverse(2));
        assertEquals(2, Direction.reverse(3));
        String[] names = { "NE", "SW", "NW", "SE" };
        for (int d = 0; d < 4; d++) {
            assertEquals(names[d], Direction.toString(d));
        }
        // Values outside 0..3 must throw IllegalArgumentException, and fail runs only if nothing
        // is thrown.
        for (int bad : new int[] { -1, 4 }) {
            try {
                Direction.toString(bad);
                fail("no direction " + bad);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    /** AdMobUtil.setTestMode registers the device id hashed by this. */
    @Test
    public void md5IsLowercaseHexWithLeadingZeros() {
        // The 0x01 in the second byte of the "abc" digest must come out as "01", not "1", and null
        // in gives null out.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtil.getMD5Hash("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", StringUtil.getMD5Hash(""));
        assertNull(StringUtil.getMD5Hash(null));
    }

}
