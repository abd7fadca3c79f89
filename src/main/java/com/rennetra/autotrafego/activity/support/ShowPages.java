/*
 * Base activity that pages through HTML files from the app's shared asset folder in a transparent
 * WebView, moving with next/previous buttons or a horizontal swipe. Subclasses supply the layout
 * and the page file names; setPage clamps the index, loads the page and enables or disables the
 * end buttons. Unlike BrowseCities, the position is not saved, so each launch starts at
 * mCurrentPage, which is initially 0.
 */
package com.rennetra.autotrafego.activity.support;

import android.app.Activity;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.rennetra.autotrafego.R;
import com.rennetra.autotrafego.view.RainOverlay;

import name.belvilia.andutil.activity.SwipeListener;
import name.belvilia.andutil.util.ButtonUtil;

public abstract class ShowPages extends Activity {
	
	private static final String HTML_LOCATION = "file:///android_asset/shared/";
	
	private GestureDetector mGestureDetector;
	private Button mPrevious;
	private Button mNext;
	private WebView mWebView;
	private String[] mPages;
	protected int mCurrentPage = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(getContentViewId());
		mGestureDetector = new GestureDetector(this, mFlingListener);
		mPages = getContentPages();
		mWebView = findViewById(R.id.show_pages_web_view);
		// Clearing the background lets the activity's own background show behind the page.
		mWebView.setBackgroundDrawable(null);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mNext = findViewById(R.id.show_pages_next_button);
		mNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setPage(mCurrentPage + 1);
			}
		});
		mPrevious = findViewById(R.id.show_pages_previous_button);
		mPrevious.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setPage(mCurrentPage - 1);
			}
		});
		Button home = findViewById(R.id.show_pages_home_button);
		home.setOnClickListener(ButtonUtil.finish(this));
		setPage(mCurrentPage);
		
		LayoutUtil.adjustLayout(this);
	}
	
	protected abstract String[] getContentPages();

	protected abstract int getContentViewId();
	
	protected void setPage(int currentPage) {
		// Clamps the same way as BrowseCities.setCity. The page list must not be empty: with no
		// pages the index ends at -1 and the array lookup fails.
		if (currentPage < 0) {
			currentPage = 0;
		}
		if (currentPage >= mPages.length) {
			currentPage = mPages.length - 1;
		}
		mCurrentPage = currentPage;
		
		mWebView.loadUrl(HTML_LOCATION + mPages[mCurrentPage]);
		
		mPrevious.setEnabled(currentPage != 0);
		mNext.setEnabled((mPages.length - 1) != currentPage);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		RainOverlay.reset();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to the detector before normal dispatch, so swipes register even over
		// the WebView, which would otherwise consume them. The buttons and the page still receive
		// the event.
		mGestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	private GestureDetector.OnGestureListener mFlingListener = new SwipeListener(this) {
		
		@Override
		public boolean onHorizontalFling(boolean left) {
			int newPage = mCurrentPage + (left ? -1 : 1);
			
			setPage(newPage);
			
			return true;
		}
	};
	
}
