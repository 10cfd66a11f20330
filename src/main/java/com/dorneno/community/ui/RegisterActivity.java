/*
 * Registers a new account from a phone number, a captcha code and a password. The captcha button
 * checks only the network and the phone. It then starts the shared CountdownTimer, disables itself
 * and requests a "register" captcha; onTick counts down and re-enables the button at zero. The
 * register button, or the password field's editor action, runs the full validation and then sends
 * the registration with the captcha id from captchaInfo. Its result goes to
 * RegisterResultListener.
 */
package com.dorneno.community.ui;

import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.dorneno.community.R;
import com.dorneno.community.data.AccountData;
import com.dorneno.community.data.CaptchaData;
import com.dorneno.community.helper.CountdownTimer;
import com.lorravel.frame.util.NetworkUtils;
import com.lorravel.frame.util.ValidationUtils;

public class RegisterActivity extends ResizeActivity implements OnEditorActionListener, CountdownTimer.TickListener {
	private EditText phoneEditor = null;
	private EditText captchaEditor = null;
	private EditText passwordEditor = null;
	private Button captchaButton = null;
	private Button registerButton = null;
	
	CountdownTimer captchaCountdown = null;
	/**
	 * Package-private and not assigned within this class; full validation refuses to register
	 * while it is null.
	 */
	CaptchaData.CaptchaInfo captchaInfo = null;

	//---------- override methods ----------
	@Override
	protected int getLayoutId() {
		return R.layout.activity_register;
	}
	
	@Override
	protected void onResizeChanged(boolean isKeyboardShown) {
		// The top padding view is removed while the keyboard is shown, giving the form more room,
		// and restored when it hides.
		findViewById(R.id.register_view_padding_top).setVisibility(
				isKeyboardShown ? View.GONE : View.VISIBLE);
	}
	
	@Override
	protected void onPreCreate() {
		ensureHandler();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		captchaCountdown.stop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_button_captcha:
			initAppComponents();
			break;
		case R.id.register_button_register:
			onRegisterClick();
			break;
		}
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Any editor action from the password field submits registration and is reported as
		// consumed.
		if (v == passwordEditor) {
			onRegisterClick();
			handled = true;
		}
		return handled;
	}
	
	@Override
	public void onTick(CountdownTimer timer, int seconds) {
		if (seconds > 0) {
			// The seconds argument only picks the branch; the label shows
			// timer.getRemainingSeconds().
			String tick = getString(R.string.account_captcha_tick_format, timer.getRemainingSeconds());
			captchaButton.setText(tick);
		} else {
			captchaButton.setText(R.string.account_captcha_retrieve);
			captchaButton.setEnabled(true);
		}
	}
	
	@Override
	protected void setupViews() {
		super.setupViews();
		hideActionBar();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		phoneEditor = (EditText) findViewById(R.id.register_editor_phone);
		addWatchedInput(phoneEditor);
		captchaEditor = (EditText) findViewById(R.id.register_editor_captcha);
		addWatchedInput(captchaEditor);
		passwordEditor = (EditText) findViewById(R.id.register_editor_password);
		passwordEditor.setOnEditorActionListener(this);
		addWatchedInput(passwordEditor);
		captchaButton = (Button) findViewById(R.id.register_button_captcha);
		registerButton = (Button) findViewById(R.id.register_button_register);
	}
	
	@Override
	protected void onDataChanged() {
		// Enabled only while all three fields have text; their content is checked in
		// validateInput(false).
		if (phoneEditor.length() > 0 && captchaEditor.length() > 0 && passwordEditor.length() > 0) {
			registerButton.setEnabled(true);
		} else {
			registerButton.setEnabled(false);
		}
	}
	
	//---------- private methods ----------
	private boolean validateInput(boolean isCaptchaValidating) {
		boolean result = false;
		if (NetworkUtils.checkNetwork(this, true)) {
			String phone = phoneEditor.getText().toString();
			if (!ValidationUtils.isValidPhone(phone)) {
				showToast(R.string.generic_invalid_phone);
			} else if (!isCaptchaValidating && captchaInfo == null) {
				showToast(R.string.account_invalid_captcha_get);
			} else if (!isCaptchaValidating && captchaEditor.length() <= 0) {
				showToast(R.string.account_invalid_captcha_edit);
			} else if (!isCaptchaValidating) {
				final Resources res = getResources();
				final int minPasswordLength = res.getInteger(R.integer.min_password_length);
				String password = passwordEditor.getText().toString();
				if (password.length() <= 0) {
					showToast(R.string.account_invalid_password);
				} else if (password.length() < minPasswordLength) {
					String tips = getString(R.string.account_invalid_password_length_format, minPasswordLength);
					showToast(tips);
				} else if (password.contains(" ")) {
					showToast(R.string.account_invalid_password_whitespace);
					// A password containing a space is cleared and refocused, so it is retyped in
					// full.
					passwordEditor.setText(null);
					passwordEditor.requestFocus();
				} else {
					result = true;
				}
			} else {
				result = true;
			}
		}
		return result;
	}
	
	private void ensureHandler() {
		captchaCountdown = CountdownTimer.getInstance();
		captchaCountdown.setListener(this);
	}
	
	private void initAppComponents() {
		// The running check comes first, so clicks during the countdown skip validation and show
		// no toast.
		if (!captchaCountdown.isRunning() && validateInput(true)) {
			captchaCountdown.start();
			captchaButton.setEnabled(false);
			requestCaptcha();
		}
	}
	
	private void onRegisterClick() {
		if (validateInput(false)) {
			hideKeyboard();
			doRegister();
		}
	}
	
	private void requestCaptcha() {
		//request
		String method = "register";
		// The phone is read when the captcha is requested and read again from the editor in
		// doRegister at submit time.
		String target = phoneEditor.getText().toString();
		CaptchaData.getInfo(this, method, target, new RegisterCaptchaListener(this));
	}
	
	private void doRegister() {
		//init param
		AccountData.RegisterParam param = new AccountData.RegisterParam();
		param.phone = phoneEditor.getText().toString();
		param.password = passwordEditor.getText().toString();
		param.captchaCode = captchaEditor.getText().toString();
		// Only the captcha id comes from captchaInfo; the code is what the user typed.
		if (captchaInfo != null) {
			param.captchaId = captchaInfo.data.captchaId;
		}
		
		//register
		showLoading();
		AccountData.register(this, param, new RegisterResultListener(this));
	}
}
