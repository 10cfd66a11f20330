/*
 * Checks that the user knows one of the phones reserved for a residence before binding to it. The
 * phone list for the residence in extra.ID comes from a cache or from ResidenceData. The current
 * phone's first four and last three digits are shown; the user types the four middle digits,
 * requests a captcha and enters it. A countdown gates repeat captcha requests, switching phones
 * clears every entry and the held captchaInfo, and submitting sends the residence id, phone and
 * captcha fields through ResidenceData.bind.
 */
package com.dorneno.community.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorneno.community.R;
import com.dorneno.community.data.CaptchaData;
import com.dorneno.community.data.CaptchaData.CaptchaInfo;
import com.dorneno.community.data.ResidenceData;
import com.dorneno.community.data.ResidenceData.BindParam;
import com.dorneno.community.data.ResidenceData.PhoneInfo;
import com.dorneno.community.helper.CountdownTimer;
import com.dorneno.community.helper.CountdownTimer.TickListener;
import com.lorravel.frame.app.RootActivity;
import com.lorravel.frame.util.NetworkUtils;
import com.lorravel.frame.util.StringUtils;
import com.lorravel.frame.widget.RichDialog;

public class BindCaptchaActivity extends RootActivity implements TickListener {

    /**
     * These lengths split an 11-digit number as 4 shown, 4 entered and 3 shown: substring(0, 4),
     * substring(4, 8) and substring(8, 11).
     */
    private static final int PHONE_LENGTH = 11;
    private static final int PREFIX_LENGTH = 4;
    private static final int SUFFIX_START = 8;
    private static final int CAPTCHA_LENGTH = 4;

    private static final int PHONE_LENGTH_FULL = 11;
    private static final int CAPTCHA_INDEX_START = 0;

    /**
     * Position of the current phone in phoneInfo, kept in range by the modulo in switchPhone.
     */
    private int phoneIndex = 0;
    private String residenceId = null;
    private String phone = null;

    private Button captchaButton = null;
    private TextView digitView0 = null;
    private TextView digitView1 = null;
    private TextView digitView2 = null;
    private TextView digitView3 = null;
    private EditText numberEditor = null;
    private EditText captchaEditor = null;

    PhoneInfo phoneInfo = null;
    CountdownTimer captchaCountdown = null;
    CaptchaInfo captchaInfo = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_captcha;
    }

    @Override
    protected boolean hasEmptyLayout() {
        return true;
    }

    @Override
    protected boolean isEmptyVisible() {
        return true;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        actionBar.setRightActionText(R.string.bind_switch_account);
    }

    @Override
    protected void initViews() {
        captchaButton = (Button) findViewById(R.id.bind_captcha_button_captcha);

        digitView0 = (TextView) findViewById(R.id.bind_captcha_text_number_0);
        digitView1 = (TextView) findViewById(R.id.bind_captcha_text_number_1);
        digitView2 = (TextView) findViewById(R.id.bind_captcha_text_number_2);
        digitView3 = (TextView) findViewById(R.id.bind_captcha_text_number_3);
        numberEditor = (EditText) findViewById(R.id.bind_captcha_editor_number);
        numberEditor.setOnClickListener(this);
        numberEditor.setFocusableInTouchMode(true);
        addWatchedInput(numberEditor);

        captchaEditor = (EditText) findViewById(R.id.bind_captcha_editor_captcha);
        addWatchedInput(captchaEditor);
    }

    @Override
    protected void onDataChanged() {
        if (phoneInfo != null) {
            // The switch-account action appears only when there are at least two phones to cycle
            // through.
            actionBar.setRightTextActionVisible(phoneInfo.getCount() > 1);
        }

        TextView prefixView = (TextView) findViewById(
                R.id.bind_captcha_text_number_prefix);
        TextView suffixView = (TextView) findViewById(
                R.id.bind_captcha_text_number_suffix);
        // Only the head and tail of the reserved phone are shown; the middle digits are entered by the user
        if (StringUtils.safeLength(phone) == PHONE_LENGTH_FULL) {
            prefixView.setText(phone.substring(0, PREFIX_LENGTH));
            suffixView.setText(phone.substring(SUFFIX_START, PHONE_LENGTH));
        }

        ((Button) findViewById(R.id.bind_captcha_button_next)).setEnabled(
                captchaEditor.length() > 0);
    }

    @Override
    protected boolean shouldDelayLoad() {
        boolean cacheLoaded = false;
        PhoneInfo phoneInfo = ResidenceData.getCachedPhoneList(residenceId);
        // A cached list is used only when it has content. switchPhone(false) then selects the
        // phone at the kept index, wrapped into range rather than advanced, and the empty state is
        // cleared.
        if ((phoneInfo != null) && phoneInfo.hasContent()) {
            this.phoneInfo = phoneInfo;
            switchPhone(false);
            setEmptyState(false, false, false);
            cacheLoaded = true;
        }
        return cacheLoaded;
    }

    @Override
    protected void onPreCreate() {
        initCaptchaCountdown();
    }

    @Override
    protected void onLoadData(int index) {
        if (phoneInfo == null) {
            showLoading();
        }
        ResidenceData.getPhoneList(this, residenceId,
                new PhoneInfoListener(this));
    }

    @Override
    protected void readMode() {
        super.readMode();

        residenceId = getIntent().getStringExtra("extra.ID");
    }

    @Override
    public void onAction(int msg, Object arg) {
        switch (msg) {
            case 7:
                switchPhone(true);
                break;

            default:
                super.onAction(msg, arg);
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Digits are mirrored into the four boxes only while the number field has focus, so text
        // set by code while focus is elsewhere does not reach them; switchPhone clears the boxes
        // directly.
        if (numberEditor.isFocused()) {
            String text = numberEditor.getText().toString();
            digitView0.setText(digitAt(text, 0));
            digitView1.setText(digitAt(text, 1));
            digitView2.setText(digitAt(text, 2));
            digitView3.setText(digitAt(text, 3));

            // Once four digits are in, the keyboard is hidden and focus moves to the first box.
            // After that, further changes to the number field are no longer mirrored.
            if (numberEditor.length() == CAPTCHA_LENGTH) {
                hideKeyboard();
                digitView0.requestFocus();
            }
        }

        onDataChanged();
    }

    @Override
    public void onTick(CountdownTimer timer, int timeLeft) {
        // While time remains, the button shows the timer's remaining seconds, read from
        // getRemainingSeconds rather than timeLeft. At zero it returns to the retrieve text and is
        // enabled again, the only place in this class that re-enables it.
        if (timeLeft > 0) {
            String remainingText = getString(R.string.account_captcha_tick_format,
                    Integer.valueOf(timer.getRemainingSeconds()));
            captchaButton.setText(remainingText);

        } else {
            captchaButton.setText(R.string.account_captcha_retrieve);
            captchaButton.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captchaCountdown.stop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_captcha_button_captcha:
                initAppComponents();
                break;

            case R.id.bind_captcha_button_next:
                submitBind();
                break;

            case R.id.bind_captcha_editor_number:
                // Tapping the number field clears it, and through onTextChanged this also empties
                // the digit boxes while the field has focus.
                numberEditor.setText(null);
                break;

            default:
                break;
        }
    }

    private void initCaptchaCountdown() {
        captchaCountdown = CountdownTimer.getInstance();
        captchaCountdown.setListener(this);
    }

    void switchPhone(boolean forward) {
        if (phoneInfo != null) {
            if (forward) {
                // Forward moves to the next phone and wraps: with 3 phones, index 2 becomes 3 % 3
                // = 0. Without forward the index only wraps into range, so index 4 with 3 phones
                // becomes 1.
                phoneIndex = ++phoneIndex % phoneInfo.getCount();
            } else {
                phoneIndex %= phoneInfo.getCount();
            }

            phone = phoneInfo.getPhone(phoneIndex);
            numberEditor.setText(null);
            digitView0.setText(null);
            digitView1.setText(null);
            digitView2.setText(null);
            digitView3.setText(null);

            captchaEditor.setText(null);
            // The held captcha was requested for the previous phone, so it is dropped and a new
            // one must be requested before submitting.
            captchaInfo = null;

            onDataChanged();
        }
    }

    private void initAppComponents() {
        // A new captcha is requested only when no countdown is running and the entered digits pass
        // validation. The button then stays disabled until the countdown reaches zero.
        if (!captchaCountdown.isRunning() && validateInput(true)) {
            captchaCountdown.start();
            captchaButton.setEnabled(false);
            fetchCaptchaInfo();
        }
    }

    private void submitBind() {
        if (validateInput(false)) {
            hideKeyboard();
            bindResidence();
        }
    }

    private void fetchCaptchaInfo() {
        CaptchaData.getInfo(this, "bind",
                phone, new CaptchaListener(this));
    }

    private boolean validateInput(boolean forCaptcha) {
        // Checks run in order and stop at the first failure, each with its own toast: network, at
        // least four entered digits, a match with the phone's middle digits, and, for submit only,
        // a held captcha and a non-empty captcha field.
        if (!NetworkUtils.checkNetwork(this, true)) {
            return false;
        }

        if (numberEditor.length() < CAPTCHA_LENGTH) {
            showToast(R.string.generic_invalid_phone);
            return false;
        }

        // The entered digits must match the hidden middle part of the reserved phone
        if ((StringUtils.safeLength(phone) == PHONE_LENGTH)
                && !StringUtils.isEqual(phone.substring(
                        PREFIX_LENGTH, SUFFIX_START), numberEditor.getText().toString())) {
            showToast(R.string.bind_invalid_reserve_phone);
            return false;
        }

        if (!forCaptcha) {
            if (captchaInfo == null) {
                showToast(R.string.account_invalid_captcha_get);
                return false;
            }

            // CAPTCHA_INDEX_START is 0, so this rejects only an empty captcha field.
            if (captchaEditor.length() <= CAPTCHA_INDEX_START) {
                showToast(R.string.account_invalid_captcha_edit);
                return false;
            }
        }

        return true;
    }

    private void bindResidence() {
        BindParam bindParam = new BindParam();
        bindParam.roomId = residenceId;
        bindParam.phone = phone;
        // Captcha id and code are attached only when captchaInfo holds data; otherwise the request
        // carries just the room id and the phone.
        if ((captchaInfo != null) && captchaInfo.hasData()) {
            bindParam.captchaId = captchaInfo.data.captchaId;
            bindParam.captchaCode = captchaEditor.getText().toString();
        }

        showLoading();
        ResidenceData.bind(this, bindParam, new BindResultListener(this));
    }

    private String digitAt(String text, int index) {
        // Returns the single character at index, or null past the end. For example, text "12"
        // gives "1", "2", null and null, which also clears the boxes after deletions.
        return ((text != null) && index < text.length())
               ? text.substring(index, index + 1) : null;
    }

    final void showReservedPhoneDialog() {
        RichDialog dialog = RichDialog.showMessage(this,
                getString(R.string.dialog_title_warning),
                getString(R.string.dialog_message_reserved_phones), false);
        dialog.setPositiveListener(new BindCancelListener(this));
        dialog.show();
    }
}
