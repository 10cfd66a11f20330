/*
 * Collects a name, a phone number and a message and sends them as a FeedbackParam through
 * FeedbackData.add, with FeedbackCommitCallback receiving the outcome. The commit button is
 * enabled only while all three fields are filled. A tap still runs hasTransition, which checks the
 * network and then the fields before anything is sent.
 */
package com.dorneno.community.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorneno.community.R;
import com.dorneno.community.data.FeedbackData;
import com.dorneno.community.data.FeedbackData.FeedbackParam;
import com.lorravel.frame.app.RootActivity;
import com.lorravel.frame.util.MeasureHelper;
import com.lorravel.frame.util.ValidationUtils;

public class FeedbackEditorActivity extends RootActivity {

	private EditText nameEditor 					  		= null;
	private EditText phoneEditor 					  		= null;
	private EditText contentEditor					  		= null;

	private Button commitButton                             = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_feedback_editor;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_editor_button_commit:
		    // The keyboard is hidden and the request sent only after validation passes.
		    if (hasTransition()) {
		        hideKeyboard();
		        commitFeedback();
		    }
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		nameEditor = (EditText)findViewById(R.id.feedback_editor_editor_nickname);
		addWatchedInput(nameEditor);
		phoneEditor = (EditText)findViewById(R.id.feedback_editor_editor_phone);
		addWatchedInput(phoneEditor);
        contentEditor = (EditText)findViewById(R.id.feedback_editor_editor_content);
        addWatchedInput(contentEditor);

        commitButton = (Button)findViewById(R.id.feedback_editor_button_commit);
	}

	@Override
	protected void onDataChanged() {
		// Re-evaluated as the watched inputs change, and the button is enabled only when all three
		// fields are filled.
		if (MeasureHelper.isFilled(nameEditor)
				&& MeasureHelper.isFilled(phoneEditor)
				&& MeasureHelper.isFilled(contentEditor)) {
			commitButton.setEnabled(true);
		} else {
		    commitButton.setEnabled(false);
		}
	}

	@Override
	protected boolean hasTransition() {
		// The network check runs first, so with no network none of the field checks run and the
		// commit is refused. The checks then stop at the first failure in the order name, phone
		// through ValidationUtils.isValidPhone, then content, so only one toast is shown.
		if (checkNetwork(true)) {
		    if (nameEditor.length() <= 0) {
		        showToast(R.string.generic_invalid_name);
		        return false;
		    }
		    if (!ValidationUtils.isValidPhone(phoneEditor.getText().toString())) {
		        showToast(R.string.generic_invalid_phone);
		        return false;
		    }
		    if (contentEditor.length() <= 0) {
		        showToast(R.string.feedback_invalid_content);
		        return false;
		    }
		    return true;
		}
		return false;
	}

	private void commitFeedback() {
	    // Field text is sent as typed, with no trimming.
	    FeedbackParam param = new FeedbackParam();
	    param.name = nameEditor.getText().toString();
	    param.phone = phoneEditor.getText().toString();
	    param.content = contentEditor.getText().toString();

	    showLoading();
	    FeedbackData.add(getActivityContext(), param, new FeedbackCommitCallback(this));
	}

}
