/*
 * Password change form with old, new and confirm fields. The commit button is enabled only when
 * all three have text. The button, or the editor action on the confirm field, runs commit, which
 * validates through hasTransition and then calls AccountData.updatePassword with a listener
 * holding the new password.
 */
package com.dorneno.community.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorneno.community.R;
import com.dorneno.community.data.AccountData;
import com.lorravel.frame.app.RootActivity;
import com.lorravel.frame.util.NetworkUtils;

public class PasswordActivity extends RootActivity implements TextView.OnEditorActionListener {

    private Button commitButton = null;

    private EditText oldPasswordEditor = null;
    private EditText newPasswordEditor = null;
    private EditText confirmPasswordEditor = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password;
    }

    @Override
    public void onClick(View widget) {
        switch (widget.getId()) {
            case R.id.password_button_commit:
                commit();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled = false;
        // Only the confirm editor has this listener, and its action is consumed and runs commit.
        if (view == confirmPasswordEditor) {
            handled = true;
            commit();
        }
        return handled;
    }

    @Override
    protected void initViews() {
        oldPasswordEditor = (EditText) findViewById(R.id.password_editor_password_old);
        addWatchedInput(oldPasswordEditor);
        newPasswordEditor = (EditText) findViewById(R.id.password_editor_password_i);
        addWatchedInput(newPasswordEditor);
        confirmPasswordEditor = (EditText) findViewById(R.id.password_editor_password_ii);
        confirmPasswordEditor.setOnEditorActionListener(this);
        addWatchedInput(confirmPasswordEditor);
        commitButton = (Button) findViewById(R.id.password_button_commit);
    }

    @Override
    protected void onDataChanged() {
        if (oldPasswordEditor.length() <= 0
                || newPasswordEditor.length() <= 0
                || confirmPasswordEditor.length() <= 0) {
            commitButton.setEnabled(false);
        } else {
            commitButton.setEnabled(true);
        }
    }

    @Override
    protected boolean hasTransition() {
        boolean valid = false;
        // The same minimum length applies to the old password and to both new fields.
        int minimum = getResources().getInteger(R.integer.min_password_length);
        // The checks run in order (old empty, old too short, new empty, new too short, mismatch,
        // spaces), and only the first failure shows a toast.
        if (NetworkUtils.checkNetwork(this, true)) {
            if (oldPasswordEditor.length() <= 0) {
                showToast(R.string.account_invalid_password_old);
            } else if (oldPasswordEditor.length() < minimum){
                showToast(getString(R.string.account_invalid_password_length_format_old, minimum));
            } else {
                String newPassword = newPasswordEditor.getText().toString();
                String confirmPassword = confirmPasswordEditor.getText().toString();
                if (newPassword.length() <= 0 || confirmPassword.length() <= 0) {
                    showToast(R.string.account_invalid_password_new);
                } else if(newPassword.length() < minimum || confirmPassword.length() < minimum) {
                    showToast(getString(R.string.account_invalid_password_length_format, minimum));
                } else if (!newPassword.equals(confirmPassword)) {
                    // On mismatch both new fields are cleared and focus returns to the first one,
                    // while the old password is kept.
                    showToast(R.string.account_invalid_password_different);
                    newPasswordEditor.setText(null);
                    confirmPasswordEditor.setText(null);
                    newPasswordEditor.requestFocus();
                } else if (newPassword.contains(" ") || confirmPassword.contains(" ")) {
                    showToast(R.string.account_invalid_password_whitespace);
                    newPasswordEditor.setText(null);
                    confirmPasswordEditor.setText(null);
                    newPasswordEditor.requestFocus();
                } else {
                    valid = true;
                }
            }
        }
        return valid;
    }

    private void commit() {
        if (hasTransition()) {
            hideKeyboard();
            submitPassword();
        }
    }

    private void submitPassword() {
        String oldPassword = oldPasswordEditor.getText().toString();
        // The confirm field is read as the new password; hasTransition has already required it to
        // equal the new field.
        String newPassword = confirmPasswordEditor.getText().toString();
        showLoading();
        AccountData.updatePassword(this, oldPassword, newPassword, new PasswordChangeListener(this, newPassword));
    }
}
