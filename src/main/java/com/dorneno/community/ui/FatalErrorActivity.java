/*
 * Web page screen with its back button hidden that calls setExitArmed(true) before layout. Action
 * 8 restarts the app through AppManager, and every other action goes to the base class.
 */
package com.dorneno.community.ui;

import com.lorravel.frame.app.AppManager;

public class FatalErrorActivity extends WebpageActivity {

    @Override
    protected void onPreLayout() {
        setExitArmed(true);
    }

    @Override
    public void onAction(int action, Object data) {
        switch (action) {
            case 8:
                AppManager.getInstance().restartApp(getBaseContext());
                break;
            default:
                super.onAction(action, data);
                break;
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        setBackButtonVisible(false);
    }

}
