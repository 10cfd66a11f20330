/*
 * Shows comments in two pages of CommentListPager, built with 1 and 0, and opens on the first
 * page.
 */
package com.dorneno.community.ui;

import com.dorneno.community.R;
import com.lorravel.frame.app.PagerActivity;

public class CommentListActivity extends PagerActivity {

    private CommentListPager primaryPage = null;
    private CommentListPager secondaryPage = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_list;
    }

    @Override
    protected void initViews() {
        // The page built with 1 is added first, so setCurrentPage(0) shows it.
        primaryPage = new CommentListPager(this, 1);
        secondaryPage = new CommentListPager(this, 0);

        addPage(primaryPage, true);
        addPage(secondaryPage, true);
        setCurrentPage(0);
    }

}
