/*
 * Long counterpart of the typed Pref wrappers: getLong with the default for reads, putLong for
 * committed writes.
 */
package name.belvilia.andutil.prefs;

public class LongPref extends Pref<Long> {

	public LongPref(Prefs prefs, String key, Long defaultValue) {
		super(prefs, key, defaultValue);
	}
	
	@Override
	public Long get() {
		return mPrefs.getLong(mKey, mDefaultValue);
	}

	@Override
	public Long set(Long value) {
		return mPrefs.putLong(mKey, value);
	}
}
