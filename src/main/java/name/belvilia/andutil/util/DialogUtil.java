package name.belvilia.andutil.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.WindowManager;

public class DialogUtil {

	/**
	 * A null dialog is a no-op. Only IllegalArgumentException is swallowed here, so other failures
	 * still propagate.
	 */
	public static void safeDismiss(Dialog d) {
		if (null != d) {
			try {
				d.dismiss();
			} catch (IllegalArgumentException e) {
				// We can ignore this because it comes from the dialog being not attached.
			}
		}
	}

	public static void safeShow(Dialog d) {
		if (null != d) {
			try {
				d.show();
			} catch (WindowManager.BadTokenException e) {
				// We can ignore this because it comes from the dialog being bound to a closed activity.
			}
		}
	}

	/**
	 * A null activity is a no-op. The dialog id is passed on without any check.
	 */
	public static void safeDismiss(Activity context, int dialogId) {
		if (null != context) {
			try {
				context.dismissDialog(dialogId);
			} catch (IllegalArgumentException e) {
				// We can ignore this because it comes from the dialog being not attached.
			}
		}
	}

	public static void safeShow(Activity context, int dialogId) {
		if (null != context) {
			try {
				context.showDialog(dialogId);
			} catch (WindowManager.BadTokenException e) {
				// We can ignore this because it comes from the dialog being bound to a closed activity.
			}
		}
	}

}
