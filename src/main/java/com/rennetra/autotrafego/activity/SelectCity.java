/*
 * Lets the player pick a city through the BrowseCities base and start a game in it. Each setCity
 * call updates the map highlight, difficulty bar, thumbnail and the three rating stamps. The
 * stamps are read from the "achievedCity" preferences that Report writes. The run button and the
 * thumbnail share one listener, which discards any quit game, starts Play with the current city
 * index and finishes this screen.
 */
package com.rennetra.autotrafego.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.rennetra.autotrafego.Constants;
import com.rennetra.autotrafego.R;
import com.rennetra.autotrafego.activity.support.ATApp;
import com.rennetra.autotrafego.activity.support.BrowseCities;
import com.rennetra.autotrafego.model.City;
import com.rennetra.autotrafego.view.MapView;

public class SelectCity extends BrowseCities {
	/**
	 * Indexed by the city's difficulty index, which must lie in 0–6 for these seven bars.
	 */
	private static final int[] DIFFICULTY_RESOURCES = new int[] {
			R.drawable.image_difficulty_bar_1, R.drawable.image_difficulty_bar_2,
			R.drawable.image_difficulty_bar_3, R.drawable.image_difficulty_bar_4,
			R.drawable.image_difficulty_bar_5, R.drawable.image_difficulty_bar_6,
			R.drawable.image_difficulty_bar_7, };

	protected MapView mMapView;
	protected ImageView mDifficulty;
	protected View mCityImage;

	private ATApp mApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.select_city);

		super.onCreate(savedInstanceState);

		mApp = (ATApp) getApplication();

		mMapView = findViewById(R.id.select_city_map_view);
		mDifficulty = findViewById(R.id.select_city_difficulty);
		mCityImage = findViewById(R.id.select_city_thumbnail);

		Button runGame = findViewById(R.id.select_city_run_game_button);
		OnClickListener runGameListener = new OnClickListener() {
			public void onClick(View v) {
				// Starting a new game drops the quit one, so Home's resume button will be disabled
				// afterwards.
				mApp.quittedGame = null;

				Intent i = new Intent(SelectCity.this, Play.class);
				i.putExtra(Constants.CITY_INDEX_EXTRA, mCurrentCity);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);

				// Finished so this screen is not left on the back stack under Play.
				SelectCity.this.finish();
			}
		};

		runGame.setOnClickListener(runGameListener);
		// The thumbnail starts the game just like the button.
		mCityImage.setOnClickListener(runGameListener);
	}

	@Override
	public void setCity(int index) {
		super.setCity(index);

		// Uses mCurrentCity as left by the base setCity, not the raw index argument.
		City city = City.CITIES[mCurrentCity];

		mMapView.setHighlight(city.getLocationIndex());
		mDifficulty.setImageResource(DIFFICULTY_RESOURCES[city.getDifficultyIndex()]);
		mCityImage.setBackgroundResource(city.getThumbnail());

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this
				.getBaseContext());

		// The ratings array and the stamps array are parallel, and together they form the same
		// keys Report writes. A stamp is checked only if its key is true, and a missing key counts
		// as false.
		String[] ratings = new String[] { "Pass", "Good", "Excellent", };
		int[] stamps = new int[] { R.id.select_city_citystamp_pass,
				R.id.select_city_citystamp_good, R.id.select_city_citystamp_excellent, };
		String achievedPrefPrefix = "achievedCity" + city.getIndex();

		for (int i = 0; i < ratings.length; i++) {
			String achievedPref = achievedPrefPrefix + ratings[i];
			CheckBox stamp = findViewById(stamps[i]);
			stamp.setChecked(settings.getBoolean(achievedPref, false));
		}
	}
}
