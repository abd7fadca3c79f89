/*
 * Exercises High Scores' online option against a stub score server started before each test. The
 * tests cover a submission made with the online box checked and then read back in the online list,
 * a fallback to local scores when the server is stopped, and a direct SendOnlineScore post to a
 * server that answers 500. The network work runs on real threads, so idleUntil alternates idling
 * the main looper with short sleeps until a condition holds.
 */
package com.rennetra.autotrafego.activity;

import static com.rennetra.autotrafego.activity.HighScoresTest.cont;
import static com.rennetra.autotrafego.activity.HighScoresTest.submitScore;
import static com.rennetra.autotrafego.activity.HighScoresTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.rennetra.autotrafego.Constants;
import com.rennetra.autotrafego.R;
import com.rennetra.autotrafego.db.DataHelper;

import name.belvilia.andutil.scores.db.HighScore;
import name.belvilia.andutil.scores.global.SendOnlineScore;
import name.belvilia.andutil.stub.ScoreServer;

/** High Scores' "Online": the scores the score server holds, or the local ones when it is down. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {

	@Before
	public void startServer() {
		ScoreServer.start();
	}

	/** Idles the main looper until done, while a real thread talks to the server (10 s at most). */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// The deadline is checked before each idle, and the 10 ms sleep between polls gives the
		// network thread time; a condition still false after 10 s fails the test.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void scoreSubmittedOnlineShowsInOnlineHighScores() throws Exception {
		// This score is stored locally only, so its name appears in the local list but not in the
		// online one.
		cont(submitScore(0, 990), "Homebody");
		SubmitScore submit = submitScore(0, 777);
		CheckBox online = (CheckBox) submit.findViewById(R.id.set_score_online);
		// The box starts unchecked when online has never been chosen.
		assertFalse(online.isChecked());
		online.performClick();
		((android.widget.EditText) submit.findViewById(R.id.set_score_name)).setText("Dana");
		submit.findViewById(R.id.set_score_continue).performClick();
		// High Scores opens once the server has answered.
		idleUntil(() -> shadowOf(submit).peekNextStartedActivity() != null);
		ViewScores scores = Robolectric.buildActivity(ViewScores.class,
				shadowOf(submit).getNextStartedActivity()).setup().get();
		assertTrue(text(scores, R.id.scores_text).contains("Homebody 990"));

		scores.findViewById(R.id.scores_online_checkbox).performClick();
		// The local-only name disappearing marks the online list as loaded.
		idleUntil(() -> !text(scores, R.id.scores_text).contains("Homebody"));
		assertTrue(text(scores, R.id.scores_text).contains("Dana 777"));
		assertEquals("Online", text(scores, R.id.scores_online_text));
		// The online choice is offered again next time.
		assertTrue(((CheckBox) submitScore(0, 1).findViewById(R.id.set_score_online)).isChecked());
	}

	@Test
	public void stoppedServerFallsBackToLocal() throws Exception {
		ViewScores scores = cont(submitScore(0, 640), "Homebody");
		CheckBox online = (CheckBox) scores.findViewById(R.id.scores_online_checkbox);
		// The server is stopped before the click, so the online fetch fails.
		ScoreServer.stop();
		try {
			online.performClick();
			// The box is unchecked again once the fetch has failed.
			idleUntil(() -> !online.isChecked());
		} finally {
			// Restarted in finally so later tests find the server up even if the wait timed out.
			ScoreServer.start();
		}
		// A further idle runs the toast and label updates posted after the failure.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Global scores unavailable.", ShadowToast.getTextOfLatestToast());
		assertEquals("Local", text(scores, R.id.scores_online_text));
		assertEquals("1. Homebody 640", text(scores, R.id.scores_text).trim());
	}

	@Test
	public void aSubmissionTheServerRefusesIsNotReportedAsSent() throws Exception {
		// A server on the score server's address that answers every request with 500.
		int port = URI.create(ScoreServer.start()).getPort();
		ScoreServer.stop();
		HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		refusing.createContext("/", exchange -> {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		refusing.start();
		// A one-slot array lets the callback lambda record its result; it stays null until the
		// callback runs.
		Boolean[] sent = new Boolean[1];
		try {
			new SendOnlineScore(updated -> sent[0] = updated, Constants.HIGH_SCORE_GAME_NAME, DataHelper.getLevel(1, 0))
					.postHighScore(Robolectric.buildActivity(Activity.class).get(), new HighScore(null,
							Constants.HIGH_SCORE_GAME_NAME, DataHelper.getLevel(1, 0), "Dana", null, new Date(), 777, "1.0", false));
			// Waits for the callback whichever value it reports.
			idleUntil(() -> sent[0] != null);
		} finally {
			refusing.stop(0);
			// Puts the stub back on the port for later tests.
			ScoreServer.start();
		}
		// A 500 answer must be reported as not sent.
		assertFalse(sent[0]);
	}
}
