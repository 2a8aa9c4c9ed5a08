package com.zalritra.ps2controllertesterx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Container whose children get no touches while fingerCan is false. When it is true, it still
 * blocks touches from controller or mouse devices.
 */
public class cll extends LinearLayout {

    public boolean fingerCan = true;

    public cll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // The name is lowercased first, so "ontroller" matches any name containing "controller".
        // An event with no input device (synthesized or injected) counts as a finger.
        String deviceName = ev.getDevice() == null ? "" : ev.getDevice().getName().toLowerCase();
        System.out.println("dkk:" + deviceName);
        if (!fingerCan) {
            return true;
        } else {
            if (deviceName.indexOf("ontroller") > -1) {
                System.out.println("屏蔽01");
                return true;
            } else if (deviceName.indexOf("mouse") > -1) {
                System.out.println("屏蔽02");
                return true;
            } else {
                return super.onInterceptTouchEvent(ev);
            }
        }
    }
}
