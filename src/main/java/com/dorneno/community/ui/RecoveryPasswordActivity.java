/*
 * Lets a user set a new password for the phone number passed in the launching intent, using the
 * captcha id from the same intent and a code the user types. A shared CountdownTimer starts as
 * soon as the screen is ready. While it runs, the captcha button stays disabled, and onTick shows
 * the seconds left until the button is re-enabled at zero. The commit button, or the editor action
 * on the confirm field, runs hasTransition's checks; if they pass, it sends a recovery request
 * whose outcome goes to RecoveryPasswordListener.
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
import com.lorravel.frame.app.RootActivity;
import com.lorravel.frame.util.NetworkUtils;

public class RecoveryPasswordActivity extends RootActivity implements OnEditorActionListener, CountdownTimer.TickListener {
	private String phone = null;
	/**
	 * Package-private rather than private, so classes in the same package can read or replace it;
	 * recoverPassword sends whatever value it holds at submit time.
	 */
	String captchaId = null;
	
	private EditText captchaEditor = null;
	private EditText passwordEditor = null;
	private EditText confirmEditor = null;
	private Button captchaButton = null;
	private Button commitButton = null;
	
	/**
	 * Set in onPreCreate from CountdownTimer.getInstance(), which must happen before onReady,
	 * onClick or onDestroy dereference it.
	 */
	CountdownTimer captchaCountdown = null;
	
	//---------- override methods ----------
	@Override
	protected int getLayoutId() {
		return R.layout.activity_recovery_password;
	}
	
	@Override
	protected void readMode() {
		super.readMode();
		phone = getIntent().getStringExtra("extra.PHONE");
		captchaId = getIntent().getStringExtra("extra.CAPTCHA_ID");
	}
	
	@Override
	protected void onPreCreate() {
		ensureHandler();
	}
	
	@Override
	protected void onReady() {
		// The countdown starts at once, so the captcha cannot be re-requested until the first
		// countdown reaches zero.
		captchaCountdown.start();
		captchaButton.setEnabled(false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		captchaCountdown.stop();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recovery_password_button_captcha:
			initAppComponents();
			break;
		case R.id.recovery_password_button_commit:
			onCommitClick();
			break;
		}
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Any editor action from the confirm field, whatever its actionId, submits the form and is
		// reported to Android as consumed; other fields return false and keep default handling.
		if (v == confirmEditor) {
			onCommitClick();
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
	protected void initViews() {
		captchaEditor = (EditText) findViewById(R.id.recovery_password_editor_captcha);
		addWatchedInput(captchaEditor);
		passwordEditor = (EditText) findViewById(R.id.recovery_password_editor_password_i);
		addWatchedInput(passwordEditor);
		confirmEditor = (EditText) findViewById(R.id.recovery_password_editor_password_ii);
		confirmEditor.setOnEditorActionListener(this);
		addWatchedInput(confirmEditor);
		captchaButton = (Button) findViewById(R.id.recovery_password_button_captcha);
		commitButton = (Button) findViewById(R.id.recovery_password_button_commit);
	}
	
	@Override
	protected void onDataChanged() {
		// Enabled only while all three fields have text; their content is checked later in
		// hasTransition.
		if (captchaEditor.length() > 0 && passwordEditor.length() > 0 && confirmEditor.length() > 0) {
			commitButton.setEnabled(true);
		} else {
			commitButton.setEnabled(false);
		}
	}
	
	@Override
	protected boolean hasTransition() {
		//init params
		boolean result = false;
		final Resources res = getResources();
		final int minPasswordLength = res.getInteger(R.integer.min_password_length);
		//validate network
		if (NetworkUtils.checkNetwork(this, true)) {
			//validate captcha
			if (captchaEditor.length() <= 0) {
				showToast(R.string.account_invalid_captcha_edit);
			//validate password
			} else {
				String newPassword = passwordEditor.getText().toString();
				String confirmPassword = confirmEditor.getText().toString();
				if (newPassword.length() <= 0 || confirmPassword.length() <= 0) {
					showToast(R.string.account_invalid_password_new);
				} else if (newPassword.length() < minPasswordLength || confirmPassword.length() < minPasswordLength) {
					String tips = getString(R.string.account_invalid_password_length_format, minPasswordLength);
					showToast(tips);
				} else if (!newPassword.equals(confirmPassword)) {
					showToast(R.string.account_invalid_password_different);
					// On a mismatch, both fields are cleared and focus returns to the first, so
					// both must be retyped.
					passwordEditor.setText(null);
					confirmEditor.setText(null);
					passwordEditor.requestFocus();
				} else if (newPassword.contains(" ") || confirmPassword.contains(" ")) {
					showToast(R.string.account_invalid_password_whitespace);
					passwordEditor.setText(null);
					confirmEditor.setText(null);
					passwordEditor.requestFocus();
				} else {
					result = true;
				}
			}
		}
		return result;
	}
	
	//---------- private methods ----------
	private void ensureHandler() {
		captchaCountdown = CountdownTimer.getInstance();
		captchaCountdown.setListener(this);
	}
	
	private void initAppComponents() {
		// A click during the countdown does nothing; otherwise the countdown restarts and the
		// button is disabled before the request is sent, which blocks repeated clicks.
		if (!captchaCountdown.isRunning()) {
			captchaCountdown.start();
			captchaButton.setEnabled(false);
			requestCaptcha();
		}
	}
	
	private void onCommitClick() {
		if (hasTransition()) {
			hideKeyboard();
			recoverPassword();
		}
	}
	
	private void requestCaptcha() {
		//request
		String method = "forgetpwd";
		// The captcha goes to the phone number from the intent, which this screen offers no way to
		// edit.
		String target = phone;
		CaptchaData.getInfo(this, method, target, new RecoveryCaptchaListener(this));
	}
	
	private void recoverPassword() {
		//init param
		AccountData.RecoveryParam param = new AccountData.RecoveryParam();
		param.phone = phone;
		param.password = passwordEditor.getText().toString();
		param.captchaId = captchaId;
		param.captchaCode = captchaEditor.getText().toString();
		//recovery
		showLoading();
		AccountData.recover(this, param, new RecoveryPasswordListener(this));
	}
}
