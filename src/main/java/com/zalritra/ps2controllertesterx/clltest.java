/*
 * A LinearLayout whose touch interception defers entirely to LinearLayout, so its children get
 * touches just as in a plain one.
 */
package com.zalritra.ps2controllertesterx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class clltest extends LinearLayout {

    public clltest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }
}
