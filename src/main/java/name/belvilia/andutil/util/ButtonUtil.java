package name.belvilia.andutil.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class ButtonUtil {

    /**
     * Starts an activity on click, then finishes the clicking activity if asked to.
     */
    public static class ActivityClick implements View.OnClickListener {

        private final Activity mActivity;
        private final Intent mIntent;
        private final boolean mFinish;

        public ActivityClick(Activity activity, Intent intent) {
            this(activity, intent, false, false);
        }

        public ActivityClick(Activity activity, Class<?> activityClass, boolean finish) {
            this(activity, new Intent(activity, activityClass), finish, false);
        }

        /**
         * clearTop adds FLAG_ACTIVITY_CLEAR_TOP to the intent, so a started activity already in
         * the task comes back with the activities above it closed.
         */
        public ActivityClick(Activity activity, Intent intent, boolean finish, boolean clearTop) {
            mActivity = activity;
            mIntent = intent;
            mFinish = finish;
            if (clearTop) {
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }

        public void onClick(View v) {
            mActivity.startActivity(mIntent);
            if (mFinish) {
                mActivity.finish();
            }
        }
    }

    /**
     * A click listener that finishes the activity.
     */
    public static View.OnClickListener finish(final Activity activity) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                activity.finish();
            }
        };
    }

}
