/*
 * Reads an int key through Prefs.getInt, falling back to the default, and writes it through
 * putInt, returning the value.
 */
package name.belvilia.andutil.prefs;

public class IntegerPref extends Pref<Integer> {

	public IntegerPref(Prefs prefs, String key, Integer defaultValue) {
		super(prefs, key, defaultValue);
	}

	@Override
	public Integer get() {
		return mPrefs.getInt(mKey, mDefaultValue);
	}

	@Override
	public Integer set(Integer value) {
		return mPrefs.putInt(mKey, value);
	}

}
