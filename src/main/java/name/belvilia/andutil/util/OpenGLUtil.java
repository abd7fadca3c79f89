package name.belvilia.andutil.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class OpenGLUtil {

    /**
     * The display's metrics, read fresh on each call.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * The display's density factor: 1 on a 160 dpi screen, 1.5 on 240 dpi.
     */
    public static float getDensityFactor(Context context) {
        return getDisplayMetrics(context).density;
    }

}
