/*
 * Collects an invitation code and, after a network check, sends it through InviteData.bind with a
 * BindInvitationListener while loading is shown. The next button is enabled in onDataChanged only
 * while the code field is non-empty.
 */
package com.dorneno.community.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorneno.community.R;
import com.dorneno.community.data.InviteData;
import com.lorravel.frame.app.RootActivity;

public class BindInvitationActivity extends RootActivity {

    private EditText codeEditor = null;
    private Button nextButton = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_invitation;
    }

    @Override
    protected void initViews() {
        codeEditor = (EditText) findViewById(R.id.bind_invitation_editor_code);
        addWatchedInput(codeEditor);

        nextButton = (Button) findViewById(R.id.bind_invitation_button_next);
    }

    @Override
    protected void onDataChanged() {
        nextButton.setEnabled(codeEditor.length() > 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_invitation_button_next:
                // The bind request is sent only when hasTransition is true, and that check is
                // checkNetwork(true) here.
                if (hasTransition()) {
                    hideKeyboard();
                    bindInvitationCode();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected boolean hasTransition() {
        return checkNetwork(true);
    }

    private void bindInvitationCode() {
        // The code is sent exactly as typed, with no trimming or format check in this class.
        String code = codeEditor.getText().toString();
        showLoading();
        InviteData.bind(this, code, new BindInvitationListener(this));
    }
}
