/*
 * Fetches a game level's score list from the score server on a background thread and hands it to a
 * Result listener through a Handler bound to the thread that constructed the object. The request
 * URL carries the game and level, plus an earliest time and a version pattern when the second
 * constructor sets them. Each JSON entry becomes a HighScore with no row id, no email and
 * uploadLater false. The listener receives null when offline, when the server returns nothing, or
 * when the URL or JSON is invalid, and otherwise a list that may be empty.
 */
package name.belvilia.andutil.scores.global;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import name.belvilia.andutil.scores.db.HighScore;
import name.belvilia.andutil.util.ConnectionUtil;
import name.belvilia.andutil.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetOnlineScores {
	
	/**
	 * The host can be replaced through the scores.server system property; the script path is
	 * always appended.
	 */
	private static final String SERVER_URL = System.getProperty("scores.server", "http://scores.example") + "/andutil_score_server/scores.php";
	private static final String GAME_PARAM = "?game=";
	private static final String LEVEL_PARAM = "&level=";
	private static final String EARLIEST_TIME_MS_PARAM = "&earliestTimeMS=";
	private static final String VERSION_LIKE_PARAM = "&versionLike=";
	
	public interface Result {
		void onOnlineScoresResult(List<HighScore> result);
	}
	
	private String mGame;
	private String mLevel;
	private Result mListener;
	
	/**
	 * -1 means no earliest-time filter, so a caller passing -1 explicitly gets the same unfiltered
	 * request.
	 */
	private long mEarliesTimeMS = -1;
	private String mVersionLike;
	
	
	public GetOnlineScores(Result listener, String game, String level) {
		mListener = listener;
		mGame = game;
		mLevel = level;
	}
	
	public GetOnlineScores(Result listener, String game, String level, long earliesTimeMS, String versionLike) {
		this(listener, game, level);
		mEarliesTimeMS = earliesTimeMS;
		mVersionLike = versionLike;
	}
	
	/**
	 * Unwraps the list posted by notifyListenerOnMainThread and passes it to the listener.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message m) {
			List<HighScore> result = (List<HighScore>)m.obj;
			notifyListener(result);
		}
	};
	
	private void notifyListenerOnMainThread(List<HighScore> result) {
		Message message = mHandler.obtainMessage(0, result);

		mHandler.sendMessage(message);
	}
	
	private void notifyListener(List<HighScore> highScores) {
		if (mListener != null) {
			mListener.onOnlineScoresResult(highScores);
		}
	}

	// URL-encodes a query value; null becomes the literal "null"
	private static String encodeParam(String value) {
		return value == null ? "null" : HttpUtil.encode(value);
	}

	public void startCheck(Activity activity) {
		if (! ConnectionUtil.isOnline(activity)) {
			// When offline, null is reported at once on the calling thread and no thread is
			// started.
			notifyListener(null);
		} else {
			new Thread(new Runnable() {
				public void run() {
					List<HighScore> highScores = new ArrayList<HighScore>();
					try {
						String uriString = SERVER_URL + GAME_PARAM + encodeParam(mGame) +
								LEVEL_PARAM + encodeParam(mLevel);
						
						if (-1 != mEarliesTimeMS) {
							// Appended as a plain decimal number; for example, 5000 adds
							// &earliestTimeMS=5000.
							uriString += EARLIEST_TIME_MS_PARAM + mEarliesTimeMS;
						}
						if (mVersionLike != null) {
							uriString += VERSION_LIKE_PARAM + HttpUtil.encode(mVersionLike);
						}
						URL url = new URL(uriString);
						JSONArray json = HttpJsonPost.SendHttpPost(url.toString(), null);
						// A null response is passed on as null rather than as an empty list.
						if (json == null) {
							notifyListenerOnMainThread(null);
							return;
						}
						
						for (int i = 0; i < json.length(); i++) {
							JSONObject score = json.getJSONObject(i);
							String player = score.getString("player");
							
							Date time = null;
							// A missing or non-numeric time is tolerated, but a missing player,
							// score or version throws and discards the whole list.
							try {
							  long timeLong = score.getLong("time");
							  time = new Date(timeLong);
							} catch (JSONException e) {
							  // leave null when the time is missing
							}
							
							long scoreScore = score.getLong("score");
							String version = score.getString("version");
							
							HighScore highScore = new HighScore(null, mGame, mLevel, player, null, time, scoreScore, version, false);
							highScores.add(highScore);
						}
					} catch (MalformedURLException e) {
						Log.e("AndUtil", 
								"GetOnlineScores#startCheck: error retreiving global scores.", e);
						notifyListenerOnMainThread(null);
						return;
					} catch (JSONException e) {
						Log.e("AndUtil", 
								"GetOnlineScores#startCheck: error retreiving global scores.", e);
						notifyListenerOnMainThread(null);
						return;
					}
					notifyListenerOnMainThread(highScores);
				}
			
			}).start();
		}
	}

	
}
