/*
 * Wraps Flurry analytics. Each activity start opens a session with the stored API key and logs
 * "<ActivityClass> Started.", and each stop logs "<ActivityClass> Stopped." before ending the
 * session.
 */
package name.belvilia.andutil.util;

import android.app.Activity;

import com.flurry.android.FlurryAgent;

import java.util.Map;

public class Metrics {

    private final String mApi;

    public Metrics(String api) {
        mApi = api;
    }

    public void trackActivityStart(Activity context) {
        FlurryAgent.onStartSession(context, mApi);
        FlurryAgent.onEvent(getActivityEventName(context, " Started."), null);
    }

    public void trackActivityStop(Activity context) {
        // The stop event is sent before the session ends so that it is recorded inside it.
        FlurryAgent.onEvent(getActivityEventName(context, " Stopped."), null);
        FlurryAgent.onEndSession(context);
    }

    private String getActivityEventName(Activity context, String suffix) {
        String simpleName = context.getClass().getSimpleName();
        return simpleName + suffix;
    }

    public void trackEvent(String event, Map parameters) {
        FlurryAgent.onEvent(event, parameters);
    }

}
