/*
 * An activity whose whole content is a single plain view that finishes the activity when tapped,
 * skipping the base root layout and action bar.
 */
package com.lorravel.frame.app;

import android.view.View;

/**
 * Transparent activity.
 */
public class TransparentActivity extends RootActivity {

    private View transparentView = null;

    /*
     * (non-Javadoc)
     * @see RootActivity#hasActionBar()
     */
    @Override
    protected boolean hasActionBar() {
        // Returning false also means no SwipeBackHelper is created, so touches are not
        // intercepted.
        return false;
    }

    /*
     * (non-Javadoc)
     * @see RootActivity#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if (v == transparentView) {
            finish();
        }
    }

    /*
     * (non-Javadoc)
     * @see RootActivity#setupViews()
     */
    @Override
    protected void setupViews() {
        // The base setup is not called, so no root layout, action bar or empty layout is set up.
        transparentView = new View(this);
        transparentView.setOnClickListener(this);

        setContentView(transparentView);
    }
}
