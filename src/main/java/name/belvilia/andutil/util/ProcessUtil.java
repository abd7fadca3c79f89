package name.belvilia.andutil.util;

import android.os.Process;

public class ProcessUtil {

    /**
     * Raises the thread that runs it to urgent display priority. Post it to a thread's handler to
     * raise that thread.
     */
    public static final Runnable SET_URGENT_DISPLAY_PRIORITY = new Runnable() {
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
        }
    };

}
