/*
 * Checks DataHelper's local high scores. Twelve scores go to one city and mode and one score each
 * goes to two other levels. The helper is closed, and a fresh helper reads the scores back. The
 * first level must keep only its ten best, highest first, and the two other levels must each still
 * hold their single score.
 */
package com.rennetra.autotrafego.db;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.rennetra.autotrafego.Constants;

import name.belvilia.andutil.scores.db.HighScore;

/** The local high scores are kept per city and mode, best first, trimmed to the bound. */
@RunWith(RobolectricTestRunner.class)
public class DataHelperTest {

	private static void insert(DataHelper data, int city, int mode, String player, int score) {
		data.insert(new HighScore(null, Constants.HIGH_SCORE_GAME_NAME, DataHelper.getLevel(city, mode),
				player, null, new Date(), score, "1.0", false));
	}

	@Test
	public void scoresAreKeptPerCityAndModeAndTrimmed() {
		DataHelper data = new DataHelper(RuntimeEnvironment.getApplication());
		insert(data, 1, 1, "survivor", 5);
		insert(data, 2, 0, "other city", 5);
		// 12 scores: 10, 20, ... with two of 30, the older one named "first".
		insert(data, 1, 0, "first", 30);
		// With "first", this makes MAX_SCORES_PER_LEVEL + 2 scores. The ten-entry expected list
		// drops p1 and p2, and it puts p3 before the earlier-inserted "first" on their tie at 30.
		for (int i = 1; i <= DataHelper.MAX_SCORES_PER_LEVEL + 1; i++) {
			insert(data, 1, 0, "p" + i, 10 * i);
		}
		data.close();

		data = new DataHelper(RuntimeEnvironment.getApplication());
		List<String> kept = new ArrayList<String>();
		for (HighScore s : data.getScores(1, 0)) {
			kept.add(s.getPlayer() + ":" + s.getScore());
		}
		assertEquals("[p11:110, p10:100, p9:90, p8:80, p7:70, p6:60, p5:50, p4:40, p3:30, first:30]",
				kept.toString());
		assertEquals(1, data.getScores(1, 1).size());
		assertEquals("other city", data.getScores(2, 0).get(0).getPlayer());
		data.close();
	}
}
