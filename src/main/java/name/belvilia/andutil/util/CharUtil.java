package name.belvilia.andutil.util;

/**
 * Writes into a char array from the end backwards, without allocating. Each prepend writes just
 * before index end and returns the index of the first char written, to pass as the next end.
 */
public class CharUtil {

    /**
     * Decimal digits of value, padded with leading zeros to at least minDigits, with a '-' in
     * front when negative. For example 5 with minDigits 2 gives "05", -100 gives "-100".
     */
    public static int prepend(int value, int end, int minDigits, char[] chars) {
        boolean negative = value < 0;
        if (negative) {
            value = -value;
        }
        int digits = 0;
        do {
            chars[--end] = (char) ('0' + value % 10);
            value /= 10;
            digits++;
        } while (value != 0 || digits < minDigits);
        if (negative) {
            chars[--end] = '-';
        }
        return end;
    }

    /**
     * Decimal digits of value, '-' in front when negative, no padding.
     */
    public static int prepend(int value, int end, char[] chars) {
        return prepend(value, end, 1, chars);
    }

    public static int prepend(char c, int end, char[] chars) {
        chars[--end] = c;
        return end;
    }

}
