/*
 * Wraps the activity's default SharedPreferences in typed get and put helpers that the Pref
 * classes call. Each put opens its own editor, writes one key, commits and returns the value it
 * was given, so a setter can hand it straight back. Each getter passes its default through, and it
 * is returned when the key holds no value.
 */
package name.belvilia.andutil.prefs;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public abstract class Prefs
{
    protected SharedPreferences mSettings;

    public Prefs(Activity activity)
    {
        mSettings = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
    }

    protected Boolean putBoolean(String pref, boolean value)
    {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putBoolean(pref, value);
        // commit completes the write before returning, so a following get on this object sees the
        // new value.
        editor.commit();
        return value;
    }

    protected String putString(String pref, String value)
    {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putString(pref, value);
        editor.commit();
        return value;
    }

    public int putInt(String pref, int value)
    {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putInt(pref, value);
        editor.commit();
        return value;
    }

    public long putLong(String pref, long value)
    {
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putLong(pref, value);
        editor.commit();
        return value;
    }

    /**
     * Returns a boxed Long, unlike the other getters, which matches LongPref.get's return type.
     */
    public Long getLong(String pref, long defaultValue) {
    	return mSettings.getLong(pref, defaultValue);
    }

    public String getString(String pref, String defaultValue)
    {
        return mSettings.getString(pref, defaultValue);
    }

    public boolean getBoolean(String pref, boolean defaultValue)
    {
        return mSettings.getBoolean(pref, defaultValue);
    }

    public int getInt(String pref, int defaultValue)
    {
        return mSettings.getInt(pref, defaultValue);
    }

}
