/*
 * Supplies the ShowPages base with the about layout and three about-text pages, which are read
 * from string resources on every call.
 */
package com.rennetra.autotrafego.activity;

import com.rennetra.autotrafego.R;
import com.rennetra.autotrafego.activity.support.ShowPages;

public class About extends ShowPages {
	
	@Override
	protected int getContentViewId() {
		return R.layout.about;
	}
	
	@Override
	protected String[] getContentPages() {
		return new String[] { 
				getString( R.string.about_page_1 ),
				getString( R.string.about_page_2 ),
				getString( R.string.about_page_3 ) 
		};
	}
	
}
