/*
 * Binds a Pref to one boolean key, reading through Prefs.getBoolean with the default and writing
 * through putBoolean.
 */
package name.belvilia.andutil.prefs;

public class BooleanPref extends Pref<Boolean> {

	public BooleanPref(Prefs prefs, String key, Boolean defaultValue) {
		super(prefs, key, defaultValue);
	}
	
	@Override
	public Boolean get() {
		return mPrefs.getBoolean(mKey, mDefaultValue);
	}

	@Override
	public Boolean set(Boolean value) {
		return mPrefs.putBoolean(mKey, value);
	}

}
