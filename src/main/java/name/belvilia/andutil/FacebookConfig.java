package name.belvilia.andutil;

/**
 * The app's Facebook settings, set once when the app starts.
 */
public class FacebookConfig {

    public static String mAppId;
    public static int mIconResource;

    public static void initFacebook(String appId, int iconResource) {
        mAppId = appId;
        mIconResource = iconResource;
    }

}
