/*
 * Runs a door-access page. Bluetooth scan results come in through onDevicesFound, which picks the
 * strongest device and moves the page between the ACCESS_STATE_ values through setState. setState
 * drives the animations, the looping sound and whether a tap on the mesh image can open a door. A
 * shake (onShake) or a mesh tap calls unlockSelectedDevice, which sends the Bluetooth access
 * command and the passport unlock request. Page visibility (setPageVisible) and account or
 * Bluetooth events all end in registerPageReceiver, which decides whether scanning and shake
 * listening are on. Small helper classes in the same package read and write the package-private
 * fields here.
 */
package com.dorneno.community.ui;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorneno.community.R;
import com.dorneno.community.data.PassportData;
import com.dorneno.community.db.AccountDao;
import com.dorneno.community.db.ComplexDao;
import com.dorneno.community.db.bean.AccountBean;
import com.dorneno.community.db.bean.ComplexBean;
import com.dorneno.community.event.EventMessages;
import com.dorneno.community.helper.AccountHelper;
import com.dorneno.community.helper.BleAccessManager;
import com.dorneno.community.helper.BleAccessManager.ScannedDevice;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.lorravel.frame.common.Constants;
import com.lorravel.frame.ui.PagerLayout;
import com.lorravel.frame.util.ResUtils;
import com.lorravel.frame.util.ShakeDetector;
import com.lorravel.frame.util.UriUtils;
import com.lorravel.frame.widget.MaskImageView;
import com.lorravel.frame.widget.RichDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * The page is its own listener for clicks, the sound checkbox, scan results, animator ends and
 * updates, and shakes, so each callback first checks which source fired.
 */
public class AccessPage extends PagerLayout implements CompoundButton.OnCheckedChangeListener, BleAccessManager.ScanListener,
        Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, ShakeDetector.OnShakeListener
{
    /**
     * Page states. NONE means scanning is off for this page or the account cannot use access;
     * setState switches on these values.
     */
    private static final int ACCESS_STATE_NONE = -1;
    private static final int ACCESS_STATE_CLOSED = 0;
    private static final int ACCESS_STATE_OPENING = 1;
    private static final int ACCESS_STATE_OPENED = 2;

    /**
     * Used as the vibration length in milliseconds.
     */
    private static final long INTERVAL_TURN = 100;
    private static final int DURATION_SHAKE = 1500;
    /**
     * Length of one full turn of the idle circle spin.
     */
    private static final int DURATION_RING = 2000;
    /**
     * Used both as the period of the ring pulse and as the lockout after a shake unlock before
     * another shake counts.
     */
    private static final int DELAY_RING = 2000;
    /**
     * Used both as the length of the unlock spin and as the delay before the unlock feedback, so
     * the feedback lands as the spin finishes.
     */
    private static final int DELAY_UNLOCK = 1300;
    private static final int PERIOD_SCAN = 2000;
    /**
     * Shows the holder name with the signal strength, for example "Gate(-72)".
     */
    private static final String FORMAT_NAME_RSSI = "%s(%d)";
    private static final float SCALE_HEIGHT = 25 / (float) 30;

    /**
     * Starts at NONE, so the first call that moves to CLOSED or OPENED always runs its side
     * effects.
     */
    private int state = ACCESS_STATE_NONE;
    /**
     * Time of the first avatar tap of a possible double tap; 0 means no pending first tap.
     */
    private long lastTurnTime = 0;
    /**
     * Last angle reported by the endless idle spin. It is read only when the unlock spin set is
     * first built, as that spin's start angle.
     */
    private float rotation = 0;
    private boolean showRssi = false;

    /**
     * Set while a shake unlock is in progress; ResetLockRunnable clears it DELAY_RING ms later.
     */
    boolean unlocking = false;
    /**
     * True once the unlock spin has finished and left the circle shrunk and faded.
     * stopStateAnimations uses it to restore the circle.
     */
    private boolean hasNearby = false;
    /**
     * True from the start of the ring pulse until its restoring flash ends. stopRingAnimation uses
     * it to snap the ring back once.
     */
    private boolean ringPlaying = false;
    /**
     * Mirrors page visibility; scanning, shaking and event-driven state changes are only acted on
     * while true.
     */
    private boolean canScan = false;

    private Button estateButton = null;
    private Button shakeButton = null;
    private Button helpButton = null;
    private CheckBox soundCheck = null;
    private TextView nameText = null;
    /**
     * Package-private so UnlockFeedbackRunnable and LayoutHeightRunnable can reach these views.
     */
    TextView unlockText = null;
    ImageView meshImage = null;
    private ImageView ringImage = null;
    private ImageView circleImage = null;
    ImageView unlockImage = null;
    private MaskImageView avatarImage = null;
    RelativeLayout accessLayout = null;
    private LinearLayout unlockLayout = null;
    private LinearLayout emptyLayout = null;
    private LinearLayout familyLayout = null;
    private LinearLayout arriveLayout = null;
    private LinearLayout passportLayout = null;
    private RichDialog helpDialog = null;

    /**
     * Strongest device from the latest scan batch. It is cleared when setState actually enters
     * NONE, CLOSED or OPENING.
     */
    private ScannedDevice scannedDevice = null;
    /**
     * Shared manager instance obtained in unregisterPageReceiver.
     */
    private BleAccessManager bleManager = null;
    private Vibrator vibrator = null;
    private MediaPlayer player = null;
    private ShakeDetector sensor = null;

    /**
     * All animators are built lazily on first use and then reused with the same targets and
     * values.
     */
    private ObjectAnimator shakeAnimator = null;
    private ObjectAnimator rotateAnimator = null;
    private AnimatorSet unlockAnimator = null;
    private AnimatorSet clockAnimator = null;
    private AnimatorSet ringAnimator = null;
    private AnimatorSet flashAnimator = null;

    /**
     * Both tasks are posted on this view, so removeCallbacks on this view cancels them.
     */
    private Runnable resetTask = new ResetLockRunnable(this);
    private Runnable feedbackTask = new UnlockFeedbackRunnable(this);

    /**
     * bleManager and sensor are created here. registerPageReceiver dereferences sensor, so
     * initShakeSensor must have run before any visibility or Bluetooth event reaches it.
     */
    public AccessPage(Context context)
    {
        super(context);

        setupPagerLayout(true);
        unregisterPageReceiver();
        initShakeSensor();
    }

    @Override
    protected int getContentLayoutId(Context context)
    {
        return R.layout.pager_layout_access;
    }

    @Override
    protected boolean usesEventBus()
    {
        return true;
    }

    /**
     * Detaches this page from the shared scan manager, stops shake listening, unhooks the
     * animators and frees the media player, so no callback reaches the page afterwards.
     */
    @Override
    public void release()
    {
        super.release();

        detachAccessManager();
        releaseShakeSensor();
        removeAnimationListeners();
        releasePlayer();
    }

    /**
     * Account, avatar or room changes reload the header and re-evaluate the state. A visitor
     * always goes to NONE. A non-visitor on a visible page goes to CLOSED if access is enabled,
     * otherwise to NONE. On a hidden page a non-visitor keeps the current state. A Bluetooth state
     * change reruns the full registerPageReceiver check.
     */
    @Override
    @Subscribe
    public void onEvent(Object event)
    {
        if (event == EventMessages.EventType.ACCOUNT_UPDATED
                || event == EventMessages.EventType.AVATAR_UPDATED
                || event == EventMessages.EventType.ROOM_UPDATED)
        {
            initData();

            if (AccountHelper.isVisitor(getContext()))
            {
                setState(ACCESS_STATE_NONE, false);
            }
            else if (canScan)
            {
                if (AccountHelper.isAccessEnabled2(getContext()))
                {
                    setState(ACCESS_STATE_CLOSED, false);
                }
                else
                {
                    setState(ACCESS_STATE_NONE, false);
                }
            }

            // The shown holder name is cleared because the previous device may no longer apply
            // after the change.
            nameText.setText(null);
        }
        else if (event == EventMessages.EventType.AVATAR_UPDATED)
        {
            initData();
        }
        else if (event == EventMessages.EventType.BLE_STATE_CHANGED)
        {
            registerPageReceiver();
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v == avatarImage)
        {
            // A double tap on the avatar toggles showing the signal strength
            long currentTime = System.currentTimeMillis();
            // A second tap within Constants.DOUBLE_CLICK_INTERVAL of the first toggles the signal
            // display. A later tap only records a new first tap.
            if (currentTime - lastTurnTime <= Constants.DOUBLE_CLICK_INTERVAL)
            {
                showRssi = !showRssi;
                // Resetting to 0 keeps a quick third tap from toggling again; it starts a new pair
                // instead.
                lastTurnTime = 0;

                // With no device found yet, only the flag flips; the next onDevicesFound applies
                // it to the name text.
                if (scannedDevice != null)
                {
                    if (showRssi)
                    {
                        nameText.setText(String.format(FORMAT_NAME_RSSI, scannedDevice.holderName, scannedDevice.rssi));
                    }
                    else
                    {
                        nameText.setText(scannedDevice.holderName);
                    }
                }
            }
            else
            {
                lastTurnTime = currentTime;
            }
        }
        else if (v == estateButton)
        {
            // Visitors are sent to binding with the extra.HIDE flag; bound users go straight to
            // the estate list.
            if (AccountHelper.isVisitor(getContext()))
            {
                Intent intent = new Intent(getContext(), BindActionActivity.class);
                intent.putExtra("extra.HIDE", true);
                startIntent(intent);
            }
            else
            {
                startActivity2(EstateListActivity.class);
            }
        }
        else if (v == helpButton)
        {
            showHelpDialog();
        }
        else if (v == meshImage)
        {
            // The mesh only receives clicks once setState or UnlockFeedbackRunnable has made it
            // clickable, and identity is still checked on each tap.
            if (AccountHelper.checkIdentityAllowed(getContext(), false))
            {
                unlockSelectedDevice();
            }
        }
        else if (v == familyLayout)
        {
            if (AccountHelper.checkIdentityAllowed(getContext(), false))
            {
                startActivity2(DeviceListActivity.class);
            }
        }
        else if (v == arriveLayout)
        {
            if (AccountHelper.checkIdentityAllowed(getContext(), false))
            {
                startActivity2(ArriveListActivity.class);
            }
        }
        else if (v == passportLayout)
        {
            startActivity2(PassportListActivity.class);
        }
    }

    @Override
    public void onDeviceFound(BluetoothDevice device)
    {}

    /**
     * Keeps the first device with the highest rssi. The start value of -1000 lets any real reading
     * win. For readings -80, -65 and -90 the -65 device is chosen. An empty list leaves
     * scannedDevice null and moves to CLOSED.
     */
    @Override
    public void onDevicesFound(ArrayList<ScannedDevice> devices)
    {
        scannedDevice = null;

        // Pick the device with the strongest signal
        int maxRssi = -1000;
        for (ScannedDevice device : devices)
        {
            if (device.rssi > maxRssi)
            {
                scannedDevice = device;
                maxRssi = device.rssi;
            }
        }

        if (scannedDevice != null)
        {
            if (showRssi)
            {
                nameText.setText(String.format(FORMAT_NAME_RSSI, scannedDevice.holderName, scannedDevice.rssi));
            }
            else
            {
                nameText.setText(scannedDevice.holderName);
            }

            // A signal of -100 or stronger counts as in range. For example, -100 opens and -101
            // closes. If the state is already CLOSED, setState returns early, so scannedDevice and
            // the name stay set.
            if (scannedDevice.rssi >= -100)
            {
                setState(ACCESS_STATE_OPENED, false);
            }
            else
            {
                setState(ACCESS_STATE_CLOSED, false);
            }
        }
        else
        {
            nameText.setText(null);

            setState(ACCESS_STATE_CLOSED, false);
        }
    }

    @Override
    public void onAnimationStart(Animator animation)
    {}

    /**
     * After the unlock spin ends, the circle is left shrunk, so hasNearby is set and the ring
     * starts pulsing. The restore set and the ring flash have zero length and end almost at once,
     * clearing their flags.
     */
    @Override
    public void onAnimationEnd(Animator animation)
    {
        if (animation == unlockAnimator)
        {
            hasNearby = true;

            playRingAnimation(false);
        }
        else if (animation == clockAnimator)
        {
            hasNearby = false;
        }
        else if (animation == flashAnimator)
        {
            ringPlaying = false;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {}

    @Override
    public void onAnimationRepeat(Animator animation)
    {}

    /**
     * Only the idle spin reports updates; its angle is kept for the unlock spin's start value.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        if (animation == rotateAnimator)
        {
            rotation = (float) animation.getAnimatedValue();
        }
    }

    /**
     * A shake only unlocks on a visible page, in OPENED, with a device chosen and no unlock in
     * progress. The unlocking flag plus the DELAY_RING reset ignores further shakes for 2000 ms.
     * The shake count is not used.
     */
    @Override
    public void onShake(int count)
    {
        if (canScan)
        {
            if (!unlocking && scannedDevice != null && state == ACCESS_STATE_OPENED)
            {
                unlocking = true;

                unlockSelectedDevice();
                vibrate();

                postDelayed(resetTask, DELAY_RING);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if (buttonView == soundCheck)
        {
            // The choice is persisted first, because isSoundEnabled reads it back from storage in
            // the switch below.
            ComplexDao dao = new ComplexDao(getContext());
            ComplexBean bean = dao.getBean();
            bean.setAccessSoundEnabled(isChecked);
            dao.updateBean(bean);

            // Re-applies the sound for the current state. NONE stays silent. CLOSED and OPENING
            // loop the sniffer sound or stop it. OPENED is left unchanged, since its sound is a
            // one-shot played by the feedback task.
            switch (state)
            {
                case ACCESS_STATE_NONE:
                    stopSound();
                    break;
                case ACCESS_STATE_CLOSED:
                    if (isSoundEnabled())
                    {
                        playSound(R.raw.access_sniffer, true);
                    }
                    else
                    {
                        stopSound();
                    }
                    break;
                case ACCESS_STATE_OPENING:
                    if (isSoundEnabled())
                    {
                        playSound(R.raw.access_sniffer, true);
                    }
                    else
                    {
                        stopSound();
                    }
                    break;
            }
        }
    }

    public void setPageVisible(boolean visible)
    {
        // Only a real change reruns registerPageReceiver, so repeated calls with the same value do
        // nothing.
        if (canScan != visible)
        {
            canScan = visible;

            registerPageReceiver();
        }
    }

    public void registerPageReceiver()
    {
        // Scanning mode needs a visible page, a non-visitor account, access enabled and Bluetooth
        // on; any failing condition falls back to NONE with shake listening off.
        if (canScan && !AccountHelper.isVisitor(getContext())
                && AccountHelper.isAccessEnabled2(getContext())
                && BleAccessManager.isBluetoothEnabled(getContext()))
        {
            // force=true reruns the state's side effects even when the state is unchanged,
            // restarting its animations and sound.
            setState(ACCESS_STATE_CLOSED, true);

            if (bleManager != null)
            {
                bleManager.reconfigure(false, true);
            }

            sensor.setListening(true);
        }
        else
        {
            setState(ACCESS_STATE_NONE, true);

            if (bleManager != null)
            {
                bleManager.reconfigure(true, true);
            }

            sensor.setListening(false);
        }

        nameText.setText(null);

        initData();
    }

    @Override
    protected void findViews()
    {
        super.findViews();

        actionBar.setTitleText(R.string.tab_access);
    }

    /**
     * Looks up every view and wires the click listeners; the helper runnables use the
     * package-private views found here.
     */
    @Override
    protected void initViews()
    {
        estateButton = (Button) findViewById(R.id.access_button_estate);
        estateButton.setOnClickListener(this);

        shakeButton = (Button) findViewById(R.id.access_button_shake);
        // The shake button is only a target for the wobble animation and takes no taps.
        shakeButton.setClickable(false);

        helpButton = (Button) findViewById(R.id.access_button_help);
        helpButton.setOnClickListener(this);

        soundCheck = (CheckBox) findViewById(R.id.access_check_sound);
        // The checkbox is set before its listener is attached, so loading the stored value does
        // not write it back or touch the sound.
        soundCheck.setChecked(isSoundEnabled());
        soundCheck.setOnCheckedChangeListener(this);

        nameText = (TextView) findViewById(R.id.access_text_name);
        unlockText = (TextView) findViewById(R.id.access_text_unlock);

        meshImage = (ImageView) findViewById(R.id.access_image_mesh);
        // Clicks on the mesh are wired but disabled until a state or the feedback task enables
        // them.
        meshImage.setClickable(false);
        meshImage.setOnClickListener(this);
        ringImage = (ImageView) findViewById(R.id.access_image_ring);
        circleImage = (ImageView) findViewById(R.id.access_image_circle);
        unlockImage = (ImageView) findViewById(R.id.access_image_unlock);
        avatarImage = (MaskImageView) findViewById(R.id.access_image_avatar);
        avatarImage.setCircleEnabled(true);
        avatarImage.setOnClickListener(this);

        accessLayout = (RelativeLayout) findViewById(R.id.access_layout_access);
        // The height change is posted to the view's message queue rather than applied directly
        // during lookup.
        accessLayout.post(new LayoutHeightRunnable(this));
        unlockLayout = (LinearLayout) findViewById(R.id.access_layout_unlock);
        emptyLayout = (LinearLayout) findViewById(R.id.access_layout_empty);
        familyLayout = (LinearLayout) findViewById(R.id.access_layout_family);
        familyLayout.setOnClickListener(this);
        arriveLayout = (LinearLayout) findViewById(R.id.access_layout_arrive);
        arriveLayout.setOnClickListener(this);
        passportLayout = (LinearLayout) findViewById(R.id.access_layout_passport);
        passportLayout.setOnClickListener(this);
    }

    /**
     * Reloads the avatar and room name from the stored account and shows either the unlock area or
     * the empty area, depending on whether access is enabled.
     */
    @Override
    protected void initData()
    {
        AccountDao accountDao = new AccountDao(getContext());
        AccountBean bean = accountDao.getBean();

        loadImage(avatarImage, bean.getAvatarUrl(), R.drawable.ic_avatar_default, true,
                false);
        TextView tv = (TextView) findViewById(R.id.access_text_room);
        tv.setText(bean.getFullRoomName());

        if (AccountHelper.isAccessEnabled2(getContext()))
        {
            unlockLayout.setVisibility(VISIBLE);
            emptyLayout.setVisibility(GONE);
        }
        else
        {
            unlockLayout.setVisibility(GONE);
            emptyLayout.setVisibility(VISIBLE);
        }
    }

    private void unregisterPageReceiver()
    {
        // The only place bleManager is assigned; it attaches this page as the scan listener on the
        // shared instance.
        bleManager = BleAccessManager.getInstance(getContext());
        bleManager.setScanListener(this);
    }

    private void detachAccessManager()
    {
        if (bleManager != null)
        {
            bleManager.setScanListener((BleAccessManager.ScanListener) null);
        }
    }

    private void initShakeSensor()
    {
        sensor = new ShakeDetector(getContext());
        sensor.setListener(this);
    }

    private void releaseShakeSensor()
    {
        if (sensor != null)
        {
            sensor.setListening(false);
            sensor.setListener(null);
        }
    }

    private void showHelpDialog()
    {
        if (helpDialog == null)
        {
            String title = getStringById(R.string.dialog_title_help);
            View contentView = ResUtils.inflateViewById(getContext(), R.layout.dialog_body_access);

            helpDialog = RichDialog.showCustom(getContext(), title, null, contentView, false);
            helpDialog.setNegativeButton((String) null, null);
        }

        helpDialog.show();
    }

    /**
     * Wobbles the shake button 0 to 30 and back to 0 degrees every 1.5 s without end. The
     * isRunning check avoids restarting the wobble mid-swing.
     */
    private void startShakeAnimation()
    {
        if (shakeAnimator == null)
        {
            shakeAnimator = new ObjectAnimator();
            shakeAnimator.setTarget(shakeButton);
            shakeAnimator.setPropertyName("rotation");
            shakeAnimator.setDuration(DURATION_SHAKE);
            shakeAnimator.setFloatValues(new float[] {0, 30, 0});
            shakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
            shakeAnimator.setInterpolator(null);
        }

        if (!shakeAnimator.isRunning())
        {
            shakeAnimator.start();
        }
    }

    private void stopShakeAnimation()
    {
        if (shakeAnimator != null)
        {
            shakeAnimator.cancel();
        }
    }

    /**
     * Three modes, all on the circle image. With start and near, it instantly snaps the circle
     * back from half size and 0.1 alpha to full. With start and not near, it plays the unlock
     * spin. Without start, it spins endlessly one turn per 2000 ms. Each mode cancels the sets it
     * conflicts with first.
     */
    private void playStateAnimation(boolean start, boolean near)
    {
        if (start)
        {
            if (unlockAnimator != null)
            {
                unlockAnimator.cancel();
            }

            if (near)
            {
                if (clockAnimator == null)
                {
                    ObjectAnimator scaleXAnimator = new ObjectAnimator();
                    scaleXAnimator.setTarget(circleImage);
                    scaleXAnimator.setPropertyName("scaleX");
                    scaleXAnimator.setDuration(0);
                    scaleXAnimator.setFloatValues(new float[] {(float) 1 / 2, 1});
                    scaleXAnimator.setRepeatCount(0);
                    scaleXAnimator.setInterpolator(null);

                    ObjectAnimator scaleYAnimator = new ObjectAnimator();
                    scaleYAnimator.setTarget(circleImage);
                    scaleYAnimator.setPropertyName("scaleY");
                    scaleYAnimator.setDuration(0);
                    scaleYAnimator.setFloatValues(new float[] {(float) 1 / 2, 1});
                    scaleYAnimator.setRepeatCount(0);
                    scaleYAnimator.setInterpolator(null);

                    ObjectAnimator alphaAnimator = new ObjectAnimator();
                    alphaAnimator.setTarget(circleImage);
                    alphaAnimator.setPropertyName("alpha");
                    alphaAnimator.setDuration(0);
                    alphaAnimator.setFloatValues(new float[] {(float) 1 / 10, 1});
                    alphaAnimator.setRepeatCount(0);
                    alphaAnimator.setInterpolator(null);

                    clockAnimator = new AnimatorSet();
                    clockAnimator.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
                    clockAnimator.addListener(this);
                }

                if (clockAnimator.isRunning())
                {
                    clockAnimator.cancel();
                }

                clockAnimator.start();
            }
            else
            {
                if (clockAnimator != null)
                {
                    clockAnimator.cancel();
                }

                if (unlockAnimator == null)
                {
                    // This local shadows the field, so this spin belongs only to unlockAnimator
                    // and is cancelled with that set.
                    ObjectAnimator rotateAnimator = new ObjectAnimator();
                    rotateAnimator.setTarget(circleImage);
                    rotateAnimator.setPropertyName("rotation");
                    rotateAnimator.setDuration(DELAY_UNLOCK);
                    // Spins from the last idle angle to 2880 degrees, eight full turns, over 1300
                    // ms with speed rising toward the end.
                    rotateAnimator.setFloatValues(new float[] {rotation, 360 * 8});
                    rotateAnimator.setRepeatCount(0);
                    rotateAnimator.setInterpolator(new AccelerateInterpolator(0.8f));

                    ObjectAnimator scaleXAnimator = new ObjectAnimator();
                    scaleXAnimator.setTarget(circleImage);
                    scaleXAnimator.setPropertyName("scaleX");
                    scaleXAnimator.setDuration(300);
                    scaleXAnimator.setFloatValues(new float[] {1, (float) 1 / 2});
                    scaleXAnimator.setRepeatCount(0);
                    scaleXAnimator.setInterpolator(null);
                    // The shrink and fade start at 1000 ms and last 300 ms, so they finish
                    // together with the 1300 ms spin.
                    scaleXAnimator.setStartDelay(1000);

                    ObjectAnimator scaleYAnimator = new ObjectAnimator();
                    scaleYAnimator.setTarget(circleImage);
                    scaleYAnimator.setPropertyName("scaleY");
                    scaleYAnimator.setDuration(300);
                    scaleYAnimator.setFloatValues(new float[] {1, (float) 1 / 2});
                    scaleYAnimator.setRepeatCount(0);
                    scaleYAnimator.setInterpolator(null);
                    scaleYAnimator.setStartDelay(1000);

                    ObjectAnimator alphaAnimator = new ObjectAnimator();
                    alphaAnimator.setTarget(circleImage);
                    alphaAnimator.setPropertyName("alpha");
                    alphaAnimator.setDuration(300);
                    alphaAnimator.setFloatValues(new float[] {1, (float) 1 / 10});
                    alphaAnimator.setRepeatCount(0);
                    alphaAnimator.setInterpolator(null);
                    alphaAnimator.setStartDelay(1000);

                    unlockAnimator = new AnimatorSet();
                    unlockAnimator.playTogether(rotateAnimator, scaleXAnimator, scaleYAnimator,
                            alphaAnimator);
                    unlockAnimator.addListener(this);
                }

                if (unlockAnimator.isRunning())
                {
                    unlockAnimator.cancel();
                }

                unlockAnimator.start();
            }
        }
        else
        {
            if (rotateAnimator == null)
            {
                rotateAnimator = new ObjectAnimator();
                rotateAnimator.setTarget(circleImage);
                rotateAnimator.setPropertyName("rotation");
                rotateAnimator.setDuration(DURATION_RING);
                rotateAnimator.setFloatValues(new float[] {0, 360});
                rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
                rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                rotateAnimator.setInterpolator(null);
                rotateAnimator.addUpdateListener(this);
            }

            if (rotateAnimator.isRunning())
            {
                rotateAnimator.cancel();
            }

            rotateAnimator.start();
        }
    }

    /**
     * Cancels the idle spin and the unlock spin. If an unlock spin had completed and left the
     * circle shrunk, the restore set snaps it back, and its end clears hasNearby.
     */
    private void stopStateAnimations()
    {
        if (rotateAnimator != null)
        {
            rotateAnimator.cancel();
        }

        if (unlockAnimator != null)
        {
            unlockAnimator.cancel();
        }

        if (hasNearby)
        {
            playStateAnimation(true, true);
        }
    }

    /**
     * With flash, it instantly snaps the ring from 1.2x scale and 0.1 alpha back to normal.
     * Without flash, it pulses the ring 1 to 1.2 to 1 in scale and 1 to 0.1 to 1 in alpha every
     * 2000 ms without end.
     */
    private void playRingAnimation(boolean flash)
    {
        if (flash)
        {
            if (flashAnimator == null)
            {
                ObjectAnimator scaleXAnimator = new ObjectAnimator();
                scaleXAnimator.setTarget(ringImage);
                scaleXAnimator.setPropertyName("scaleX");
                scaleXAnimator.setDuration(0);
                scaleXAnimator.setFloatValues(new float[] {(float) 6 / 5, 1});
                scaleXAnimator.setRepeatCount(0);
                scaleXAnimator.setInterpolator(null);

                ObjectAnimator scaleYAnimator = new ObjectAnimator();
                scaleYAnimator.setTarget(ringImage);
                scaleYAnimator.setPropertyName("scaleY");
                scaleYAnimator.setDuration(0);
                scaleYAnimator.setFloatValues(new float[] {(float) 6 / 5, 1});
                scaleYAnimator.setRepeatCount(0);
                scaleYAnimator.setInterpolator(null);

                ObjectAnimator alphaAnimator = new ObjectAnimator();
                alphaAnimator.setTarget(ringImage);
                alphaAnimator.setPropertyName("alpha");
                alphaAnimator.setDuration(0);
                alphaAnimator.setFloatValues(new float[] {(float) 1 / 10, 1});
                alphaAnimator.setRepeatCount(0);
                alphaAnimator.setInterpolator(null);

                flashAnimator = new AnimatorSet();
                flashAnimator.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
                flashAnimator.addListener(this);
            }

            if (flashAnimator.isRunning())
            {
                flashAnimator.cancel();
            }

            flashAnimator.start();
        }
        else
        {
            if (ringAnimator == null)
            {
                ObjectAnimator scaleXAnimator = new ObjectAnimator();
                scaleXAnimator.setTarget(ringImage);
                scaleXAnimator.setPropertyName("scaleX");
                scaleXAnimator.setDuration(DELAY_RING);
                scaleXAnimator.setFloatValues(new float[] {1, (float) 6 / 5, 1});
                scaleXAnimator.setRepeatMode(ValueAnimator.RESTART);
                scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
                scaleXAnimator.setInterpolator(null);

                ObjectAnimator scaleYAnimator = new ObjectAnimator();
                scaleYAnimator.setTarget(ringImage);
                scaleYAnimator.setPropertyName("scaleY");
                scaleYAnimator.setDuration(DELAY_RING);
                scaleYAnimator.setFloatValues(new float[] {1, (float) 6 / 5, 1});
                scaleYAnimator.setRepeatMode(ValueAnimator.RESTART);
                scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
                scaleYAnimator.setInterpolator(null);

                ObjectAnimator alphaAnimator = new ObjectAnimator();
                alphaAnimator.setTarget(ringImage);
                alphaAnimator.setPropertyName("alpha");
                alphaAnimator.setDuration(DELAY_RING);
                alphaAnimator.setFloatValues(new float[] {1, (float) 1 / 10, 1});
                alphaAnimator.setRepeatMode(ValueAnimator.RESTART);
                alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
                alphaAnimator.setInterpolator(null);

                ringAnimator = new AnimatorSet();
                ringAnimator.playTogether(scaleXAnimator, scaleYAnimator, alphaAnimator);
                ringAnimator.addListener(this);
            }

            if (ringAnimator.isRunning())
            {
                ringAnimator.cancel();
            }

            ringAnimator.start();
            ringPlaying = true;
        }
    }

    /**
     * Cancels the pulse. If it had been running, the flash returns the ring to normal, and the
     * flash's end clears ringPlaying.
     */
    private void stopRingAnimation()
    {
        if (ringAnimator != null)
        {
            ringAnimator.cancel();
        }

        if (ringPlaying)
        {
            playRingAnimation(true);
        }
    }

    /**
     * Unhooks the page from every animator so no callback reaches it after release; only the idle
     * spin is also cancelled here.
     */
    private void removeAnimationListeners()
    {
        if (rotateAnimator != null)
        {
            rotateAnimator.removeUpdateListener(this);
            rotateAnimator.removeListener(this);
            rotateAnimator.cancel();
        }

        if (unlockAnimator != null)
        {
            unlockAnimator.removeListener(this);
        }

        if (clockAnimator != null)
        {
            clockAnimator.removeListener(this);
        }

        if (ringAnimator != null)
        {
            ringAnimator.removeListener(this);
        }

        if (flashAnimator != null)
        {
            flashAnimator.removeListener(this);
        }
    }

    /**
     * Does nothing when the state is unchanged, unless force is set. NONE stops all motion and
     * sound. CLOSED and OPENING start the idle spin and, if enabled, loop the sniffer sound.
     * OPENED wobbles the shake button, plays the unlock spin and schedules the feedback for when
     * the spin ends.
     */
    private void setState(int state, boolean force)
    {
        if (this.state != state || force)
        {
            this.state = state;

            switch (state)
            {
                case ACCESS_STATE_NONE:
                    // Dropping the device keeps a later shake or mesh tap from acting on a stale
                    // device.
                    scannedDevice = null;

                    stopShakeAnimation();
                    stopStateAnimations();
                    stopRingAnimation();

                    // A pending feedback from an earlier OPENED is cancelled, so the focused icon
                    // and sound cannot appear after leaving it.
                    removeCallbacks(feedbackTask);

                    // The mesh is clickable in NONE only when access is enabled and the account is
                    // a visitor.
                    if (AccountHelper.isAccessEnabled2(getContext()) && AccountHelper.isVisitor(
                            getContext()))
                    {
                        meshImage.setClickable(true);
                    }
                    else
                    {
                        meshImage.setClickable(false);
                    }

                    unlockImage.setImageResource(R.drawable.ic_access_unlock_normal);
                    unlockText.setEnabled(false);

                    stopSound();
                    break;
                case ACCESS_STATE_CLOSED:
                    scannedDevice = null;

                    stopShakeAnimation();
                    stopStateAnimations();
                    playStateAnimation(false, false);
                    stopRingAnimation();

                    removeCallbacks(feedbackTask);

                    meshImage.setClickable(false);
                    unlockImage.setImageResource(R.drawable.ic_access_unlock_normal);
                    unlockText.setEnabled(false);

                    if (isSoundEnabled())
                    {
                        playSound(R.raw.access_sniffer, true);
                    }
                    else
                    {
                        stopSound();
                    }
                    break;
                case ACCESS_STATE_OPENING:
                    scannedDevice = null;

                    stopShakeAnimation();
                    stopStateAnimations();
                    playStateAnimation(false, false);
                    stopRingAnimation();

                    removeCallbacks(feedbackTask);

                    meshImage.setClickable(false);
                    unlockImage.setImageResource(R.drawable.ic_access_unlock_normal);
                    unlockText.setEnabled(false);

                    if (isSoundEnabled())
                    {
                        playSound(R.raw.access_sniffer, true);
                    }
                    else
                    {
                        stopSound();
                    }
                    break;
                // Unlike the other states, OPENED keeps scannedDevice, because shake and mesh
                // unlocks need it.
                case ACCESS_STATE_OPENED:
                    startShakeAnimation();
                    stopStateAnimations();
                    playStateAnimation(true, false);
                    stopRingAnimation();

                    // Removing before posting keeps at most one feedback pending when OPENED is
                    // forced again.
                    removeCallbacks(feedbackTask);
                    postDelayed(feedbackTask, DELAY_UNLOCK);
                    break;
            }
        }
    }

    private void unlockWithPassport(String passportId)
    {
        // The request result goes to PassportUnlockListener, which ignores a success and prints a
        // failure.
        PassportData.unlockByOwner(getContext(), passportId, new PassportUnlockListener(this));
    }

    /**
     * Sends the device's code and address to the Bluetooth manager, then the passport unlock for
     * its accessId. With no device, nothing is sent.
     */
    private void unlockSelectedDevice()
    {
        if (scannedDevice != null)
        {
            bleManager.performAccess(scannedDevice.code, scannedDevice.address);

            unlockWithPassport(scannedDevice.accessId);
        }
    }

    /**
     * The system vibrator is looked up once and reused; each call vibrates for INTERVAL_TURN ms.
     */
    final void vibrate()
    {
        if (vibrator == null)
        {
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        }

        vibrator.vibrate(INTERVAL_TURN);
    }

    /**
     * The single player is reset and prepared again on every call. Looping is always off at the
     * player level; when loop is true, the completion listener calls this method again to repeat.
     * prepare runs synchronously on the calling thread. Any failure is printed and the sound is
     * skipped.
     */
    final void playSound(int id, boolean loop)
    {
        if (player == null)
        {
            player = new MediaPlayer();
        }

        try
        {
            if (player.isPlaying())
            {
                player.stop();
            }

            player.reset();
            player.setLooping(false);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(getContext(), UriUtils.getRawUri(getContext(), id));
            player.setOnCompletionListener(new SoundCompletionListener(this, loop, id));
            player.prepare();

            player.start();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The player is only stopped and reset if it is playing; a finished sound was already reset by
     * its completion listener.
     */
    final void stopSound()
    {
        if (player != null)
        {
            if (player.isPlaying())
            {
                player.stop();
                player.reset();
            }
        }
    }

    /**
     * Reads the sound preference from storage on every call, so it always reflects the latest
     * checkbox change.
     */
    final boolean isSoundEnabled()
    {
        ComplexDao dao = new ComplexDao(getContext());
        ComplexBean bean = dao.getBean();
        return bean.isAccessSoundEnabled();
    }

    /**
     * Clearing the field lets a later playSound create a fresh player.
     */
    private void releasePlayer()
    {
        if (player != null)
        {
            stopSound();

            player.release();
            player = null;
        }
    }
}
