/*
 * Draws seven city dots on a map, scaling their fixed positions from a 320 by 196 reference layout
 * to the view's current size. One dot is drawn red as the highlight and the rest blue. On a
 * touch-down it finds the dot whose center is nearest the finger and tells the hosting SelectCity
 * activity, passing the dot index times City.MODES. Drawing and hit-testing share the same bounds
 * rectangle and placement math, so they agree.
 */
package com.rennetra.autotrafego.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import com.rennetra.autotrafego.R;
import com.rennetra.autotrafego.activity.SelectCity;
import com.rennetra.autotrafego.model.City;

public class MapView extends View {

	/**
	 * Dot centers in the 320-wide reference frame; index i pairs with DOT_Y[i].
	 */
	private static final int[] DOT_X = new int[] {
		116,
		270,
		255,
		 84,
		212,
		 53,
		164
	};

	private static final int[] DOT_Y = new int[] {
		157,
		171,
		123,
		115,
		128,
		103,
		107
	};

	private Bitmap blueDot;
	private Rect bounds = new Rect();
	private int mHighlightedDot;
	private Paint paint = new Paint();
	private Bitmap redDot;
	private SelectCity selectCity;

	public MapView(Context context) {
		super(context);
		init(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// The view must be hosted by a SelectCity activity, or construction fails on this cast.
		selectCity = (SelectCity) context;
		redDot = BitmapFactory.decodeResource(
			getResources(),
			R.drawable.image_map_red_dot_transparent
		);
		blueDot = BitmapFactory.decodeResource(
			getResources(),
			R.drawable.image_map_blue_dot_transparent
		);
		// bounds takes the red dot's size and is reused to place every dot.
		bounds.set(0, 0, redDot.getWidth(), redDot.getHeight());
	}

	public void setHighlight(int index) {
		mHighlightedDot = index;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < DOT_X.length; i++) {
			Bitmap bitmap;
			if (i == mHighlightedDot) {
				bitmap = redDot;
			} else {
				bitmap = blueDot;
			}
			// With a 640-pixel-wide view, DOT_X 116 maps to 116*640/320 = 232; the next step
			// subtracts half the bitmap so the dot is centered there.
			bounds.offsetTo(
				(DOT_X[i] * getWidth()) / 320,
				(DOT_Y[i] * getHeight()) / 196
			);
			bounds.offset(-bounds.width() / 2, -bounds.height() / 2);
			canvas.drawBitmap(bitmap, bounds.left, bounds.top, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int closestIndex = 0;
			int closestDistance = Integer.MAX_VALUE;
			for (int i = 0; i < DOT_X.length; i++) {
				bounds.offsetTo(
					(DOT_X[i] * getWidth()) / 320,
					(DOT_Y[i] * getHeight()) / 196
				);
				bounds.offset(-bounds.width() / 2, -bounds.height() / 2);
				float deltaX = event.getX() - bounds.exactCenterX();
				float deltaY = event.getY() - bounds.exactCenterY();
				int distance = round(FloatMath.sqrt(deltaX * deltaX + deltaY * deltaY));
				if (distance < closestDistance) {
					closestIndex = i;
					closestDistance = distance;
				}
			}
			// For example, dot 2 is reported as 2 * City.MODES.
			selectCity.setCity(closestIndex * City.MODES);
			return true;
		}
		return false;
	}

	private int round(float number) {
		// Adds 0.5 and truncates, which rounds half up for the non-negative distances passed here.
		return (int) (0.5f + number);
	}

}
