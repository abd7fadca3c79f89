/*
 * Builds one pref of each type on an empty Prefs subclass and checks their defaults. It then sets
 * new values and reads them back, both through the activity's default SharedPreferences under the
 * same keys and through freshly built prefs.
 */
package name.belvilia.andutil.prefs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefTest {

    /**
     * Each pref reads its default until set, and set writes the app's default preferences, where
     * the game's own readers and a new pref on the same key find the value.
     */
    @Test
    public void prefsReadAndWriteTheDefaultPreferences() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Prefs prefs = new Prefs(activity) {
        };
        BooleanPref sound = new BooleanPref(prefs, "sound", true);
        IntegerPref runCount = new IntegerPref(prefs, "runCount", 5);
        LongPref last = new LongPref(prefs, "last", 7L);
        assertEquals(true, sound.get());
        assertEquals(5, runCount.get().intValue());
        assertEquals(7L, last.get().longValue());

        // set returns the value it has just stored, not the previous one.
        assertEquals(false, sound.set(false));
        assertEquals(3, runCount.set(3).intValue());
        // 1L << 40 needs more than 32 bits, so it only reads back intact if LongPref stores a
        // long.
        assertEquals(1L << 40, last.set(1L << 40).longValue());

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
        // The fallbacks here differ from the stored values, so a value written under another key
        // would fail the check.
        assertEquals(false, settings.getBoolean("sound", true));
        assertEquals(3, settings.getInt("runCount", 0));
        assertEquals(1L << 40, settings.getLong("last", 0));
        assertEquals(false, new BooleanPref(prefs, "sound", true).get());
        assertEquals(3, new IntegerPref(prefs, "runCount", 5).get().intValue());
        assertEquals(1L << 40, new LongPref(prefs, "last", 7L).get().longValue());
    }

}
