/*
 * Collects and checks a phone number for password recovery, then requests a "forgetpwd" captcha
 * for it and hands the number to RecoveryPhoneCaptchaListener. The next button and the editor
 * action both go through initAppComponents, which sends the request only after hasTransition
 * passes.
 */
package com.dorneno.community.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.dorneno.community.R;
import com.dorneno.community.data.CaptchaData;
import com.lorravel.frame.app.RootActivity;
import com.lorravel.frame.util.NetworkUtils;
import com.lorravel.frame.util.ValidationUtils;

public class RecoveryPhoneActivity extends RootActivity implements OnEditorActionListener {
	private EditText phoneEditor = null;

	//---------- override methods ----------
	@Override
	protected int getLayoutId() {
		return R.layout.activity_recovery_phone;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// An OK result under request code 256 is passed back to this activity's own caller and the
		// screen closes; any other result leaves it open.
		case 256:
			if (resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK);
				finish();
			}
			break;
		}
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (v == phoneEditor) {
			initAppComponents();
			handled = true;
		}
		return handled;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recovery_phone_button_next:
			initAppComponents();
			break;
		}
	}
	
	@Override
	protected void initViews() {
		phoneEditor = (EditText) findViewById(R.id.recovery_phone_editor_phone);
		phoneEditor.setOnEditorActionListener(this);
		addWatchedInput(phoneEditor);
	}

	@Override
	protected void onDataChanged() {
		Button button = (Button) findViewById(R.id.recovery_phone_button_next);
		// The button is looked up on every change and enabled for any non-empty text; the number's
		// format is only checked on submit.
		button.setEnabled(phoneEditor.length() > 0);
	}

	@Override
	protected boolean hasTransition() {
		boolean result = false;
		if (NetworkUtils.checkNetwork(this, true)) {
			String phone = phoneEditor.getText().toString();
			// After the network check, an invalid phone shows one toast and no request is sent.
			if (!ValidationUtils.isValidPhone(phone)) {
				showToast(R.string.generic_invalid_phone);
			} else {
				result = true;
			}
		}
		return result;
	}
	
	//---------- private methods ----------
	private void ensureHandler() {
		//request captcha
		String phone = phoneEditor.getText().toString();
		// The number is read once here, and that same string goes to both the request and the
		// listener.
		showLoading();
		CaptchaData.getInfo(this, "forgetpwd", phone, new RecoveryPhoneCaptchaListener(this, phone));
	}
	
	private void initAppComponents() {
		if (hasTransition()) {
			hideKeyboard();
			ensureHandler();
		}
	}
}
