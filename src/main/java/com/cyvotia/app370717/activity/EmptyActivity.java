/*
 * Activity that only sets the fortestsonly layout on top of BaseActivity's setup.
 */
package com.cyvotia.app370717.activity;

import android.os.Bundle;

import com.cyvotia.app370717.R;

public class EmptyActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.fortestsonly );
	}

}
