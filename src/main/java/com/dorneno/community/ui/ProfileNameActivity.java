/*
 * Lets the user edit the nickname. The editor starts with the stored nickname, and the commit
 * button follows whether the text passes MeasureHelper.isValid. The button and the keyboard's
 * editor action run the same submit path. That path checks network and validity in hasTransition,
 * hides the keyboard, then sends an AccountParam carrying only the nickname to
 * AccountData.updateInfo.
 */
package com.dorneno.community.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorneno.community.R;
import com.dorneno.community.data.AccountData;
import com.dorneno.community.db.AccountDao;
import com.dorneno.community.db.bean.AccountBean;
import com.lorravel.frame.app.RootActivity;
import com.lorravel.frame.util.MeasureHelper;
import com.lorravel.frame.util.NetworkUtils;

public class ProfileNameActivity extends RootActivity implements TextView.OnEditorActionListener {

    private EditText nameEditor = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profile_name;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_name_button_commit:
                submitNickname();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action from the nickname field submits, whatever its actionId, and returning
        // true consumes it. Actions from other views are not handled.
        if (v == nameEditor) {
            submitNickname();
            return true;
        }
        return false;
    }

    @Override
    protected void initViews() {
        AccountDao dao = new AccountDao(this);
        AccountBean item = dao.getBean();

        nameEditor = (EditText) findViewById(R.id.profile_name_editor_name);
        nameEditor.setText(item.getNickname());
        // Puts the cursor after the prefilled nickname so typing appends to it.
        nameEditor.setSelection(nameEditor.length());
        nameEditor.setOnEditorActionListener(this);

        // onDataChanged reads this editor to decide whether the commit button is enabled.
        addWatchedInput(nameEditor);
    }

    @Override
    protected void onDataChanged() {
        Button button = (Button) findViewById(R.id.profile_name_button_commit);
        // Uses the same isValid arguments as hasTransition, so the button state and the submit
        // check agree.
        button.setEnabled(MeasureHelper.isValid(nameEditor, true));
    }

    @Override
    protected boolean hasTransition() {
        // The while(true) loop runs once and acts as a block that can be left early. Each failed
        // check breaks out with has still false, and only passing both checks sets it true. The
        // network check comes first, so the nickname is only judged, and the invalid-nickname
        // toast only shown, once the network is available.
        boolean has = false;
        while (true) {
            if (! NetworkUtils.checkNetwork(this, true)) {
                break;
            }
            if (! MeasureHelper.isValid(nameEditor, true)) {
                showToast(R.string.generic_invalid_nickname);
                break;
            }
            has = true;
            break;
        }
        return has;
    }

    private void submitNickname() {
        if (hasTransition()) {
            hideKeyboard();
            updateNickname();
        }
    }

    private void updateNickname() {
        AccountData.AccountParam param = new AccountData.AccountParam();
        // Only nickname is set, and the other fields keep their defaults. The same param object is
        // handed to ProfileNameListener, so the reply handler sees what was sent.
        param.nickname = nameEditor.getText().toString();

        showLoading();
        AccountData.updateInfo(this, param, new ProfileNameListener(this, param));
    }

}
