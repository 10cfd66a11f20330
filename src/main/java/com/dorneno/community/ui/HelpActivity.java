/*
 * Shows a web page through WebpageActivity, with title syncing off.
 */
package com.dorneno.community.ui;

public class HelpActivity extends WebpageActivity {
	
	@Override
	protected boolean shouldSyncTitle() {
		return false;
	}
	
}
