/*
 * Shows the end-of-game report for one city. Intent extras must carry the city index and the score
 * Bundle; each missing item throws. The restored Score fills rows of the form count × value with
 * their products, plus the total and the city's rating stamp. The rating is recorded in the
 * default preferences under keys that SelectCity reads. The set-score button forwards the score
 * and city index to SubmitScore.
 */
package com.rennetra.autotrafego.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennetra.autotrafego.Constants;
import com.rennetra.autotrafego.R;
import com.rennetra.autotrafego.activity.support.ATApp;
import com.rennetra.autotrafego.activity.support.LayoutUtil;
import com.rennetra.autotrafego.model.City;
import com.rennetra.autotrafego.model.Score;
import com.rennetra.autotrafego.view.RainOverlay;

import name.belvilia.andutil.util.ButtonUtil;

public class Report extends Activity {

	/**
	 * Extra key for the Score bundle; Play fills it from its finish message.
	 */
	public static final String SCORE_EXTRA = Report.class.getName() + ".score";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.gc();
		super.onCreate(savedInstanceState);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		ATApp app = (ATApp) this.getApplication();

		app.sounds.soundStamp();

		setContentView(R.layout.report);

		Bundle extras = getIntent().getExtras();

		if (extras == null) {
			throw new IllegalArgumentException("No intent extras.");
		}

		int currentCity = extras.getInt(Constants.CITY_INDEX_EXTRA, -1);
		
		if (-1 == currentCity) {
			throw new IllegalArgumentException("No city specified.");
		}
		
		City city = City.CITIES[currentCity];

		Bundle scoreState = extras.getBundle(SCORE_EXTRA);

		if (scoreState == null) {
			throw new IllegalArgumentException("No score specified.");
		}

		// Built empty, then filled from the bundle with restoreState.
		Score score = new Score(null);
		score.restoreState(scoreState);

		setRow(R.id.report_cars_moved_count, R.id.report_cars_moved,
				score.mCarsMoved, Score.CAR_CLEARED);
		// Light flips use a value that comes from the score itself, while cars and vortexes use
		// fixed Score constants.
		setRow(R.id.report_light_changes_count, R.id.report_light_changes,
				score.mLightFlips, score.mLightFlipAdjustment);
		setRow(R.id.report_vortexes_count, R.id.report_vortexes,
				score.mVortexUsed, Score.VORTEX_USED);

		TextView complaintsOrTimeCountLabel = findViewById(R.id.report_complaints_or_time_count_label);

		// Non-classic cities reuse the complaints row for time. Example: mTimeMS of 125000 gives
		// 125 seconds, shown as "2:05", times the city's points per second.
		if (city.getMode() == City.CLASSIC_MODE) {
			complaintsOrTimeCountLabel
					.setText(getString(R.string.report_complaints));
			setRow(R.id.report_complaints_count, R.id.report_complaints,
					score.mComplaints, score.mComplaintAdjustment);
		} else {
			complaintsOrTimeCountLabel.setText("TIME ELAPSED");
			setRow(R.id.report_complaints_count, R.id.report_complaints,
					score.mTimeMS / Constants.MS_PER_S, city.getPointsPerSecond(), true);
		}

		TextView scoreView = findViewById(R.id.report_score);
		int scoreValue = score.mTotal;
		// The total shown is the score's own mTotal, not a sum of the rows above.
		scoreView.setText("" + scoreValue);

		ImageView ratingView = findViewById(R.id.report_rating);
		int ratingResource = city.getRating(scoreValue);
		ratingView.setImageResource(ratingResource);

		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		// The keys look like "achievedCity3Pass"; SelectCity builds the same keys to check its
		// stamps.
		String achievedPref = "achievedCity" + city.getIndex();
		SharedPreferences.Editor edit = settings.edit();

		// Falls through so a higher rating also records the lower ones.
		switch (ratingResource) {
		case R.drawable.image_stamp_excellent:
			edit.putBoolean(achievedPref + "Excellent", true);
		case R.drawable.image_stamp_good:
			edit.putBoolean(achievedPref + "Good", true);
		case R.drawable.image_stamp_pass:
			edit.putBoolean(achievedPref + "Pass", true);
		}

		// A rating resource that matches no case writes nothing, but the commit still runs.
		edit.commit();

		Button setScore = findViewById(R.id.report_set_score);

		Intent intent = new Intent(this, SubmitScore.class);
		intent.putExtra(SubmitScore.SCORE_EXTRA, scoreValue);
		intent.putExtra(Constants.CITY_INDEX_EXTRA, currentCity);

		setScore.setOnClickListener(new ButtonUtil.ActivityClick(this, intent,
				true, true));

		LayoutUtil.adjustLayout(this);
	}

	/**
	 * Example: count 12 and value 5 show "(12 x 5)" in the count view and "60" in the total view.
	 */
	private void setRow(int countId, int totalId, int count, int value) {
		setRow(countId, totalId, count, value, false);
	}

	private void setRow(int countId, int totalId, int count, int value,
			boolean isTime) {
		setCount(countId, count, value, isTime);
		setText(totalId, "" + (count * value));
	}

	private void setCount(int id, int count, int value, boolean isTime) {
		TextView target = findViewById(id);
		String countString;

		if (isTime) {
			// Splits seconds into minutes and seconds and pads seconds 0–9 with a zero. Example:
			// 65 shows "1:05", while 600 shows "10:00".
			int minutes = count / 60;
			int remainderSeconds = count % 60;

			countString = minutes + ":" + (remainderSeconds >= 0 && remainderSeconds < 10 ? "0" : "") + remainderSeconds;
		} else {
			countString = "" + count;
		}

		target.setText("(" + countString + " x " + value + ")");
	}

	private void setText(int id, String text) {
		TextView target = findViewById(id);
		target.setText(text);
	}

	@Override
	protected void onStart() {
		super.onStart();

		RainOverlay.reset();
	}
}
