package com.rennetra.autotrafego.db;

import android.content.Context;

import com.rennetra.autotrafego.Constants;

import java.util.List;

import name.belvilia.andutil.scores.db.HighScore;

/**
 * The game's local high scores: andutil's score table under Constants.HIGH_SCORE_GAME_NAME, one
 * level per city number and mode, keeping the best MAX_SCORES_PER_LEVEL of each.
 */
public class DataHelper extends name.belvilia.andutil.scores.db.DataHelper {

	public static final int MAX_SCORES_PER_LEVEL = 10;

	public DataHelper(Context context) {
		super(context, MAX_SCORES_PER_LEVEL);
	}

	/**
	 * The level name of a city and mode, e.g. "1_0" for City 1 Classic. Also sent to the score
	 * server as the level.
	 */
	public static String getLevel(int cityNumber, int mode) {
		return cityNumber + "_" + mode;
	}

	/**
	 * Best first; among equal scores the later one first.
	 */
	public List<HighScore> getScores(int cityNumber, int mode) {
		return getScores(Constants.HIGH_SCORE_GAME_NAME, getLevel(cityNumber, mode));
	}
}
