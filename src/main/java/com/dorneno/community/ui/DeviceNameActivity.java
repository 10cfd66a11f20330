/*
 * Edits a device name, starting from the text passed in extra.NAME and returning the edited text
 * in the same extra with RESULT_OK. The done button and the keyboard's editor action both go
 * through submitName. submitName finishes only when hasTransition accepts the text. Each change to
 * the watched field re-evaluates whether the done button is enabled.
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

public class DeviceNameActivity extends RootActivity implements TextView.OnEditorActionListener {

	private String initialName								= null;

	private EditText nameEditor                             = null;
	private Button doneButton                               = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_device_name;
	}
	
	@Override
	protected void readMode() {
	    super.readMode();
	    initialName = getIntent().getStringExtra("extra.NAME");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.device_name_button_done:
			submitName();
			break;
		default:
			break;
		}
	}

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any editor action from the name field submits, whatever its action id, and returning
        // true consumes the event.
        if(v == nameEditor) {
            submitName();
            return true;
        }
        return false;
    }

	@Override
	protected void initViews() {
		nameEditor = (EditText)findViewById(R.id.device_name_editor_nickname);
		nameEditor.setText(initialName);
		// Places the cursor after the preset name.
		nameEditor.setSelection(nameEditor.length());
		nameEditor.setOnEditorActionListener(this);
		addWatchedInput(nameEditor);

        doneButton = (Button)findViewById(R.id.device_name_button_done);
	}

    @Override
    protected void onDataChanged() {
        doneButton.setEnabled(MeasureHelper.isFilled(nameEditor, true));
    }

	@Override
	protected boolean hasTransition() {
		// An empty field shows a toast and blocks the submit; any non-empty text is accepted as it
		// is.
		if (nameEditor.length() <= 0) {
			showToast(R.string.device_invalid_name);
			return false;
		}
		return true;
	}

	private void submitName() {
		if (hasTransition()) {
			hideKeyboard();
			Intent data = new Intent();
			data.putExtra("extra.NAME", nameEditor.getText().toString());
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
