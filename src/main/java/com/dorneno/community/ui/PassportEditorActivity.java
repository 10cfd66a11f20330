/*
 * Form for creating a pass: name, phone, an expiry and a reason picked from dialogs, a drive
 * switch and an estate picked in EstateListActivity. The estate is seeded from the account in
 * shouldDelayLoad and replaced by the picker's result. The send button is enabled once name and
 * phone have text. Tapping it runs hasTransition for network, name and phone checks, then
 * sendPassport builds a PassportParam and sends it through PassportData with a listener.
 */
package com.dorneno.community.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorneno.community.R;
import com.dorneno.community.data.EstateData;
import com.dorneno.community.data.PassportData;
import com.lorravel.frame.app.RootActivity;
import com.lorravel.frame.util.MeasureHelper;
import com.lorravel.frame.util.ValidationUtils;
import com.lorravel.frame.widget.ActionDialog;
import com.lorravel.frame.widget.SwitchButton;

public class PassportEditorActivity extends RootActivity implements ActionDialog.ActionDialogListener {

    private static final int REQUEST_ESTATE = 1;

    private Button sendButton = null;

    private EditText nameEditor = null;
    private EditText phoneEditor = null;
    private TextView expireText = null;
    private TextView reasonText = null;
    private SwitchButton driveSwitch = null;

    private ActionDialog expirePicker = null;
    private ActionDialog reasonPicker = null;

    /**
     * While null, the subdistrict label shows the pending-select text and roomId is left unset in
     * the request.
     */
    private EstateData.EstateItem selectedEstate = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_passport_editor;
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        switch (reqCode) {
            case REQUEST_ESTATE:
                if (resCode == RESULT_OK) {
                    EstateData.EstateItem estateItem = data.getParcelableExtra("extra.ITEM");
                    // A result without an item keeps the previous selection, but the label and
                    // button state are still refreshed.
                    if (estateItem != null) selectedEstate = estateItem;
                    onDataChanged();
                }
                break;
        }
    }

    @Override
    public void onClick(View widget) {
        switch (widget.getId()) {
            case R.id.passport_editor_layout_expire:
                showExpirePicker();
                break;
            case R.id.passport_editor_layout_reason:
                showReasonPicker();
                break;
            case R.id.passport_editor_layout_subdistrict:
                Intent intent = new Intent(this, EstateListActivity.class);
                intent.putExtra("skyline.extra.MODE", 3);
                // The current estate is passed only when one is selected.
                if (selectedEstate != null) intent.putExtra("extra.ITEM", selectedEstate);
                startActivityForResult(intent, REQUEST_ESTATE);
                break;
            case R.id.passport_editor_button_send:
                // Sending happens only when validation passes; the keyboard is hidden before the
                // request starts.
                if (hasTransition()) {
                    hideKeyboard();
                    sendPassport();
                }
                break;
        }
    }

    @Override
    public void onItemSelected(ActionDialog dialog, ActionDialog.ActionItem item, int position) {
        if (dialog == reasonPicker) {
            // The reason picker keeps only the shown text, while the expiry picker also stores the
            // item's data in the tag, which sendPassport reads back as the duration.
            reasonText.setText(item.text);
        } else if (dialog == expirePicker) {
            expireText.setText(item.text);
            expireText.setTag(item.data);
        }
    }

    @Override
    public void onCancel2(ActionDialog dialog) {
        // Do nothing
    }

    @Override
    protected void initViews() {
        nameEditor = (EditText) findViewById(R.id.passport_editor_editor_name);
        addWatchedInput(nameEditor);
        phoneEditor = (EditText) findViewById(R.id.passport_editor_editor_phone);
        addWatchedInput(phoneEditor);
        expireText = (TextView) findViewById(R.id.passport_editor_text_expire);
        reasonText = (TextView) findViewById(R.id.passport_editor_text_reason);
        driveSwitch = (SwitchButton) findViewById(R.id.passport_editor_switch_drive);
        sendButton = (Button) findViewById(R.id.passport_editor_button_send);
    }

    @Override
    protected void onDataChanged() {
        TextView subdistrictText = (TextView) findViewById(R.id.passport_editor_text_subdistrict);
        if (selectedEstate != null) {
            subdistrictText.setText(selectedEstate.getFullName());
        } else {
            subdistrictText.setText(R.string.generic_pending_select);
        }
        // This check only requires text in both fields; name and phone are registered as watched
        // inputs in initViews.
        if (!MeasureHelper.hasText(nameEditor) || !MeasureHelper.hasText(phoneEditor)) {
            sendButton.setEnabled(false);
        } else {
            sendButton.setEnabled(true);
        }
    }

    @Override
    protected boolean shouldDelayLoad() {
        // Seeds the selected estate from the account before any picker result, and returns false.
        selectedEstate = EstateData.EstateItem.fromAccount(this);
        return false;
    }

    private void sendPassport() {
        PassportData.PassportParam param = new PassportData.PassportParam();
        // roomId is filled only when an estate is selected.
        if (selectedEstate != null) param.roomId = selectedEstate.id;
        param.name = nameEditor.getText().toString();
        param.phone = phoneEditor.getText().toString();
        // The reason is whatever text the reason view shows when sending.
        param.reason = reasonText.getText().toString();
        // The duration is the integer tag set by the expiry picker, meaning the value paired with
        // the chosen entry.
        param.duration = MeasureHelper.getIntTag(expireText);
        param.drive = driveSwitch.isChecked();
        showLoading();
        PassportData.send(this, param, new PassportEditorListener(this));
    }

    @Override
    protected boolean hasTransition() {
        boolean valid = false;
        // If checkNetwork fails, this returns false without showing any validation toast.
        if (checkNetwork(true)) {
            if (nameEditor.length() == 0) {
                // The phone is checked with ValidationUtils, not just for being non-empty as in
                // onDataChanged.
                showToast(R.string.generic_invalid_name);
            } else if (!ValidationUtils.isValidPhone(phoneEditor.getText().toString())) {
                showToast(R.string.generic_invalid_phone);
            } else {
                valid = true;
            }
        }
        return valid;
    }

    private void showExpirePicker() {
        // Each picker is built on first use and reused afterwards, so its listener and items are
        // set only once.
        if (expirePicker == null) {
            expirePicker = new ActionDialog(this);
            expirePicker.setListener(this);
            expirePicker.setItemsFromArray(R.array.passport_expire_entries);
            // The values array pairs by position with the entries array and supplies each item's
            // data.
            expirePicker.setItemValues(R.array.passport_expire_values);
        }
        expirePicker.show();
    }

    private void showReasonPicker() {
        if (reasonPicker == null) {
            reasonPicker = new ActionDialog(this);
            reasonPicker.setListener(this);
            // The reason picker gets no values array, since only its text is used.
            reasonPicker.setItemsFromArray(R.array.passport_reason_entries);
        }
        reasonPicker.show();
    }
}
