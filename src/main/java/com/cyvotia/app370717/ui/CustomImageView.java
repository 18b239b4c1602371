/*
 * An ImageView that calls a registered OnLayoutListener after each layout pass, once the
 * superclass has done its own layout. When the layout changed, it also copies the new edges into
 * bounds, but only while a listener is set.
 */
package com.cyvotia.app370717.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

    public interface OnLayoutListener {
        
        public void onLayout();
    }

    private OnLayoutListener listener;
    
    private final Rect bounds = new Rect();
    
    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (listener != null) {
            // bounds keeps the last changed position, and a pass with changed false leaves it as
            // it is while still calling the listener.
            if (changed) {
                bounds.left = left;
                bounds.top = top;
                bounds.right = right;
                bounds.bottom = bottom;
            }
            listener.onLayout();
        }
    }
    
    
    /**
     * Passing null stops both the callbacks and the updates to bounds.
     */
    public final void setListener(OnLayoutListener listener) {
        this.listener = listener;
    }

}
