package name.belvilia.andutil.state;

import android.os.Bundle;

/**
 * Saves values under numbered keys built from a prefix and reads them back in the same order.
 * Ints, bools and bundleables each have their own numbering starting at 0, so a reader may take
 * the kinds in any order as long as each kind is read in the order it was saved. Each static save
 * call starts its kind's numbering at 0 again, so a prefix takes one call per kind.
 */
public class Bundler {

    private static final String INT_KEY = "int";
    private static final String BOOL_KEY = "bool";
    private static final String BUNDLEABLE_KEY = "bundleable";

    private final String mPrefix;
    private final Bundle mBundle;

    private int mNextInt;
    private int mNextBool;
    private int mNextBundleable;

    public Bundler(String prefix, Bundle bundle) {
        mPrefix = prefix;
        mBundle = bundle;
    }

    private static String key(String prefix, String kind, int index) {
        return prefix + kind + index;
    }

    public static void saveInts(String prefix, Bundle bundle, int... values) {
        for (int i = 0; i < values.length; i++) {
            bundle.putInt(key(prefix, INT_KEY, i), values[i]);
        }
    }

    public static void saveBools(String prefix, Bundle bundle, boolean... values) {
        for (int i = 0; i < values.length; i++) {
            bundle.putBoolean(key(prefix, BOOL_KEY, i), values[i]);
        }
    }

    /**
     * Each bundleable's toBundle is stored as a nested bundle.
     */
    public static void saveBundleables(String prefix, Bundle bundle, Bundlee... bundleables) {
        for (int i = 0; i < bundleables.length; i++) {
            bundle.putBundle(key(prefix, BUNDLEABLE_KEY, i), bundleables[i].toBundle());
        }
    }

    /**
     * A missing key reads as 0.
     */
    public int nextInt() {
        return mBundle.getInt(key(mPrefix, INT_KEY, mNextInt++));
    }

    /**
     * A missing key reads as false.
     */
    public boolean nextBool() {
        return mBundle.getBoolean(key(mPrefix, BOOL_KEY, mNextBool++));
    }

    /**
     * A missing key hands null to restoreState.
     */
    public void restoreBundleables(Bundlee... bundleables) {
        for (Bundlee bundleable : bundleables) {
            bundleable.restoreState(mBundle.getBundle(key(mPrefix, BUNDLEABLE_KEY, mNextBundleable++)));
        }
    }

}
