/*
 * Drives MainActivity under Robolectric: before each test it is started from the package's launch
 * intent, then tests feed it keys, joystick and hover motions, touches and clicks, and read back
 * view backgrounds, layout margins, progress bars, dialogs and pending handler messages. Helpers
 * register input devices with the InputManager shadow, build motion events from axis and value
 * pairs, and tap a view through its container so that the container's touch interception runs
 * first. Handler messages 110 and 111 are checked only for presence, at points in the activity's
 * lifecycle or after a click.
 */
package com.zalritra.ps2controllertesterx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.input.InputManager;
import android.os.Handler;
import android.os.Looper;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** MainActivity launched as the launcher does, with Robolectric's shadows for the devices. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Carries both the gamepad and joystick source bits; the touchscreen and mouse devices in the
     * ad test carry neither.
     */
    static final int GAMEPAD = InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK;
    Context context = RuntimeEnvironment.getApplication();
    ActivityController<MainActivity> controller;
    MainActivity activity;
    /**
     * Container of the banner; the ad tests call its onInterceptTouchEvent directly and read its
     * fingerCan flag.
     */
    cll cll0;

    /**
     * Runs before every test and is called again inside the ad test to start a second activity
     * that reads the same SharedPreferences as the first.
     */
    @Before
    public void launch() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() takes the activity through create, start, resume and visible, so views are laid
        // out and resume-time messages are already queued.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        cll0 = activity.findViewById(R.id.cll0);
    }

    /**
     * ShadowInputDevice builds a device from a name only, so the id, source bits and vibrator flag
     * are written into the framework's private fields by reflection before the device is
     * registered and becomes visible to the activity.
     */
    static InputDevice addDevice(int id, String name, int sources, boolean hasVibrator) {
        InputDevice device = ShadowInputDevice.makeInputDeviceNamed(name);
        ReflectionHelpers.setField(device, "mId", id);
        ReflectionHelpers.setField(device, "mSources", sources);
        ReflectionHelpers.setField(device, "mHasVibrator", hasVibrator);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputManager.class)).addInputDevice(device);
        return device;
    }

    /** Robolectric's MotionEvent.getDevice() answers the device that its shadow is given. */
    static MotionEvent touch(int action, View child, InputDevice device) {
        // Left and top are in the parent's coordinates, so adding 5 puts the point just inside the
        // child, for example (child.left + 5, child.top + 5), and the parent's hit test picks that
        // child.
        MotionEvent event = MotionEvent.obtain(0, 0, action, child.getLeft() + 5, child.getTop() + 5, 0);
        shadowOf(event).setDevice(device);
        return event;
    }

    /** A tap from the given device on a child, dispatched through its container. */
    static void tap(ViewGroup parent, View child, InputDevice device) {
        // Down and up go through the parent so its interception sees both; Android posts the click
        // from ACTION_UP, so idle() is needed before the click handler has run.
        parent.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, child, device));
        parent.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, child, device));
        idle();
    }

    static void idle() {
        // Runs only the main-looper tasks due now; delayed messages stay queued, which lets tests
        // check hasMessages afterwards.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MotionEvent motion(int action, int buttonState, float... axisValues) {
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        // Values come in pairs of axis id and value, so (AXIS_X, 0.4f) sets X to 0.4; an odd count
        // would read past the array's end.
        for (int i = 0; i < axisValues.length; i += 2) {
            coords.setAxisValue((int) axisValues[i], axisValues[i + 1]);
        }
        // One pointer with meta state 0, the given button state, precision 1 on both axes, device
        // id 0, no edge flags, joystick source and no flags.
        return MotionEvent.obtain(0, 0, action, 1, new MotionEvent.PointerProperties[]{properties},
                new MotionEvent.PointerCoords[]{coords}, 0, buttonState, 1, 1, 0, 0, InputDevice.SOURCE_JOYSTICK, 0);
    }

    int background(int viewId) {
        // Compares by the drawable resource a background was inflated from, so tests can assert
        // R.drawable ids.
        return shadowOf(activity.findViewById(viewId).getBackground()).getCreatedFromResId();
    }

    void key(int action, int keyCode) {
        // A KeyEvent built this way has repeat count 0; sending it to the activity runs its
        // dispatchKeyEvent.
        activity.dispatchKeyEvent(new KeyEvent(action, keyCode));
    }

    static AlertDialog latestDialog() {
        // Null when no alert dialog has been shown during the test.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void startShowsTesterScreenWithLoadedBanner() {
        // The banner must be the first child of cll0, carry FileEdit's banner id, and have height
        // after layout.
        assertSame(activity.mAdView, cll0.getChildAt(0));
        assertEquals(new FileEdit(activity).bannerID, ReflectionHelpers.getField(activity.mAdView, "adUnitId"));
        assertTrue(activity.mAdView.getHeight() > 0);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        // Before updateTime the out-of-date overlay stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ffll0).getVisibility());
        assertNull(latestDialog());
        assertTrue(activity.mHandler.hasMessages(111));
        // Pausing must drop message 111; resume before destroy so destroy is reached through the
        // normal lifecycle, after which none may remain.
        controller.pause();
        assertFalse(activity.mHandler.hasMessages(111));
        controller.resume();
        controller.destroy();
        assertFalse(activity.mHandler.hasMessages(111));
    }

    @Test
    public void adTouchesAllowedForFingersOnlyUntilTheAdOpens() {
        InputDevice finger = addDevice(1, "Touchscreen", InputDevice.SOURCE_TOUCHSCREEN, false);
        View ad = activity.mAdView;
        assertFalse(cll0.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, ad, finger)));
        assertTrue(cll0.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, ad,
                addDevice(2, "Wireless Controller", GAMEPAD, false))));
        assertTrue(cll0.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, ad,
                addDevice(3, "USB Mouse", InputDevice.SOURCE_MOUSE, false))));

        tap(cll0, ad, finger);
        assertFalse(cll0.fingerCan);
        FileEdit fe = new FileEdit(activity);
        // The default of 1 makes a missing key give a difference near the current epoch seconds
        // and fail; under 60 shows the time was written during this test.
        assertTrue(System.currentTimeMillis() / 1000 - fe.getIntData(fe.adTime, 1) < 60);
        assertTrue(cll0.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, ad, finger)));

        // The new activity reads the stored time, and with FileEdit's 600 second delay not yet
        // passed the finger stays blocked.
        launch();
        assertFalse(cll0.fingerCan);
    }

    @Test
    @Config(qualifiers = "zh")
    public void adTouchesBlockedInChinese() {
        assertFalse(cll0.fingerCan);
    }

    @Test
    public void controllerKeysLightTheirViews() {
        // Down turns a button red and up turns it back blue.
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_1);
        assertEquals(R.drawable.bg_circle_red, background(R.id.t_1));
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_1);
        assertEquals(R.drawable.bg_circle_blue, background(R.id.t_1));
        // Both shoulder views use the bg_l1_red drawable when pressed, L2 included.
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_5);
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_7);
        assertEquals(R.drawable.bg_l1_red, background(R.id.t_l2));
        assertEquals(R.drawable.bg_l1_red, background(R.id.t_l1));
        // BUTTON_9 is left down while MODE goes down and up, so t_share stays red while t_ps
        // returns to blue.
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_9);
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_MODE);
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_MODE);
        assertEquals(R.drawable.bg_circle_blue, background(R.id.t_ps));
        assertEquals(R.drawable.bg_circle_red, background(R.id.t_share));
    }

    @Test
    public void backAsksBeforeClosing() {
        // A held back key gives a first down and a repeat; with the up, only one dialog may
        // appear.
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.dispatchKeyEvent(down);
        activity.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, down.getEventTime(), 1));
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = latestDialog();
        assertEquals("Do you want to close it?", shadowOf(dialog).getTitle().toString());
        // The positive button keeps the activity open; the negative one, below, finishes it and
        // drops message 111.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());

        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertFalse(activity.mHandler.hasMessages(111));
    }

    @Test
    public void joystickMovesSticksFillsTriggersAndLightsDpad() {
        // Expected margins are 250 times each stick value: X 0.4 gives left 100, Y -0.4 gives
        // bottom 100, Z 0.2 gives right 50, RZ -0.2 gives top 50. Triggers map to percent, 0.5 to
        // 50 and 0.25 to 25; HAT_X -1 lights left and HAT_Y 1 lights down.
        activity.dispatchGenericMotionEvent(motion(MotionEvent.ACTION_MOVE, 0,
                MotionEvent.AXIS_X, 0.4f, MotionEvent.AXIS_Y, -0.4f, MotionEvent.AXIS_Z, 0.2f, MotionEvent.AXIS_RZ, -0.2f,
                MotionEvent.AXIS_LTRIGGER, 0.5f, MotionEvent.AXIS_RTRIGGER, 0.25f,
                MotionEvent.AXIS_HAT_X, -1, MotionEvent.AXIS_HAT_Y, 1));
        ConstraintLayout.LayoutParams l3 = (ConstraintLayout.LayoutParams) activity.tL3.getLayoutParams();
        ConstraintLayout.LayoutParams r3 = (ConstraintLayout.LayoutParams) activity.tR3.getLayoutParams();
        assertEquals(100, l3.leftMargin);
        assertEquals(100, l3.bottomMargin);
        assertEquals(50, r3.rightMargin);
        assertEquals(50, r3.topMargin);
        assertEquals(50, activity.pb1.getProgress());
        assertEquals(25, activity.pb2.getProgress());
        assertEquals(R.drawable.bg_circle_red, background(R.id.t_left));
        assertEquals(R.drawable.bg_circle_blue, background(R.id.t_right));
        assertEquals(R.drawable.bg_circle_red, background(R.id.t_down));
        assertEquals(R.drawable.bg_circle_blue, background(R.id.t_up));
    }

    @Test
    public void hoverShowsTouchBar() {
        // Hover exit with the primary button held lights the touch bar; hover enter with no button
        // clears it.
        activity.dispatchGenericMotionEvent(motion(MotionEvent.ACTION_HOVER_EXIT, MotionEvent.BUTTON_PRIMARY));
        assertEquals(R.drawable.touchbar_red, background(R.id.t_touch));
        activity.dispatchGenericMotionEvent(motion(MotionEvent.ACTION_HOVER_ENTER, 0));
        assertEquals(R.drawable.touchbar, background(R.id.t_touch));
    }

    @Test
    public void vibrateButtonStartsAndStopsRepeatedPulses() {
        // The vibrating gamepad must exist before the click, since the button's behaviour depends
        // on the device found.
        addDevice(1, "Wireless Controller", GAMEPAD, true);
        TextView tVib = activity.findViewById(R.id.t_vib);
        tVib.performClick();
        assertEquals(activity.getString(R.string.stopVibrate), tVib.getText().toString());
        assertEquals(activity.getColor(R.color.red1), ((ColorDrawable) tVib.getBackground()).getColor());
        assertTrue(activity.mHandler.hasMessages(110));
        // After 1998 ms of looper time a 110 message is still pending, so the pulses keep going
        // until stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1998));
        assertTrue(activity.mHandler.hasMessages(110));
        tVib.performClick();
        assertEquals(activity.getString(R.string.startVibrate), tVib.getText().toString());
        assertEquals(activity.getColor(R.color.blue), ((ColorDrawable) tVib.getBackground()).getColor());
        assertFalse(activity.mHandler.hasMessages(110));
    }

    @Test
    public void vibrateButtonOnGamepadWithoutVibratorShowsTips() {
        // A gamepad without a vibrator gets the tips dialog instead, and no 110 message is queued.
        addDevice(1, "Wireless Controller", GAMEPAD, false);
        activity.findViewById(R.id.t_vib).performClick();
        assertTrue(message(latestDialog()).startsWith("Perhaps your phone does not support DS4 vibration."));
        assertFalse(activity.mHandler.hasMessages(110));
    }

    @Test
    public void vibrationToggleRepeatsUntilOff() {
        addDevice(1, "Wireless Controller", GAMEPAD, true);
        ToggleButton toggle = activity.findViewById(R.id.t_btn);
        activity.findViewById(R.id.t_vib).performClick();
        // Checking the toggle while vibrating keeps 110 queued; unchecking removes it and resets
        // the label.
        toggle.setChecked(true);
        assertTrue(activity.mHandler.hasMessages(110));
        toggle.setChecked(false);
        assertFalse(activity.mHandler.hasMessages(110));
        assertEquals(activity.getString(R.string.startVibrate), activity.tVib.getText().toString());
    }

    @Test
    public void tipsButtonReachedThroughClltestShowsTips() {
        ViewGroup controls = activity.findViewById(R.id.controls);
        assertTrue(controls instanceof clltest);
        // Tapped through the clltest container with a null device, so the touch is not tied to any
        // registered device.
        tap(controls, activity.findViewById(R.id.tips), null);
        assertTrue(message(latestDialog()).startsWith("Perhaps your phone does not support ps2 vibration."));
    }

    @Test
    public void fixButtonOpensFixScreen() {
        activity.findViewById(R.id.fix).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(goFixActivity.class.getName(), started.getComponent().getClassName());
        // The Fix screen is built from the exact intent the button started.
        goFixActivity fix = Robolectric.buildActivity(goFixActivity.class, started).setup().get();
        TextView text = fix.findViewById(R.id.fix_text);
        assertEquals(fix.getString(R.string.fix_text), text.getText().toString());
    }

    @Test
    public void removeAdTakesBannerOffScreen() {
        // After removeAD the banner has no parent, so it is off screen.
        activity.removeAD();
        assertNull(activity.mAdView.getParent());
    }

    @Test
    public void unclickableAdOpensNothing() {
        activity.adClickAble(false);
        // With clicks off, a finger tap opens nothing and fingerCan stays true.
        tap(cll0, activity.mAdView, addDevice(1, "Touchscreen", InputDevice.SOURCE_TOUCHSCREEN, false));
        assertTrue(cll0.fingerCan);
    }

    /**
     * Builds a bonded device at the given address with a shadow name and connected flag, and adds
     * it to the set handed to the adapter shadow.
     */
    static BluetoothDevice bonded(Set<BluetoothDevice> devices, String address, String name, boolean connected) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        shadowOf(device).setConnected(connected);
        devices.add(device);
        return device;
    }

    @Test
    public void reconnect2BrieflyLinksConnectedWirelessControllers() {
        Set<BluetoothDevice> devices = new HashSet<>();
        // Only the connected device named as a wireless controller should get a GATT; the
        // unconnected one and the keyboard get none.
        BluetoothDevice pad = bonded(devices, "00:11:22:33:44:01", "Wireless Controller", true);
        BluetoothDevice notConnected = bonded(devices, "00:11:22:33:44:02", "Wireless Controller", false);
        BluetoothDevice other = bonded(devices, "00:11:22:33:44:03", "Keyboard", true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(devices);
        // Android reports a GATT state change on a later turn; the shadow would report it at once.
        shadowOf(pad).setGattConnectionInterceptor(gatt -> {
            BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
            shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                    new Handler(Looper.getMainLooper()).post(() -> app.onConnectionStateChange(g, status, newState));
                }
            });
        });
        activity.reconnect2();
        List<BluetoothGatt> gatts = shadowOf(pad).getBluetoothGatts();
        assertEquals(1, gatts.size());
        assertTrue(shadowOf(notConnected).getBluetoothGatts().isEmpty());
        assertTrue(shadowOf(other).getBluetoothGatts().isEmpty());
        // Before idle the posted state callback has not run and the GATT is still open; after idle
        // it has run and the GATT is closed.
        assertFalse(shadowOf(gatts.get(0)).isClosed());
        idle();
        assertTrue(shadowOf(gatts.get(0)).isClosed());
    }
}
