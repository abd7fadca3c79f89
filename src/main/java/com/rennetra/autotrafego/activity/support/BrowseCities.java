/*
 * Base screen for paging through City.CITIES one city at a time with previous/next buttons or a
 * horizontal swipe. Every move goes through setCity, which clamps the index, fills whichever name
 * and mode views the subclass layout contains, enables or disables the end buttons and saves the
 * index so onStart reopens the same city. Subclasses must set their content view before calling
 * super.onCreate, because the buttons are looked up there.
 */
package com.rennetra.autotrafego.activity.support;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rennetra.autotrafego.R;
import com.rennetra.autotrafego.activity.SubmitScore;
import com.rennetra.autotrafego.model.City;
import com.rennetra.autotrafego.view.RainOverlay;

import name.belvilia.andutil.activity.SwipeListener;
import name.belvilia.andutil.util.ButtonUtil;

public abstract class BrowseCities extends Activity {
	
	/**
	 * The key is built from SubmitScore's class name, not from this class's name.
	 */
	private static final String LAST_CITY_PREF = SubmitScore.class.getName() + ".lastCity";
	
	private GestureDetector mGestureDetector;
	private ImageButton mPrevious;
	private ImageButton mNext;
	protected int mCurrentCity;
	protected SharedPreferences mSettings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mGestureDetector = new GestureDetector(this, mFlingListener);
		mSettings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		
		mPrevious = findViewById(R.id.browse_cities_previous_button);
		mPrevious.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setCity(mCurrentCity - 1);
			}
		});
		mNext = findViewById(R.id.browse_cities_next_button);
		mNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setCity(mCurrentCity + 1);
			}
		});
		Button home = findViewById(R.id.browse_cities_home_button);
		home.setOnClickListener(ButtonUtil.finish(this));
		
		LayoutUtil.adjustLayout(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Falls back to the first city when nothing is saved; a stale index beyond the list is
		// clamped by setCity.
		int lastCity = mSettings.getInt(LAST_CITY_PREF, 0);
		setCity(lastCity);
		RainOverlay.reset();
	}
	
	/**
	 * 
	 * @param currentCity
	 *            index of current city index.
	 */
	public void setCity(int currentCity) {
		// Out-of-range indices are clamped: with five cities, -1 becomes 0 and 7 becomes 4, so a
		// fling or button press at either end just redisplays the end city.
		if (currentCity < 0) {
			currentCity = 0;
		}
		if (currentCity >= City.CITIES.length) {
			currentCity = City.CITIES.length - 1;
		}
		mCurrentCity = currentCity;

		City city = City.CITIES[mCurrentCity];

		TextView name = findViewById(R.id.browse_cities_name);
		// Each view is optional, because subclass layouts may show the name and mode separately,
		// combined, or not at all.
		if (name != null) {
			name.setText(city.getName());
		}
		TextView mode = findViewById(R.id.browse_cities_mode);
		if (mode != null) {
			mode.setText(city.getModeName());
			mode.setTextColor(city.mMode == City.CLASSIC_MODE ? Color.YELLOW
					: Color.RED);
		}
		TextView nameAndMode = findViewById(R.id.browse_cities_name_and_mode);
		if (nameAndMode != null) {
			nameAndMode.setText(city.getName() + " " + city.getModeName());
		}

		mPrevious.setEnabled(currentCity != 0);
		mNext.setEnabled((City.CITIES.length - 1) != currentCity);
		
	    SharedPreferences.Editor editor = mSettings.edit();
	    editor.putInt(LAST_CITY_PREF, mCurrentCity);
	    editor.commit();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Swipes are tried first; other touches fall back to Activity handling, which sees only
		// touches that no view consumed.
		return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}
	
	/**
	 * This field is initialised during construction, so it already exists when onCreate builds the
	 * GestureDetector from it.
	 */
	private GestureDetector.OnGestureListener mFlingListener = new SwipeListener(this) {
		@Override
		public boolean onHorizontalFling(boolean left) {
			int newCity = mCurrentCity + (left ? -1 : 1);
			
			setCity(newCity);
			
			return true;
		}
	};
	
}
