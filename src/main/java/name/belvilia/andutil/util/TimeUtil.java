/*
 * Formats a millisecond duration as text, with at most the two largest non-zero units among days,
 * hours, minutes and seconds.
 */
package name.belvilia.andutil.util;

public class TimeUtil {

    public static String durationAsText(long duration) {
        if (duration < 0) {
            // Negative input returns null, and so does anything under one second, because no unit
            // gets written.
            return null;
        }

        // Milliseconds per day, hour, minute and second.
        final long PERIODS[] = {
            86400000L,
            3600000L,
            60000L,
            1000L};

        final String SINGULAR_LABELS[] = {
            " Day",
            " Hour",
            " Minute",
            " Second"};

        final String PLURAL_LABELS[] = {
            " Days",
            " Hours",
            " Minutes",
            " Seconds"};

        int fieldsWritten = 0;
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < PERIODS.length; i++) {
            long x = duration / PERIODS[i];
            if (x > 0) {
                if (fieldsWritten > 0) {
                    buf.append(", ");
                }

                String label;
                if (x > 1) {
                    label = PLURAL_LABELS[i];
                } else {
                    label = SINGULAR_LABELS[i];
                }
                buf.append(x).append(label);

                fieldsWritten++;
                // Keeping only the remainder lets the next unit count what is left. After two
                // units the rest is dropped, not rounded: 90061000 ms gives "1 Day, 1 Hour", and
                // 86401000 ms gives "1 Day, 1 Second".
                duration = duration % PERIODS[i];
                if (fieldsWritten >= 2) {
                    break;
                }
            }
        }

        if (0 == fieldsWritten) {
            return null;
        }

        return buf.toString();
    }

}
