/*
 * Edits a fingerprint number string, starting from extra.NUMBER and returning the text in the same
 * extra with RESULT_OK. The done button and the keyboard's editor action both call submitNumber.
 * submitNumber finishes only when hasTransition accepts the text, and the done button is enabled
 * only while the field is filled.
 */
package com.dorneno.community.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorneno.community.R;
import com.lorravel.frame.app.RootActivity;
import com.lorravel.frame.util.MeasureHelper;
import com.lorravel.frame.util.ValidationUtils;

public class FingerprintActivity extends RootActivity implements TextView.OnEditorActionListener {

    // Comma-separated list of positive numbers
    private static final String FINGERPRINT_PATTERN             = "^([1-9]\\d{0,})(,[1-9]\\d{0,}){0,}$";

	private String initialNumber							= null;

	private EditText numberEditor                           = null;
	private Button doneButton                               = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_fingerprint;
	}
	
	@Override
	protected void readMode() {
	    super.readMode();
	    initialNumber = getIntent().getStringExtra("extra.NUMBER");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fingerprint_button_done:
			submitNumber();
			break;
		default:
			break;
		}
	}

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action from the number field submits, and returning true consumes the event.
        if(v == numberEditor) {
            submitNumber();
            return true;
        }
        return false;
    }

	@Override
	protected void initViews() {
		numberEditor = (EditText)findViewById(R.id.fingerprint_editor_number);
		numberEditor.setText(initialNumber);
		numberEditor.setSelection(numberEditor.length());
		numberEditor.setOnEditorActionListener(this);
		addWatchedInput(numberEditor);

        doneButton = (Button)findViewById(R.id.fingerprint_button_done);
	}

    @Override
    protected void onDataChanged() {
        doneButton.setEnabled(MeasureHelper.isFilled(numberEditor, true));
    }

	@Override
	protected boolean hasTransition() {
		// Empty text and text that fails FINGERPRINT_PATTERN show the same toast. The pattern
		// accepts "3" and "12,5,40". It rejects "0", "01", "1,,2", "1," and "1, 2", since each
		// entry must start with 1-9 and entries are joined by single commas only.
		if (numberEditor.length() <= 0) {
			showToast(R.string.device_invalid_fingerprint);
			return false;
		}
		if (!ValidationUtils.matches(FINGERPRINT_PATTERN, numberEditor.getText().toString())) {
			showToast(R.string.device_invalid_fingerprint);
			return false;
		}
		return true;
	}

	private void submitNumber() {
		if (hasTransition()) {
			hideKeyboard();

			// The text is returned exactly as typed, with no splitting or trimming.
			String number = numberEditor.getText().toString();
            Intent data = new Intent();
            data.putExtra("extra.NUMBER", number);
            setResult(RESULT_OK, data);
			finish();
		}
	}
}
