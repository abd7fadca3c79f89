/*
 * Supplies the ShowPages base with the help layout and six help-text pages, returned in resource
 * order from help_page_1 to help_page_6.
 */
package com.rennetra.autotrafego.activity;

import com.rennetra.autotrafego.R;
import com.rennetra.autotrafego.activity.support.ShowPages;

public class Help extends ShowPages {

	@Override
	protected int getContentViewId() {
		return R.layout.help;
	}
	
	@Override
	protected String[] getContentPages() {
		return new String[] { 
				getString( R.string.help_page_1 ),
				getString( R.string.help_page_2 ),
				getString( R.string.help_page_3 ),
				getString( R.string.help_page_4 ),
				getString( R.string.help_page_5 ),
				getString( R.string.help_page_6 ) 
		};
	}
}
