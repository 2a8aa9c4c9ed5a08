/*
 * Shows a live test screen for a game controller. Key events light or clear button views; generic
 * motion events move the two stick views by changing their margins, fill two trigger bars and
 * light the D-pad arrow views. A toggle and a button start or stop rumble on attached input
 * devices, and while rumble runs the handler starts a new 2000 ms vibration about every two
 * seconds until it is stopped. A banner ad goes into the cll0 layout, and whether that layout lets
 * touches reach the ad depends on when an ad last opened. Back asks before finishing, and the
 * handler's pending messages are removed on finish and on destroy.
 */
package com.zalritra.ps2controllertesterx;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MainActivity extends Activity {
    TextView tUP;
    TextView tDown;
    TextView tLeft;
    TextView tRight;
    TextView t1;
    TextView t2;
    TextView t3;
    TextView t4;
    TextView tPs;
    TextView tShare;
    TextView tOptions;
    TextView tL3;
    TextView tR3;
    TextView tl1;
    TextView tr1;
    TextView tl2;
    TextView tr2;
    TextView tVib;
    TextView tTouch;
    ProgressBar pb1;
    ProgressBar pb2;
    /**
     * True while the repeating rumble loop runs. btn1 reads it to choose between starting and
     * stopping, and both the toggle and btn1 update it.
     */
    boolean vibrating = false;
    /**
     * Layout params of tL3 and tR3, taken once in onCreate. dispatchGenericMotionEvent rewrites
     * their margins in place and sets them back on the views to move the stick markers.
     */
    ConstraintLayout.LayoutParams lp;
    ConstraintLayout.LayoutParams lp2;
    ToggleButton tBtn;
    /**
     * Message id of the rumble loop. 111 is the id of a second loop that only reschedules itself.
     */
    final int vibrateMessage = 110;
    BluetoothAdapter mBluetoothAdapter;
    AdView mAdView;
    AdRequest adRequest;
    FileEdit fe;
    /**
     * Compared with the current time in seconds in onCreate. Once that time has passed, the
     * out-of-date overlay and dialog appear on every start.
     */
    long updateTime = 1898073429;

    /**
     * Removes any pending message of both ids, so the handler never runs either loop after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(vibrateMessage);
        mHandler.removeMessages(111);
    }

    /**
     * Runs both repeating loops on the main thread. Each case removes its own pending message
     * before posting the next, so at most one message of each id is queued even if a loop is
     * started twice.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case vibrateMessage:
                    vibrateGamepads(null);
                    mHandler.removeMessages(vibrateMessage);
                    // The delay is 2 ms shorter than the 2000 ms pulse that vibrateGamepads just
                    // started, so the next pulse begins before the last one ends and the rumble
                    // stays unbroken.
                    mHandler.sendEmptyMessageDelayed(vibrateMessage, 1998);
                    break;
                case 111:
                    mHandler.removeMessages(111);
                    // Keeps one 111 message pending every 2000 ms while the activity is resumed.
                    // onPause, onDestroy and the exit dialog remove it.
                    mHandler.sendEmptyMessageDelayed(111, 2000);
                    break;
            }
        }
    };


    /**
     * Takes the banner out of the cll0 layout. It assumes onCreate has already created and added
     * mAdView.
     */
    public void removeAD() {
        cll cl = findViewById(R.id.cll0);
        cl.removeView(mAdView);
    }

    /**
     * Looks at each bonded device whose name contains "Wireless Controller" and asks, through
     * reflection, whether it is connected. If it is, the method opens a GATT connection over
     * BR/EDR. The callback disconnects and closes the GATT client on its first state change, so
     * the connection is only opened briefly.
     */
    public void reconnect2() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        BluetoothGatt mBluetoothGatt = null;

        // If there are paired devices
        if (!mBluetoothAdapter.getBondedDevices().isEmpty()) {
            // Loop through paired devices
            for (BluetoothDevice device : pairedDevices) {
                // getName() can return null for a bonded device, so it is checked before the
                // substring search.
                if (device.getName() != null && device.getName().indexOf("Wireless Controller") != -1) {
                    Method method = null;
                    try {
                        method = BluetoothDevice.class.getDeclaredMethod("isConnected");
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                    // If invoke throws an access or invocation exception, the exception is printed
                    // and isConnected stays false, so that device is skipped.
                    boolean isConnected = false;
                    try {
                        isConnected = (boolean) method.invoke(device);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }

                    if (isConnected) {
                        try {
                            // Any exception from connectGatt or connect is caught and printed, so
                            // a failed attempt skips that device without ending the loop.
                            mBluetoothGatt = device.connectGatt(this, false, new BluetoothGattCallback() {
                                @Override
                                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                                    gatt.disconnect();
                                    gatt.close();
                                    System.out.println("连接中:" + status);
                                }
                            }, BluetoothDevice.TRANSPORT_BREDR);
                            mBluetoothGatt.connect();
                        } catch (Exception e) {
                            System.out.println("不连接");
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns clicks on the banner on or off. mAdView must already exist.
     */
    public void adClickAble(boolean clickAble) {
        mAdView.setClickable(clickAble);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call below. fe must exist before the
        // banner is built, because the ad unit id comes from fe.bannerID.
        setContentView(R.layout.activity_main);
        fe = new FileEdit(this);
        ToggleButton tbtn = findViewById(R.id.t_btn);
        cll cl0 = findViewById(R.id.cll0);
        mAdView = new AdView(this);
        mAdView.setAdUnitId(fe.bannerID);
        mAdView.setAdSize(AdSize.BANNER);

        // The banner is added to cll0 here, which is why the later casts of mAdView.getParent() to
        // cll hold.
        cl0.addView(mAdView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            // When an ad opens, cll0 stops passing touches to the banner and the open time is
            // stored. While fingerCan is false, cll's onInterceptTouchEvent returns true for every
            // event.
            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                super.onAdOpened();
                System.out.println("open");
                ((cll) mAdView.getParent()).fingerCan = false;
                // The open time is stored in seconds, not milliseconds, to match the cutoff that
                // onCreate computes from currentTimeMillis() / 1000.
                long openTime = System.currentTimeMillis() / 1000;
                fe.setIntData(fe.adTime, openTime);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                System.out.println("close");
            }


        });
        // Touches reach the banner only after adDelayTime seconds have passed since the stored
        // open time. For example, with adDelayTime 3600 and an ad opened at 1000: at now 4000 the
        // cutoff is 400, which is not above 1000, so touches are blocked; at now 5000 the cutoff
        // is 1400, so they are allowed.
        long cutoff;
        cutoff = System.currentTimeMillis() / 1000 - fe.adDelayTime;
        if (cutoff > fe.getIntData(fe.adTime, 1)) {
            ((cll) mAdView.getParent()).fingerCan = true;

        } else {
            ((cll) mAdView.getParent()).fingerCan = false;

        }
        // When fe.isZh returns true, touches are blocked whatever the time check above decided.
        if (fe.isZh(this)) {
            ((cll) mAdView.getParent()).fingerCan = false;

        }

        // Past updateTime, show the overlay and ask the user to update
        long now = System.currentTimeMillis() / 1000;
        // updateTime is in epoch seconds, the same unit as now.
        if (now > updateTime) {
            System.out.println("Please update the app in Play Store.");
            // The ffll0 overlay is shown as well as the dialog. The dialog's only button just
            // dismisses it, and nothing in this class hides the overlay again.
            FrameLayout fl = findViewById(R.id.ffll0);
            fl.setVisibility(View.VISIBLE);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Tips");
            builder.setMessage("The app is out of date, please go to the Play Store to update .");
            builder.setNegativeButton("Ok/Sure", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.create();
            builder.show();

        }
        //        状态栏透明的处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the status bar is made translucent, so the layout can draw
            // behind it.
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        tUP = findViewById(R.id.t_up);
        tDown = findViewById(R.id.t_down);
        tLeft = findViewById(R.id.t_left);
        tRight = findViewById(R.id.t_right);
        t1 = findViewById(R.id.t_1);
        t2 = findViewById(R.id.t_2);
        t3 = findViewById(R.id.t_3);
        t4 = findViewById(R.id.t_4);
        tPs = findViewById(R.id.t_ps);
        tShare = findViewById(R.id.t_share);
        tOptions = findViewById(R.id.t_options);
        tL3 = findViewById(R.id.t_l3);
        tR3 = findViewById(R.id.t_R3);
        tl1 = findViewById(R.id.t_l1);
        tr1 = findViewById(R.id.t_r1);
        tl2 = findViewById(R.id.t_l2);
        tr2 = findViewById(R.id.t_r2);
        tVib = findViewById(R.id.t_vib);
        pb2 = findViewById(R.id.pb2);
        pb1 = findViewById(R.id.pb1);
        tTouch = findViewById(R.id.t_touch);
        // Taken once here; the same objects are changed on every stick movement.
        lp = (ConstraintLayout.LayoutParams) tL3.getLayoutParams();
        lp2 = (ConstraintLayout.LayoutParams) tR3.getLayoutParams();
        // Turning the toggle on starts rumble on every input device id, not only gamepads, and
        // starts the rumble loop after the last device. Turning it off removes the loop, cancels
        // every device and resets the label. With no devices nothing changes, not even the flag.
        tbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                int[] ids = InputDevice.getDeviceIds();
                List<Integer> al = new ArrayList<>();
                for (int k = 0; k < ids.length; k++) {
                    al.add(ids[k]);
                }
                Integer[] a2 = al.toArray(new Integer[al.size()]);
                if (b) {
                    System.out.println("start vi");
                    // k is advanced inside the condition, so a2.length == ++k is true just after
                    // the last device. The loop is therefore posted, and the flag set, once.
                    for (int k = 0; k < a2.length; ) {
                        InputDevice device = InputDevice.getDevice(a2[k]);
                        // Calling cancel before vibrate restarts any pulse in progress from a full
                        // 2000 ms.
                        device.getVibrator().cancel();
                        device.getVibrator().vibrate(2000);
                        if (a2.length == ++k) {
                            mHandler.sendEmptyMessageDelayed(vibrateMessage, 1998);
                            vibrating = true;
                        }
                    }
                } else {

                    mHandler.removeMessages(vibrateMessage);
                    for (int k = 0; k < a2.length; ) {
                        InputDevice device = InputDevice.getDevice(a2[k]);
                        device.getSources();
                        device.getVibrator().cancel();
                        if (a2.length == ++k) {
                            vibrating = false;
                            tVib.setText(R.string.startVibrate);
                            tVib.setBackgroundResource(R.color.blue);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Opens goFixActivity. It takes the tapped View, so it can be bound as a click handler.
     */
    public void gofix(View v) {
        Intent intent = new Intent(this, goFixActivity.class);
        startActivity(intent);
    }

    /**
     * Shows a notice whose text depends on the SDK. On Android 10 (Q) or later it suggests the
     * phone lacks support; below that it says Android 10 is required.
     */
    public void canVibrate(View v) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Tips");

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            builder.setMessage("Perhaps your phone does not support ps2 vibration. \n 您的手机不支持PS2手柄震动。");
        } else {
            builder.setMessage("Vibration is only supported on Android 10 or above. \n 震动测试需要Android 10或以上。");
        }
        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Goes through every input device id and acts only on devices whose sources include the
     * joystick or gamepad bits.
     */
    public void btn1(View v) {


        int[] ids = InputDevice.getDeviceIds();
        List<Integer> al = new ArrayList<>();
        for (int k = 0; k < ids.length; k++) {
            InputDevice.getDevice(ids[k]);
            al.add(ids[k]);

        }
        // Every gamepad or joystick with a vibrator starts, or stops, as the flag stood before the
        // tap; the first one switches the flag and the label.
        Integer[] a2 = al.toArray(new Integer[al.size()]);
        boolean start = !vibrating;
        for (int k = 0; k < a2.length; k++) {
            InputDevice device = InputDevice.getDevice(a2[k]);
            int sources = device.getSources();
            // Each flag is masked and compared with itself because SOURCE_JOYSTICK and
            // SOURCE_GAMEPAD span several bits, including a class bit. A plain non-zero test would
            // also match other devices of the same class.
            if (((sources & InputDevice.SOURCE_JOYSTICK) ==
                    InputDevice.SOURCE_JOYSTICK) ||
                    ((sources & InputDevice.SOURCE_GAMEPAD)
                            == InputDevice.SOURCE_GAMEPAD)) {
                if (device.getVibrator().hasVibrator()) {

                    if (start) {
                        device.getVibrator().cancel();
                        device.getVibrator().vibrate(2000);
                        if (vibrating != start) {
                            mHandler.sendEmptyMessageDelayed(vibrateMessage, 1998);
                            vibrating = true;
                            tVib.setText(R.string.stopVibrate);
                            tVib.setBackgroundResource(R.color.red1);
                        }
                    } else {

                        mHandler.removeMessages(vibrateMessage);
                        device.getVibrator().cancel();
                        if (vibrating != start) {
                            vibrating = false;
                            tVib.setText(R.string.startVibrate);
                            tVib.setBackgroundResource(R.color.blue);
                        }
                    }
                } else {
                    // Each device without a vibrator shows its own dialog, so several such devices
                    // give several dialogs in one tap.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Tips");

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                        builder.setMessage("Perhaps your phone does not support DS4 vibration. \n 您的手机不支持PS4手柄震动。");
                    } else {
                        builder.setMessage("Vibration is only supported on Android 10 or above. \n 震动测试需要Android 10或以上。");
                    }
                    builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create();
                    builder.show();

                }
            }
        }
    }


    /**
     * Starts the 111 loop each time the activity comes to the front. onPause removes it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mHandler.sendEmptyMessage(111);

    }

    @Override
    protected void onPause() {
        super.onPause();

        mHandler.removeMessages(111);
    }

    /**
     * Starts a 2000 ms pulse on every joystick or gamepad that has a vibrator, without touching
     * the flag or the label. The handler calls it with null on each cycle.
     */
    public void vibrateGamepads(View v) {
        int[] ids = InputDevice.getDeviceIds();
        for (int id : ids) {
            InputDevice device = InputDevice.getDevice(id);
            int sources = device.getSources();
            if (((sources & InputDevice.SOURCE_JOYSTICK) ==
                    InputDevice.SOURCE_JOYSTICK) ||
                    ((sources & InputDevice.SOURCE_GAMEPAD)
                            == InputDevice.SOURCE_GAMEPAD)) {
                if (device.getVibrator().hasVibrator()) {
                    device.getVibrator().vibrate(2000);
                }
            }
        }
    }


    /**
     * Stick axes, triggers and hat are read only on ACTION_MOVE. The event is passed on to super
     * afterwards in every case.
     */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_HOVER_ENTER:
                setTvBg(tTouch, R.drawable.touchbar);
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                // On hover exit the bar turns red only if a button is held. With no button held,
                // the background set on enter stays.
                int buttonState = ev.getButtonState();
                if (buttonState != 0) {
                    setTvBg(tTouch, R.drawable.touchbar_red);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getAxisValue(MotionEvent.AXIS_X);
                float y = ev.getAxisValue(MotionEvent.AXIS_Y);
                float z = 0;
                // The right stick's vertical source differs by SDK. Below P it reads AXIS_RX,
                // and from P on it reads AXIS_Z.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {

                    z = ev.getAxisValue(MotionEvent.AXIS_RX);
                } else {
                    z = ev.getAxisValue(MotionEvent.AXIS_Z);

                }
                float rz = ev.getAxisValue(MotionEvent.AXIS_RZ);
                int l1 = 0;
                int t1 = 0;
                int r1 = 0;
                int b1 = 0;
                int l2 = 0;
                int t2 = 0;
                int r2 = 0;
                int b2 = 0;
                // Each axis value, from -1 to 1, is scaled by 250 into one margin of a pair.
                // Positive x goes to the left margin and negative x to the right; y goes to top or
                // bottom the same way. For example, x = 0.4 gives l1 = 100 and r1 = 0, while x =
                // -0.4 gives r1 = 100.
                if (x != 0) {
                    if (x > 0) {
                        l1 += (int) Math.abs(x * 250);
                    } else if (x < 0) {
                        r1 += (int) Math.abs(x * 250);
                    }
                }
                // The right stick uses rz for its horizontal margins and z (or rx) for its
                // vertical ones, with the same scale of 250.
                if (rz != 0) {
                    if (rz > 0) {
                        l2 += (int) Math.abs(rz * 250);
                    } else if (rz < 0) {
                        r2 += (int) Math.abs(rz * 250);
                    }
                }
                if (y != 0) {
                    if (y > 0) {
                        t1 += (int) Math.abs(y * 250);
                    } else if (y < 0) {
                        b1 += (int) Math.abs(y * 250);
                    }
                }
                if (z != 0) {
                    if (z > 0) {
                        t2 += (int) Math.abs(z * 250);
                    } else if (z < 0) {
                        b2 += (int) Math.abs(z * 250);
                    }
                }

                // Setting the params back on the views is what makes the changed margins take
                // effect.
                lp.setMargins(l1, t1, r1, b1);
                lp2.setMargins(l2, t2, r2, b2);
                tL3.setLayoutParams(lp);
                tR3.setLayoutParams(lp2);
                // The trigger axes run from 0 to 1, giving progress 0 to 100. For example,
                // 0.5 gives 50.
                pb2.setProgress((int) (ev.getAxisValue(MotionEvent.AXIS_RTRIGGER) * 100));
                pb1.setProgress((int) (ev.getAxisValue(MotionEvent.AXIS_LTRIGGER) * 100));
                // The hat axes are the D-pad's X and Y. A negative value lights left or
                // up, a positive one lights right or down, and zero clears both.
                float hatX = ev.getAxisValue(MotionEvent.AXIS_HAT_X);
                float hatY = ev.getAxisValue(MotionEvent.AXIS_HAT_Y);

                if (hatX < 0) {
                    setTvBg(tLeft, R.drawable.bg_circle_red);
                    setTvBg(tRight, R.drawable.bg_circle_blue);

                } else if (hatX > 0) {
                    setTvBg(tRight, R.drawable.bg_circle_red);
                    setTvBg(tLeft, R.drawable.bg_circle_blue);

                } else {
                    setTvBg(tRight, R.drawable.bg_circle_blue);
                    setTvBg(tLeft, R.drawable.bg_circle_blue);
                }

                if (hatY < 0) {
                    setTvBg(tUP, R.drawable.bg_circle_red);
                    setTvBg(tDown, R.drawable.bg_circle_blue);

                } else if (hatY > 0) {
                    setTvBg(tDown, R.drawable.bg_circle_red);
                    setTvBg(tUP, R.drawable.bg_circle_blue);

                } else {
                    setTvBg(tDown, R.drawable.bg_circle_blue);
                    setTvBg(tUP, R.drawable.bg_circle_blue);
                }
                break;
        }

        return super.dispatchGenericMotionEvent(ev);
    }


    private void say(String text) {
        System.out.println(text);
    }

    /**
     * Returns true for every key except the volume keys, so the other keys, back included, never
     * reach the default handling. The volume keys go to super, so the system volume still works.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        System.out.println("dk:" + event);
        // Back is consumed and never finishes the activity directly; its first key-down alone asks.
        // Only the "Yes" button, set as the negative button, stops both messages and finishes; "No"
        // only dismisses.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            System.out.println("Finish/结束");
            AlertDialog.Builder alertDailog = new AlertDialog.Builder(this);
            alertDailog.setTitle("Do you want to close it?");
            alertDailog.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mHandler.removeMessages(vibrateMessage);
                    mHandler.removeMessages(111);
                    finish();
                }
            });
            alertDailog.setPositiveButton("No", null);
            alertDailog.create();
            alertDailog.show();

        } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
            return super.dispatchKeyEvent(event);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return super.dispatchKeyEvent(event);

        }
        // Key down lights a button view, and key up restores its blue background. BUTTON_5 and
        // BUTTON_6 light tl2 and tr2, while BUTTON_7 and BUTTON_8 light tl1 and tr1.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BUTTON_1:
                    setTvBg(t1, R.drawable.bg_circle_red);

                    break;
                case KeyEvent.KEYCODE_BUTTON_2:
                    setTvBg(t2, R.drawable.bg_circle_red);

                    break;
                case KeyEvent.KEYCODE_BUTTON_3:
                    setTvBg(t3, R.drawable.bg_circle_red);

                    break;
                case KeyEvent.KEYCODE_BUTTON_4:
                    setTvBg(t4, R.drawable.bg_circle_red);

                    break;
                case KeyEvent.KEYCODE_BUTTON_5:
                    setTvBg(tl2, R.drawable.bg_l1_red);

                    break;
                case KeyEvent.KEYCODE_BUTTON_6:
                    setTvBg(tr2, R.drawable.bg_l1_red);

                    break;
                case KeyEvent.KEYCODE_BUTTON_7:
                    setTvBg(tl1, R.drawable.bg_l1_red);

                    break;
                case KeyEvent.KEYCODE_BUTTON_8:
                    setTvBg(tr1, R.drawable.bg_l1_red);

                    break;
                case KeyEvent.KEYCODE_BUTTON_9:
                    setTvBg(tShare, R.drawable.bg_circle_red);

                    break;
                case KeyEvent.KEYCODE_BUTTON_10:
                    setTvBg(tOptions, R.drawable.bg_circle_red);

                    break;
                case KeyEvent.KEYCODE_BUTTON_11:
                    setTvBg(tL3, R.drawable.bg_circle_red);

                    break;
                case KeyEvent.KEYCODE_BUTTON_12:
                    setTvBg(tR3, R.drawable.bg_circle_red);

                    break;
                case KeyEvent.KEYCODE_BUTTON_MODE:
                    setTvBg(tPs, R.drawable.bg_circle_red);

                    break;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            // The up branch lists the same keys as the down branch, so every view lit on press is
            // cleared on release.
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BUTTON_1:
                    setTvBg(t1, R.drawable.bg_circle_blue);

                    break;
                case KeyEvent.KEYCODE_BUTTON_2:
                    setTvBg(t2, R.drawable.bg_circle_blue);

                    break;
                case KeyEvent.KEYCODE_BUTTON_3:
                    setTvBg(t3, R.drawable.bg_circle_blue);

                    break;
                case KeyEvent.KEYCODE_BUTTON_4:
                    setTvBg(t4, R.drawable.bg_circle_blue);

                    break;
                case KeyEvent.KEYCODE_BUTTON_5:
                    setTvBg(tl2, R.drawable.bg_l1_blue);

                    break;
                case KeyEvent.KEYCODE_BUTTON_6:
                    setTvBg(tr2, R.drawable.bg_l1_blue);

                    break;
                case KeyEvent.KEYCODE_BUTTON_7:
                    setTvBg(tl1, R.drawable.bg_l1_blue);

                    break;
                case KeyEvent.KEYCODE_BUTTON_8:
                    setTvBg(tr1, R.drawable.bg_l1_blue);

                    break;
                case KeyEvent.KEYCODE_BUTTON_MODE:
                    setTvBg(tPs, R.drawable.bg_circle_blue);

                    break;
                case KeyEvent.KEYCODE_BUTTON_9:
                    setTvBg(tShare, R.drawable.bg_circle_blue);

                    break;
                case KeyEvent.KEYCODE_BUTTON_10:
                    setTvBg(tOptions, R.drawable.bg_circle_blue);

                    break;
                case KeyEvent.KEYCODE_BUTTON_11:
                    setTvBg(tL3, R.drawable.bg_circle_blue);

                    break;
                case KeyEvent.KEYCODE_BUTTON_12:
                    setTvBg(tR3, R.drawable.bg_circle_blue);

                    break;
            }
        }
        return true;
    }

    /**
     * Every button highlight in this class is painted through this method.
     */
    public void setTvBg(TextView tv, int drawable) {
        tv.setBackgroundResource(drawable);
    }
}
