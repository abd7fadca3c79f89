package com.admob.android.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A stand-in for the AdMob ad view: no ads are fetched. It shows a plain box in its background
 * colour with the word "Ad" in the primary text colour, 48dp high.
 */
public class AdView extends View {

	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mSecondaryTextColor;
	private String mKeywords;

	public AdView(Activity activity) {
		super(activity);
		init();
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(20 * getResources().getDisplayMetrics().density);
	}

	public void setPrimaryTextColor(int color) {
		mTextPaint.setColor(color);
		invalidate();
	}

	public void setSecondaryTextColor(int color) {
		mSecondaryTextColor = color;
	}

	public void setKeywords(String keywords) {
		mKeywords = keywords;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (48 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float y = (getHeight() - mTextPaint.ascent() - mTextPaint.descent()) / 2;
		canvas.drawText("Ad", getWidth() / 2f, y, mTextPaint);
	}
}
