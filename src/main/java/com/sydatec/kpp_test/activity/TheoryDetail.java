/*
 * Both the header's string name and the asset page come from the chapter extra, so chapter "3"
 * needs theory_title_3 and theory_3.html.
 */
package com.sydatec.kpp_test.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.sydatec.kpp_test.R;

/**
 * Shows the page of one theory chapter (string extra "chapter", "1".."14") from the assets.
 */
public class TheoryDetail extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theory_detail);
		String chapter = getIntent().getStringExtra("chapter");
		// getIdentifier gives 0 for an unknown name, and getString(0) then throws.
		setHeaderTitle(getString(getResources().getIdentifier("theory_title_" + chapter, "string",
				getPackageName())));
		initHomeButton();
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl("file:///android_asset/theory_" + chapter + ".html");
	}
}
