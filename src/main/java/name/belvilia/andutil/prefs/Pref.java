package name.belvilia.andutil.prefs;

/**
 * One stored preference: its key, the value it reads as when unset, and the Prefs that hold it.
 */
public abstract class Pref<T> {

	protected Prefs mPrefs;
	protected String mKey;
	protected T mDefaultValue;

	public Pref(Prefs prefs, String key, T defaultValue) {
		mPrefs = prefs;
		mKey = key;
		mDefaultValue = defaultValue;
	}

	public abstract T get();

	/**
	 * Stores the value and returns it.
	 */
	public abstract T set(T value);

}
