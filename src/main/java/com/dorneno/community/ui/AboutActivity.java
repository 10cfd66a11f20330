/*
 * Shows an about screen whose version line is filled from the app's version name, adds a feedback
 * text action to the action bar, and opens the feedback editor when action message 7 arrives.
 */
package com.dorneno.community.ui;

import android.widget.TextView;

import com.dorneno.community.R;
import com.lorravel.frame.app.RootActivity;
import com.lorravel.frame.util.AppUtils;

public class AboutActivity extends RootActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        actionBar.setRightTextActionVisible(true);
        actionBar.setRightActionText(R.string.feedback);
    }

    @Override
    protected void onDataChanged() {
        // The version name is formatted into the about_version_format string, so the text view
        // shows that template with the version filled in.
        String version = AppUtils.getVersionName(this);
        TextView versionText = (TextView) findViewById(R.id.about_text_version);
        versionText.setText(getString(R.string.about_version_format, version));
    }

    @Override
    public void onAction(int msg, Object arg) {
        switch (msg) {
            case 7:
                openActivity(FeedbackEditorActivity.class);
                break;

            default:
                super.onAction(msg, arg);
                break;
        }
    }
}
