package com.rennetra.autotrafego.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.rennetra.autotrafego.Constants;
import com.rennetra.autotrafego.R;
import com.rennetra.autotrafego.activity.support.LayoutUtil;
import com.rennetra.autotrafego.db.DataHelper;
import com.rennetra.autotrafego.model.City;
import com.rennetra.autotrafego.view.RainOverlay;

import java.util.Date;

import name.belvilia.andutil.scores.db.HighScore;
import name.belvilia.andutil.scores.global.FacebookPost;
import name.belvilia.andutil.scores.global.SendOnlineScore;
import name.belvilia.andutil.util.ButtonUtil;
import name.belvilia.andutil.util.HttpUtil;
import name.belvilia.andutil.util.ManifestReader;

/**
 * Entry of a finished game's score. Continue keeps it in the local high scores, optionally sends
 * it online and posts it to Twitter and Facebook, then shows the high scores. Cancel keeps nothing.
 */
public class SubmitScore extends Activity {

	public static final String SCORE_EXTRA = SubmitScore.class.getName() + ".score";

	/** Int preferences, and the String name, that ViewScores reads to find the last score. */
	public static final String LAST_SCORE_CITY_INDEX = SubmitScore.class.getName() + ".lastScoreCityIndex";
	public static final String LAST_NAME_USED_PREF = SubmitScore.class.getName() + ".lastNameUsed";
	public static final String LAST_SCORE_TOTAL = SubmitScore.class.getName() + ".lastScoreTotal";

	/** The city BrowseCities opens on, so the high scores show the new score's city. */
	private static final String LAST_CITY_PREF = SubmitScore.class.getName() + ".lastCity";

	private static final String TWITTER_URL = "http://twitter.com/home?status=";

	private SharedPreferences mSettings;
	private int mScore;
	private int mCityIndex;

	private EditText mName;
	private CheckBox mOnline;
	private CheckBox mTwitter;
	private CheckBox mFacebook;
	private Button mContinue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setContentView(R.layout.set_score);

		Bundle extras = getIntent().getExtras();
		mScore = extras.getInt(SCORE_EXTRA);
		mCityIndex = extras.getInt(Constants.CITY_INDEX_EXTRA);

		mSettings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		mName = findViewById(R.id.set_score_name);
		mName.setText(mSettings.getString(LAST_NAME_USED_PREF, ""));

		mOnline = findViewById(R.id.set_score_online);
		mOnline.setChecked(mSettings.getBoolean(Constants.ONLINE_PREF, false));
		mTwitter = findViewById(R.id.set_score_twitter);
		mTwitter.setChecked(mSettings.getBoolean(Constants.TWITTER_PREF, false));
		mFacebook = findViewById(R.id.set_score_facebook);
		mFacebook.setChecked(mSettings.getBoolean(Constants.FACEBOOK_PREF, false));

		Button cancel = findViewById(R.id.set_score_cancel);
		cancel.setOnClickListener(ButtonUtil.finish(this));

		mContinue = findViewById(R.id.set_score_continue);
		mContinue.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submit();
			}
		});

		LayoutUtil.adjustLayout(this);
	}

	/**
	 * The name is kept as typed; an empty field gives an empty name.
	 */
	private void submit() {
		mContinue.setEnabled(false);

		City city = City.CITIES[mCityIndex];
		String level = DataHelper.getLevel(city.getNumber(), city.getMode());
		String name = mName.getText().toString();
		HighScore score = new HighScore(null, Constants.HIGH_SCORE_GAME_NAME, level, name, null,
				new Date(), mScore, ManifestReader.getVersionName(this), false);

		DataHelper data = new DataHelper(this);
		data.insert(score);
		data.close();

		SharedPreferences.Editor edit = mSettings.edit();
		edit.putString(LAST_NAME_USED_PREF, name);
		edit.putInt(LAST_SCORE_TOTAL, mScore);
		edit.putInt(LAST_SCORE_CITY_INDEX, mCityIndex);
		edit.putInt(LAST_CITY_PREF, mCityIndex);
		edit.putBoolean(Constants.ONLINE_PREF, mOnline.isChecked());
		edit.putBoolean(Constants.TWITTER_PREF, mTwitter.isChecked());
		edit.putBoolean(Constants.FACEBOOK_PREF, mFacebook.isChecked());
		edit.commit();

		final String message = "I scored " + mScore + " in AutoTrafego " + city.getName() + " "
				+ city.getModeName() + "!";

		if (mOnline.isChecked()) {
			// The high scores wait for the server's answer, so an online list shows the new score.
			new SendOnlineScore(new SendOnlineScore.Result() {
				public void onOnlineScoreSubmitResult(boolean onlineScoresUpdated) {
					showScores(message);
				}
			}, Constants.HIGH_SCORE_GAME_NAME, level).postHighScore(this, score);
		} else {
			showScores(message);
		}
	}

	/**
	 * Started in this order so the posts show above the high scores, which remain when they close.
	 */
	private void showScores(String message) {
		startActivity(new Intent(this, ViewScores.class));

		if (mFacebook.isChecked()) {
			Intent facebook = new Intent(this, FacebookPost.class);
			facebook.putExtra(FacebookPost.MESSAGE_EXTRA, message);
			startActivity(facebook);
		}

		if (mTwitter.isChecked()) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TWITTER_URL + HttpUtil.encode(message))));
		}

		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();

		RainOverlay.reset();
	}
}
