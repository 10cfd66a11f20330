/*
 * Shows a phone-and-password sign-in screen, prefilled from the stored AccountDao record, and
 * keeps the login button enabled only while both fields hold text. A button tap or the password
 * field's editor action validates the input and then sends AccountData.login with a
 * LoginInfoListener. The package-private methods do three follow-up jobs. One requests a token for
 * a ticket grant using the current field text. One refreshes account info behind a loading
 * indicator. One shows a single reusable retry/exit dialog whose message depends on whether the
 * failure was a timeout.
 */
package com.dorneno.community.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorneno.community.R;
import com.dorneno.community.app.AppFlags;
import com.dorneno.community.data.AccountData;
import com.dorneno.community.db.AccountDao;
import com.dorneno.community.db.bean.AccountBean;
import com.dorneno.community.helper.AccountHelper;
import com.lorravel.frame.util.ActivityStack;
import com.lorravel.frame.util.ActivityUtils;
import com.lorravel.frame.util.ValidationUtils;
import com.lorravel.frame.widget.RichDialog;

public class LoginActivity extends ResizeActivity implements TextView.OnEditorActionListener {
//--------------------------------------------------------------------------------------------
	private EditText phoneEditor = null;
	private EditText passwordEditor = null;
	private Button loginButton = null;

	/**
	 * Built lazily on the first handleFailure call and reused afterwards; only its message changes
	 * between calls.
	 */
	private RichDialog memberErrorDialog = null;
//--------------------------------------------------------------------------------------------

	@Override
	protected boolean hasActionBar() {
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	protected void onPreLayout() {
		setExitArmed(true);
	}

	@Override
	protected void onReady() {
		// Marks the app inactive while this screen runs; MainActivity sets the flag back to true
		// in its own onReady.
		AppFlags.setActive(false);

		ActivityStack.prepare(this);
	}

	@Override
	protected void onResizeChanged(boolean shown) {
		// When shown is true both the top padding and the footer collapse to GONE, giving the form
		// more vertical room; when false both come back.
		findViewById(R.id.login_view_padding_top).setVisibility(shown ? View.GONE : View.VISIBLE);

		findViewById(R.id.login_layout_footer).setVisibility(shown ? View.GONE : View.VISIBLE);
	}

//--------------------------------------------------------------------------------------------

	@Override
	public void onClick(View v) {
		// Register and recovery open new screens without finishing this one, so pressing back
		// returns here.
		switch (v.getId()) {
			case R.id.login_button_login:
				attemptLogin();
				break;
			case R.id.login_button_register:
				ActivityUtils.open(this, RegisterActivity.class);
				break;
			case R.id.login_button_forget:
				ActivityUtils.open(this, RecoveryPhoneActivity.class);
				break;
		}
	}

//--------------------------------------------------------------------------------------------

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Any editor action from the password field submits, whatever actionId is, and returning
		// true consumes it. Actions from other fields return false, so TextView's default
		// handling, such as moving focus, still runs.
		if (v == passwordEditor) {
			attemptLogin();
			return true;
		}

		return false;
	}

//--------------------------------------------------------------------------------------------

	@Override
	protected void setupViews() {
		super.setupViews();

		hideActionBar();
	}

	@Override
	protected void initViews() {
		super.initViews();

		// The saved phone and password prefill the fields, and each cursor is placed at the end of
		// its text.
		AccountDao dao = new AccountDao(this);
		AccountBean bean = dao.getBean();

		phoneEditor = (EditText) findViewById(R.id.login_editor_phone);
		phoneEditor.setText(bean.getPhone());
		phoneEditor.setSelection(phoneEditor.length());

		addWatchedInput(phoneEditor);

		passwordEditor = (EditText) findViewById(R.id.login_editor_password);
		passwordEditor.setText(bean.getPassword());
		passwordEditor.setSelection(passwordEditor.length());
		passwordEditor.setOnEditorActionListener(this);

		addWatchedInput(passwordEditor);

		// With a saved phone but no saved password, focus moves to the password field so the user
		// can type it straight away.
		if (phoneEditor.length() > 0 && passwordEditor.length() <= 0) {
			passwordEditor.requestFocus();
		}

		loginButton = (Button) findViewById(R.id.login_button_login);
	}

	@Override
	protected void onDataChanged() {
		// Example: a filled phone field and an empty password disable the button; typing one
		// password character enables it.
		if (phoneEditor.length() > 0 && passwordEditor.length() > 0) {
			loginButton.setEnabled(true);
		} else {
			loginButton.setEnabled(false);
		}
	}

	/**
	 * Checks run in order and stop at the first failure, each showing its own toast: network, then
	 * phone format, then empty password, then minimum length. For example, if min_password_length
	 * were 6, a 4-character password would get the length message formatted with 6.
	 */
	protected boolean validateInput() {
		if (! checkNetwork(true)) {
			return false;
		}

		if (! ValidationUtils.isValidPhone(phoneEditor.getText().toString())) {
			showToast(R.string.generic_invalid_phone);
			return false;
		}

		// The empty check comes before the length check, so an empty field gets its own message
		// rather than the length one.
		if (passwordEditor.length() <= 0) {
			showToast(R.string.account_invalid_password);
			return false;
		}

		final int minLength = getResources().getInteger(R.integer.min_password_length);

		if (passwordEditor.length() < minLength) {
			showToast(getString(R.string.account_invalid_password_length_format, minLength));
			return false;
		}

		return true;
	}

//--------------------------------------------------------------------------------------------

	private void attemptLogin() {
		if (validateInput()) {
			// Login only starts after validation passes; the keyboard is hidden first, before the
			// loading message appears.
			hideKeyboard();

			login();
		}
	}

	private void login() {
		AccountData.LoginParam param = new AccountData.LoginParam();
		// The values are read from the fields at submit time and are not trimmed, so surrounding
		// spaces are sent as typed.
		param.phone = phoneEditor.getText().toString();
		param.password = passwordEditor.getText().toString();

		showLoadingMessage(R.string.account_login_loading);

		AccountData.login(this, param, new LoginInfoListener(this));
	}

//--------------------------------------------------------------------------------------------

	final void applyTicketService(final String ticketGrant) {
		// A fresh LoginParam is built from the current field text and passed to the token listener
		// together with the grant.
		final AccountData.LoginParam param = new AccountData.LoginParam();
		param.phone = phoneEditor.getText().toString();
		param.password = passwordEditor.getText().toString();

		AccountData.getToken(this, ticketGrant, new LoginTokenListener(this, param));
	}

	final void checkConnection() {
		showLoading();

		AccountHelper.refreshAccountInfo(this, false, new LoginCallbackListener(this));
	}

	final void handleFailure(final boolean timeout) {
		// The dialog is built once, with retry and exit buttons wired to their listeners; later
		// calls only reuse it.
		if (memberErrorDialog == null) {
			// dialog
			final String title = getString(R.string.dialog_title_info);
			final String message = getString(R.string.dialog_message_member_error);

			final String retryAction = getString(R.string.dialog_button_retry);
			final String exitAction = getString(R.string.dialog_button_exit);

			memberErrorDialog = RichDialog.showConfirm(this, title, message, false);
			memberErrorDialog.setPositiveButton(retryAction, new LoginDialogConfirmListener(this));
			memberErrorDialog.setNegativeButton(exitAction, new LoginDialogCancelListener(this));
		}

		// The message is set on every call because the dialog is reused; otherwise a timeout
		// message from an earlier failure would stay on screen.
		if (timeout) {
			memberErrorDialog.setMessageRes(R.string.sky_load_timeout);
		} else {
			memberErrorDialog.setMessageRes(R.string.dialog_message_member_error);
		}

		// Showing a dialog for an activity that is finishing can fail with a window error, so the
		// dialog is only shown while this activity is still running.
		if (! isFinishing()) {
			memberErrorDialog.show();
		}
	}
}
