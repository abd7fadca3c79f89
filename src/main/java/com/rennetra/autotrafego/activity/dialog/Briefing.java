/*
 * Shows a full-screen, title-less, transparent pop-up that summarises a city's rules before play:
 * its name and mode, time limit, complaint limit, points for each action, passive points per
 * second and the three rating thresholds. The caller must pass the city in with setCity before the
 * dialog starts, because onStart reads it to fill every field and has no fallback for null. Any
 * key press or touch closes it.
 */
package com.rennetra.autotrafego.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.rennetra.autotrafego.R;
import com.rennetra.autotrafego.model.City;
import com.rennetra.autotrafego.model.Score;

public class Briefing extends Dialog {

	private City mCity;
	
	public Briefing(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Window window = getWindow();
		
		// The title must be removed before setContentView is called, which is why the layout is
		// set last.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.setGravity(Gravity.CENTER);
		window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
	    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    
		setContentView(R.layout.briefing);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		TextView title = findViewById(R.id.briefing_title);
		title.setText(mCity.getName() + " " + mCity.getModeName());
		
		TextView timeTextView = findViewById(R.id.briefing_time);
		Integer time = mCity.getTimeMinutes();
		String displayTime;
		// A null time means the mode has no time limit; otherwise whole minutes are shown, so 5
		// becomes "5:00".
		if (time != null) {
			displayTime = time.toString() + ":00";
		} else {
			displayTime = "∞";
		}
		timeTextView.setText(displayTime);
		
		// These defaults describe classic mode, where complaints are unlimited. The block below
		// changes the light cost and complaint penalty for other modes; a light flip worth 10
		// becomes 5, and integer halving turns 7 into 3.
		int carMovedPoints = Score.CAR_CLEARED;
		int lightChangePoints = Score.CLASSIC_LIGHT_FLIP;
		int maxComplaints = City.MAX_COMPLAINTS;
		int carHitPenalty = Score.CLASSIC_COMPLAINT;
		String maxComplaintsDisplay = "∞";
		int vortexPenalty = Score.VORTEX_USED;
		
		// Modes other than 0 have a complaint limit, halve the light change cost and drop the complaint penalty
		if (mCity.getMode() != City.CLASSIC_MODE) {
			lightChangePoints /= 2;
			carHitPenalty = Score.SURVIVAL_COMPLAINT;
			
			maxComplaintsDisplay = Integer.toString(maxComplaints);
		}
		
		TextView maxComplaintsTextView = findViewById(R.id.briefing_max_complaints);
		maxComplaintsTextView.setText(maxComplaintsDisplay);
		
		TextView carsMovedTextView = findViewById(R.id.briefing_cars_moved);
		carsMovedTextView.setText("+" + Integer.toString(carMovedPoints));
		
		TextView lightChangesTextView = findViewById(R.id.briefing_light_changes);
		lightChangesTextView.setText(Integer.toString(lightChangePoints));
		
		TextView vortexesUsedTextView = findViewById(R.id.briefing_vortexes_used);
		vortexesUsedTextView.setText(Integer.toString(vortexPenalty));
		
		TextView complaintsTextView = findViewById(R.id.briefing_complaints);
		complaintsTextView.setText(Integer.toString(carHitPenalty));
		
		// Red marks a complaint that costs points; zero or a positive value shows in black.
		if (carHitPenalty < 0) {
			complaintsTextView.setTextColor(Color.RED);
		} else {
			complaintsTextView.setTextColor(Color.BLACK);
		}
		
		TextView pointsPerSecondTextView = findViewById(R.id.briefing_points_per_second);
		int pointsPerSecond = mCity.getPointsPerSecond();
		// Only positive rates get an explicit plus; negative rates already carry their minus, and
		// zero shows as "0".
		String displayPointsPerSecond = (pointsPerSecond > 0 ? "+" : "") + Integer.toString(pointsPerSecond);
		pointsPerSecondTextView.setText(displayPointsPerSecond);
		
		// The array must hold at least three entries, ordered pass, good, excellent.
		int[] ratingThresholds = mCity.getRatingThreshold();
		
		TextView pass = findViewById(R.id.briefing_pass);
		pass.setText(Integer.toString(ratingThresholds[0]));
		
		TextView good = findViewById(R.id.briefing_good);
		good.setText(Integer.toString(ratingThresholds[1]));
		
		TextView excellent = findViewById(R.id.briefing_excellent);
		excellent.setText(Integer.toString(ratingThresholds[2]));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key event, back included, dismisses the dialog and is consumed, so none reaches
		// the dialog's views.
		dismiss();
		return true;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		dismiss();
		return true;
	}

	public void setCity(City city) {
		mCity = city;
	}
}
