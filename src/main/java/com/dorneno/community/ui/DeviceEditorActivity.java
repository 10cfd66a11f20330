/*
 * Adds a new device or edits an existing one, chosen by isModeOne, from a name, a fingerprint
 * number and a Bluetooth address. Each field is filled by a child screen started for a result,
 * whose returned value is written straight into the matching text view. Those text views are the
 * state that validation and the save request read back. Saving checks the network and requires a
 * name plus a fingerprint or an address, then calls DeviceData.update with the item's id or
 * DeviceData.add.
 */
package com.dorneno.community.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorneno.community.R;
import com.dorneno.community.data.DeviceData;
import com.daimajia.swipe.SwipeLayout;
import com.lorravel.frame.app.RootActivity;
import com.lorravel.frame.util.StringUtils;

import java.util.ArrayList;

public class DeviceEditorActivity extends RootActivity {

    /**
     * Request codes matched in onActivityResult to the name, fingerprint and Bluetooth screens.
     */
    public static final int REQUEST_NAME        = 1;
    public static final int REQUEST_FINGERPRINT = 2;
    public static final int REQUEST_BLUETOOTH   = 3;

    /**
     * The device being edited, read from extra.ITEM; it supplies the initial values and the id
     * sent with update.
     */
    DeviceData.DeviceItem deviceItem = null;

    private TextView nameText = null;
    private TextView fingerprintText = null;
    private TextView bluetoothText = null;

    private SwipeLayout fingerprintSwipe = null;
    private SwipeLayout bluetoothSwipe = null;

    private ImageButton fingerprintButton = null;
    private ImageButton bluetoothButton = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_editor;
    }

    @Override
    protected void readMode() {
        super.readMode();

        deviceItem = getIntent().getParcelableExtra("extra.ITEM");
    }

    @Override
    protected void onActivityResult(int request, int result, Intent data) {
        switch (request) {
        // A cancelled screen or missing data leaves the field as it was. The name has no part in
        // onDataChanged, so only the fingerprint and Bluetooth results refresh it.
        case REQUEST_NAME:
            if (result == Activity.RESULT_OK && data != null) {
                nameText.setText(data.getStringExtra("extra.NAME"));
            }
            break;
        case REQUEST_FINGERPRINT:
            if (result == Activity.RESULT_OK && data != null) {
                fingerprintText.setText(data.getStringExtra("extra.NUMBER"));
                onDataChanged();
            }
            break;
        case REQUEST_BLUETOOTH:
            if (result == Activity.RESULT_OK && data != null) {
                bluetoothText.setText(data.getStringExtra("extra.ADDRESS"));
                onDataChanged();
            }
            break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.device_editor_layout_name:
            Intent deviceName = new Intent(this, DeviceNameActivity.class);
            // Each picker receives the current text as its starting value.
            deviceName.putExtra("extra.NAME", nameText.getText());
            startActivityForResult(deviceName, REQUEST_NAME);
            break;
        case R.id.device_editor_layout_fingerprint:
        case R.id.device_editor_button_fingerprint:
            Intent fingerprint = new Intent(this, FingerprintActivity.class);
            fingerprint.putExtra("extra.NUMBER", fingerprintText.getText().toString());
            startActivityForResult(fingerprint, REQUEST_FINGERPRINT);
            break;
        case R.id.device_editor_layout_bluetooth:
        case R.id.device_editor_button_bluetooth:
            Intent bluetooth = new Intent(this, BluetoothListActivity.class);
            // The address is only sent when one is set, so BluetoothListActivity seeds its paired
            // list with it; the chosen device comes back in extra.ADDRESS.
            if (bluetoothText.length() > 0) {
                bluetooth.putExtra("extra.ADDRESS", bluetoothText.getText().toString());
            }
            startActivityForResult(bluetooth, REQUEST_BLUETOOTH);
            break;
        // Clearing a field goes through onDataChanged, so the Bluetooth row hides once its address
        // is empty.
        case R.id.device_editor_button_fingerprint_delete:
            fingerprintText.setText(null);
            onDataChanged();
            break;
        case R.id.device_editor_button_bluetooth_delete:
            bluetoothText.setText(null);
            onDataChanged();
            break;
        case R.id.device_button_done:
            if (hasTransition()) {
                hideKeyboard();
                ensureHandler();
            }
            break;
        }
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        if (isModeOne()) {
            setTitle(R.string.device_edit);
        } else {
            setTitle(R.string.device_add);
        }
    }

    @Override
    protected void initViews() {
        nameText        = (TextView) findViewById(R.id.device_add_text_name);
        fingerprintText = (TextView) findViewById(R.id.device_add_text_fingerprint);
        bluetoothText   = (TextView) findViewById(R.id.device_add_text_bluetooth);

        fingerprintSwipe = (SwipeLayout) findViewById(R.id.device_editor_swipe_fingerprint);
        bluetoothSwipe   = (SwipeLayout) findViewById(R.id.device_editor_swipe_bluetooth);

        fingerprintButton = (ImageButton) findViewById(R.id.device_editor_button_fingerprint);
        bluetoothButton   = (ImageButton) findViewById(R.id.device_editor_button_bluetooth);

        // The fingerprint swipe row and button stay hidden in every branch below, and the
        // Bluetooth row cannot be swiped from the right.
        fingerprintSwipe.setVisibility(View.GONE);
        bluetoothSwipe.setRightSwipeEnabled(false);

        fingerprintButton.setVisibility(View.GONE);

        if (isModeOne()) {
            // Edit mode prefills the name and fingerprints; the Bluetooth row is shown only when
            // deviceItem.hasBluetooth() is true.
            if (deviceItem != null) {
                nameText.setText(deviceItem.name);
                fingerprintText.setText(deviceItem.fingerprints);

                fingerprintSwipe.setVisibility(View.GONE);

                if (deviceItem.hasBluetooth()) {
                    bluetoothText.setText(deviceItem.bluetooth);
                    bluetoothSwipe.setVisibility(View.VISIBLE);
                } else {
                    bluetoothSwipe.setVisibility(View.GONE);
                }
            } else {
                fingerprintSwipe.setVisibility(View.GONE);
                bluetoothSwipe.setVisibility(View.GONE);
            }

        } else {
            fingerprintSwipe.setVisibility(View.GONE);
            bluetoothSwipe.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDataChanged() {
        // Visibility follows the text length. For example, after a delete the length is 0, so the
        // button is deselected and the row is hidden.
        if (bluetoothText.length() > 0) {
            bluetoothButton.setSelected(true);
            bluetoothSwipe.setVisibility(View.VISIBLE);
        } else {
            bluetoothButton.setSelected(false);
            bluetoothSwipe.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean hasTransition() {
        boolean transition = false;

        if (checkNetwork(true)) {
            // Checks run in order, so a missing name is reported before a missing device; either a
            // fingerprint or a Bluetooth address is enough.
            if (nameText.length() == 0) {
                showToast(R.string.device_invalid_name);
            } else if (fingerprintText.length() == 0 && bluetoothText.length() == 0) {
                showToast(R.string.device_invalid_device);
            } else {
                transition = true;
            }
        }

        return transition;
    }

    private void ensureHandler() {
        String fingerprint = fingerprintText.getText().toString();

        DeviceData.FamilyParam param = new DeviceData.FamilyParam();
        param.name = nameText.getText().toString();

        // The fingerprint list is only created for a non-empty number, while bluetooth is always
        // set, as an empty string when no address is present.
        if (StringUtils.isNotEmpty(fingerprint)) {
            param.listFingerprints = new ArrayList<>();
            param.listFingerprints.add(fingerprint);
        }

        param.bluetooth = bluetoothText.getText().toString();

        showLoading();
        // Edit mode sends an update keyed by deviceItem.id and gives its listener the param and
        // the fingerprint; add mode sends only the param.
        if (isModeOne()) {
            if (deviceItem != null) {
                DeviceData.update(this, deviceItem.id, param,
                        new DeviceEditListener(this, param, fingerprint));
            }
        } else {
            DeviceData.add(this, param, new DeviceAddListener(this));
        }
    }

}
