/*
 * Registers the devices that get test ads: with test mode on, the literal "emulator" entry plus a
 * hash of this device's Android ID; with it off, an empty list.
 */
package name.belvilia.andutil.util;

import android.content.Context;
import android.provider.Settings;

import com.admob.android.ads.AdManager;

public class AdMobUtil {

    public static void setTestMode(Context context, boolean testMode) {
        if (testMode) {
            final String androidId = Settings.Secure.getString(
                    context.getContentResolver(), 
                    Settings.Secure.ANDROID_ID);
            final String deviceId = StringUtil.getMD5Hash(androidId);
            final String emulatorId = "emulator";
            // If the hash comes back null, only the emulator entry is registered.
            if (null != deviceId) {
                String devices[] = {emulatorId, deviceId};
                AdManager.setTestDevices(devices);
            } else {
                AdManager.setTestDevices(new String[]{emulatorId});
            }
        } else {
            AdManager.setTestDevices(new String[0]);
        }
    }
    
}
