/*
 * Shows the exam explanation. Its button starts QuestionActivity in mode 1, and a 300001 result
 * closes this screen as well and passes the code on.
 */
package com.sydatec.kpp_test.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sydatec.kpp_test.R;

/**
 * Explains the exam and starts it.
 */
public class StartTest extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_test);
		setHeaderTitle(getString(R.string.start_test_header));
		initHomeButton();
		findViewById(R.id.BtnStartTest).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.BtnStartTest) {
			Intent i = new Intent(this, QuestionActivity.class);
			i.putExtra("mode", 1);
			// Only the result code is acted on; the request code is never checked.
			startActivityForResult(i, 200031);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 300001) {
			setResult(300001);
			finish();
		}
	}
}
