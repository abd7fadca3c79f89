/*
 * Reads this application's package name and manifest version name, caching the version name in a
 * static field after the first lookup. getShortVersionName trims that name at the first space,
 * colon or hyphen, and getPackageAndVersionName joins package and version with a colon.
 */
package name.belvilia.andutil.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class ManifestReader {

    private static final String UNKNOWN_VALUE = "unknown";
    
    private static String mCachedVersionName;
    
    public static String getVersionName(Context context)  {
        // A lookup failure stores "unknown", so it is not retried. A null versionName leaves the
        // cache empty, so the lookup repeats on every call.
        if (null != mCachedVersionName) {
            return mCachedVersionName;
        }
        try {
            PackageInfo pinfo = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0);
            mCachedVersionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AndUtil", "Exception retreiving version name.", e);
            mCachedVersionName = UNKNOWN_VALUE;
        }
        return mCachedVersionName;
    }

    public static String getShortVersionName(Context context) {
        String longName = getVersionName(context);
        if (null == longName) {
            return null;
        } else {
            // Example: "1.2.3-beta build:7" becomes "1.2.3-beta" at the space, is unchanged by the
            // colon step, then becomes "1.2.3" at the hyphen.
            String shortName = substringBeforeChar(longName, ' ');
            shortName = substringBeforeChar(shortName, ':');
            shortName = substringBeforeChar(shortName, '-');
            return shortName;
        }
    }

    private static String substringBeforeChar(String s, char c) {
        if (null == s) {
            return null;
        } else {
            int pos = s.indexOf(c);
            if (-1 != pos) {
                return s.substring(0, pos);
            } else {
                return s;
            }
        }
    }

    public static String getPackageName(Context context) {
        return (null == context) ? UNKNOWN_VALUE : context.getPackageName();
    }

    public static String getPackageAndVersionName(Context context) {
        return getPackageName(context) + ":" + getVersionName(context);
    }

}
