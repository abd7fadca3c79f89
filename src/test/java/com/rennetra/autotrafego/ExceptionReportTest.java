/*
 * Calls the installed default uncaught-exception handler directly with an exception carrying a
 * unique message. It then looks for the matching report among those the stub score server
 * collected and checks its package and thread fields. Finally it checks that the music ATApp
 * started has stopped, using musicPlaying, which reads the player's private mIsPlaying flag by
 * reflection.
 */
package com.rennetra.autotrafego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.rennetra.autotrafego.activity.support.ATApp;

import name.belvilia.andutil.stub.ScoreServer;

/** An uncaught exception reaches the score server as a report, and ATApp's own handler stops the music. */
@RunWith(RobolectricTestRunner.class)
public class ExceptionReportTest {

	private static boolean musicPlaying(ATApp app) throws Exception {
		Field playing = app.music.getClass().getDeclaredField("mIsPlaying");
		playing.setAccessible(true);
		return playing.getBoolean(app.music);
	}

	@Test
	public void uncaughtExceptionIsReportedAndTheAppCleansUp() throws Exception {
		ScoreServer.start();
		// Gives every data source a 200 ms duration, so the shadow player can prepare and play the
		// random track.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
		ATApp app = (ATApp) RuntimeEnvironment.getApplication();
		app.music.musicRandom();
		assertTrue(musicPlaying(app));
		// The nanoTime suffix tells this report apart from any the server holds from earlier
		// tests.
		String message = "crash " + System.nanoTime();

		// The handler the app installed, as the runtime would call it for a thread that throws.
		Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
		try {
			installed.uncaughtException(Thread.currentThread(), new IllegalStateException(message));
		} finally {
			// Reinstalls the handler whatever the call did, so later tests still run with it.
			Thread.setDefaultUncaughtExceptionHandler(installed);
		}

		Map<String, String> report = null;
		for (Map<String, String> r : ScoreServer.getReports()) {
			// Only a report whose stack trace holds this exact message is taken; if several match,
			// the last one is kept.
			if (r.get("stacktrace").contains("IllegalStateException: " + message)) {
				report = r;
			}
		}
		assertNotNull("no report", report);
		assertEquals("com.rennetra.autotrafego", report.get("package"));
		assertEquals(Thread.currentThread().getName(), report.get("thread"));
		assertFalse(musicPlaying(app));
	}
}
