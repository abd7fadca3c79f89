/*
 * Reports whether the device has an active network that is connected or still connecting.
 */
package name.belvilia.andutil.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionUtil {

    public static boolean isOnline(Activity context) {
        ConnectivityManager cm =
            (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Having no active network yields null here, which counts as offline.
        if (netInfo == null) {
            return false;
        }
        return netInfo.isConnectedOrConnecting();
    }
    
}
