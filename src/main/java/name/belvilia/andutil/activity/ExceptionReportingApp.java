package name.belvilia.andutil.activity;

import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import java.io.PrintWriter;
import java.io.StringWriter;

import name.belvilia.andutil.util.HttpUtil;
import name.belvilia.andutil.util.ManifestReader;

/**
 * An Application that reports uncaught exceptions to the score server, then hands them on to the
 * handler that was in place before, so the usual crash handling still runs.
 */
public class ExceptionReportingApp extends Application {

    /**
     * The server address is read from the scores.server system property when a report is sent.
     */
    private static final String REPORT_PATH = "/andutil_score_server/report_exception.php";

    /**
     * The crashing thread waits at most this long for the report to be sent.
     */
    private static final long REPORT_WAIT_MS = 10000;

    @Override
    public void onCreate() {
        super.onCreate();

        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable ex) {
                try {
                    reportException(thread, ex);
                } finally {
                    if (previous != null) {
                        previous.uncaughtException(thread, ex);
                    }
                }
            }
        });
    }

    /**
     * Posts the report from its own thread, as the crashing thread may be the main thread, where
     * network use is not allowed.
     */
    private void reportException(Thread thread, Throwable ex) {
        StringWriter stackTrace = new StringWriter();
        ex.printStackTrace(new PrintWriter(stackTrace));

        Bundle report = new Bundle();
        report.putString("package", ManifestReader.getPackageName(this));
        report.putString("version", ManifestReader.getVersionName(this));
        report.putString("thread", thread.getName());
        report.putString("device", Build.MODEL);
        report.putString("android", Build.VERSION.RELEASE);
        report.putString("stacktrace", stackTrace.toString());

        final String url = System.getProperty("scores.server", "http://scores.example") + REPORT_PATH;
        final String data = HttpUtil.createPostData(report);
        Thread post = new Thread(new Runnable() {
            public void run() {
                HttpUtil.httpPost(url, data);
            }
        });
        post.start();
        try {
            post.join(REPORT_WAIT_MS);
        } catch (InterruptedException e) {
            // Stop waiting; the previous handler still runs.
        }
    }

}
