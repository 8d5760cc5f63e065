/*
 * Test-only activity that shows the fortestsonly layout and nothing else.
 */
package com.cyvotia.app388023.activity;

import android.os.Bundle;

import com.cyvotia.app388023.R;

public class EmptyActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fortestsonly);
	}
}
