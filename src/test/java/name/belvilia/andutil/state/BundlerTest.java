package name.belvilia.andutil.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BundlerTest {

    /** Saves its number and keeps the bundle it is restored from. */
    private static class Numbered implements Bundlee {
        final int mNumber;
        Bundle mRestored;

        Numbered(int number) {
            mNumber = number;
        }

        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putInt("n", mNumber);
            return bundle;
        }

        public void restoreState(Bundle state) {
            mRestored = state;
        }
    }

    /**
     * Each kind has its own counter, so a reader may take the kinds in another order than they were
     * saved in, as Lane does (bundleables then ints saved, ints restored first); prefixes keep
     * savers apart; reading past what was saved gives 0, false and null.
     */
    @Test
    public void kindsAreNumberedApartAndReadInSaveOrder() {
        Bundle bundle = new Bundle();
        Bundler.saveBundleables("lane.", bundle, new Numbered(7), new Numbered(8));
        Bundler.saveInts("lane.", bundle, 1, -1);
        Bundler.saveBools("lane.", bundle, true, false);
        Bundler.saveInts("lights.", bundle, 42);

        Bundler reader = new Bundler("lane.", bundle);
        assertEquals(1, reader.nextInt());
        Numbered first = new Numbered(0);
        reader.restoreBundleables(first);
        assertEquals(-1, reader.nextInt());
        assertTrue(reader.nextBool());
        Numbered second = new Numbered(0);
        Numbered missing = new Numbered(0);
        missing.mRestored = new Bundle();
        reader.restoreBundleables(second, missing);
        assertFalse(reader.nextBool());

        assertEquals(7, first.mRestored.getInt("n"));
        assertEquals(8, second.mRestored.getInt("n"));
        assertNull(missing.mRestored);
        assertEquals(0, reader.nextInt());
        assertFalse(reader.nextBool());
        assertEquals(42, new Bundler("lights.", bundle).nextInt());
    }

}
