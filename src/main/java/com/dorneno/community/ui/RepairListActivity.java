/*
 * Pager holding two RepairListFragment pages, built with 0 and 1 and opening on the first.
 */
package com.dorneno.community.ui;

import com.dorneno.community.R;
import com.lorravel.frame.app.PagerActivity;

/**
 * Pager holding the two repair list pages.
 */
public class RepairListActivity extends PagerActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_repair_list;
	}

	@Override
	protected void initViews() {
		addPage(new RepairListFragment(this, 0), true);
		addPage(new RepairListFragment(this, 1), true);
		setCurrentPage(0);
	}

}
