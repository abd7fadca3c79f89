/*
 * Walks the score flow through real activities. submitScore builds Report with a score bundle and
 * a city extra, then clicks "set score" to reach SubmitScore. cont types a name and continues to
 * ViewScores. highlighted returns the text under the list's first ForegroundColorSpan. Scores
 * stored by one helper call are seen by the next within a test, so the order of calls decides what
 * each screen shows.
 */
package com.rennetra.autotrafego.activity;

import static com.rennetra.autotrafego.activity.SettingsTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.rennetra.autotrafego.Constants;
import com.rennetra.autotrafego.R;
import com.rennetra.autotrafego.model.Score;

/**
 * After a game: Report's "set score", a name and Continue put the score, highlighted, in High
 * Scores for its city and mode; Cancel and an empty name; Settings' Clear scores.
 */
@RunWith(RobolectricTestRunner.class)
public class HighScoresTest {

	/** The score entry as Report opens it, for a game of the given city that scored total. */
	static SubmitScore submitScore(int cityIndex, int total) {
		// Only mTotal is set; the rest of the score stays as the constructor leaves it.
		Score score = new Score(null);
		score.mTotal = total;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Report.class)
				.putExtra(Constants.CITY_INDEX_EXTRA, cityIndex).putExtra(Report.SCORE_EXTRA, score.toBundle());
		Report report = Robolectric.buildActivity(Report.class, intent).setup().get();
		// click, shared with SettingsTest, returns a controller for the activity the click
		// started; Report must finish once it has handed the score on.
		SubmitScore submit = click(report, R.id.report_set_score, SubmitScore.class).get();
		assertTrue(report.isFinishing());
		return submit;
	}

	static ViewScores cont(SubmitScore submit, String name) {
		((EditText) submit.findViewById(R.id.set_score_name)).setText(name);
		ViewScores scores = click(submit, R.id.set_score_continue, ViewScores.class).get();
		assertTrue(submit.isFinishing());
		return scores;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The highlighted part of the list, or null. */
	static String highlighted(ViewScores scores) {
		Spanned list = (Spanned) ((TextView) scores.findViewById(R.id.scores_text)).getText();
		ForegroundColorSpan[] spans = list.getSpans(0, list.length(), ForegroundColorSpan.class);
		// Only the first span is read; with no span the list has no highlighted entry and null is
		// returned.
		return spans.length == 0 ? null : list.subSequence(list.getSpanStart(spans[0]), list.getSpanEnd(spans[0])).toString();
	}

	@Test
	public void scoreAfterGameIsHighlightedForItsCityAndModeAndStays() {
		// The score for city 0 shows under Classic and the one for city 1 under Survival, as the
		// assertions below read them back.
		ViewScores scores = cont(submitScore(0, 900), "Ana");
		scores = cont(submitScore(1, 1234), "Ana");
		assertEquals("City 1 Survival", text(scores, R.id.browse_cities_name_and_mode));
		assertEquals("1. Ana 1234", highlighted(scores));

		// Classic holds the other score, not highlighted; "my score" goes back.
		scores.findViewById(R.id.browse_cities_previous_button).performClick();
		// Idling the main looper runs the work the button posted before the text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1. Ana 900", text(scores, R.id.scores_text).trim());
		assertNull(highlighted(scores));
		scores.findViewById(R.id.scores_goto_score_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1. Ana 1234", highlighted(scores));

		// A new High Scores screen from Home, with a new DataHelper, reads it back.
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		// Reaching the list from Home still highlights the score, so the highlight comes from
		// stored data and not from the intent SubmitScore sent.
		scores = click(home, R.id.home_high_scores_button, ViewScores.class).get();
		assertEquals("1. Ana 1234", highlighted(scores));
	}

	@Test
	public void cancelKeepsNothingAndAnEmptyNameIsKept() {
		cont(submitScore(0, 300), "Bo");
		SubmitScore submit = submitScore(0, 700);
		// The name entered in the previous submission is prefilled in the new score entry.
		assertEquals("Bo", text(submit, R.id.set_score_name));
		submit.findViewById(R.id.set_score_cancel).performClick();
		assertTrue(submit.isFinishing());
		// Cancel finishes the entry without starting High Scores, so the 700 is never stored.
		assertNull(shadowOf(submit).getNextStartedActivity());

		ViewScores scores = cont(submitScore(0, 500), "");
		// The empty name still stores the score; entries are ranked by score (500 above 300) and
		// separated by a blank line.
		assertEquals("1. 500\n\n2. Bo 300", text(scores, R.id.scores_text).trim());
		assertEquals("1. 500", highlighted(scores));
	}

	@Test
	public void clearScoresEmptiesTheList() {
		cont(submitScore(0, 300), "Cy");
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		Settings settings = click(home, R.id.home_settings_button, Settings.class).get();
		settings.findViewById(R.id.settings_clear_scores_button).performClick();
		ActivityController<ViewScores> scores = Robolectric.buildActivity(ViewScores.class).setup();
		// A fresh ViewScores built after Clear scores finds the store empty.
		assertEquals("No high scores yet.", text(scores.get(), R.id.scores_text));
	}
}
