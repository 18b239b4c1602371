package com.cyvotia.app370717.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app370717.Styles;

/*
 * Sets the alpha of its background.
 * Useful for transparent backgrounds.
 */
public class TransparentLinearLayout extends LinearLayout {
	private int alpha = 255;
	
	public TransparentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

        TypedArray attributes = context.obtainStyledAttributes(attrs, Styles.attrs);
		
        alpha = attributes.getInteger(0, 255);
        
		attributes.recycle();
	}
	
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
	    // apply the configured alpha to the background before drawing children
		getBackground().setAlpha(alpha);
		super.dispatchDraw(canvas);
	}

}
