/*
 * Ad banner view that gets the same look and keywords from every constructor: black background,
 * white and gray text, and a game keyword string.
 */
package com.rennetra.autotrafego.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.admob.android.ads.AdView;

/** AdView with custom defaults. */
public class CustomAdView extends AdView {

	private static final String KEYWORDS
		= "traffic simulation game fun compete";

	public CustomAdView(Context context) {
		// This constructor casts the context to Activity, so any other context throws
		// ClassCastException.
		super((Activity) context);
		init();
	}

	public CustomAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomAdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setBackgroundColor(Color.BLACK);
		setPrimaryTextColor(Color.WHITE);
		setSecondaryTextColor(Color.GRAY);
		setKeywords(KEYWORDS);
	}

}
