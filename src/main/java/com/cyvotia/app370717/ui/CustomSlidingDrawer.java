/*
 * A SlidingDrawer that writes an info line through the event logger for every touch event it gets
 * and keeps the superclass behaviour otherwise, with interception passed straight through.
 */
package com.cyvotia.app370717.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app370717.lifecycle.EventModule;

public class CustomSlidingDrawer extends SlidingDrawer {

    public CustomSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The log line comes before delegating, so events the superclass ignores are still logged.
        EventModule.getEventLogger().info("CustomSlidingDrawer touched");
        
        return super.onTouchEvent(event);
    }
    
    
}
