/*
 * Builds the start menu, sending each row to the learning screen, the exam screen, an about
 * dialog, an email chooser or a store page. onCreate also bumps the LaunchCount and AdmobCount
 * preference counters. The rating prompt works through three preference keys: rateApp sets
 * DisplayRateButton and shows the prompt, the prompt's buttons write DontShowAgain or reset
 * LaunchCount, and findAllWidgets reads DisplayRateButton. Because initializeWidget runs before
 * rateApp, the rate row first appears on the creation after the one that showed the prompt.
 */
package com.sydatec.kpp_test.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sydatec.kpp_test.R;

public class Main extends BaseActivity implements View.OnClickListener {
	Context mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.overview);
		initializeWidget();
		rateApp();
		incrementAdmobCount();
	}

	private void rateApp() {
		// Each start of this screen raises LaunchCount; the prompt appears only when it is exactly 5.
		int count = loadIntPreferences("LaunchCount") + 1;
		saveIntPreferences("LaunchCount", count);

		// The check is for equality, so launches after the fifth never prompt unless the later
		// button has reset LaunchCount to 0; once DontShowAgain is set, the fifth launch itself is
		// skipped too.
		if ((count == 5)
				&& (!loadBooleanPreferences("DontShowAgain"))) {
			saveBooleanPreferences("DisplayRateButton", true);
			showRateDialog(getString(R.string.rate_app),
					getString(R.string.rate_app_msg));
		}
	}

	private void initializeWidget() {
		findAllWidgets();
	}

	/**
	 * Find all widgets in this activity
	 * 
	 */
	private void findAllWidgets() {
		View vLearnInBlocks = this.findViewById(R.id.llLearnInBlocks);
		vLearnInBlocks.setOnClickListener(this);
		View vExam = this.findViewById(R.id.llExam);
		vExam.setOnClickListener(this);
		View vMoreApps = this.findViewById(R.id.llMoreApps);
		vMoreApps.setOnClickListener(this);
		View vInfo = this.findViewById(R.id.llInfo);
		vInfo.setOnClickListener(this);
		View vContact = this.findViewById(R.id.llContact);
		vContact.setOnClickListener(this);

		// True only after the rating prompt has been shown once; otherwise llRateApp keeps its
		// layout state with no listener, and llMoreApps gets the group_item_middle background
		// instead.
		if (loadBooleanPreferences("DisplayRateButton")) {
			View vRateApp = this.findViewById(R.id.llRateApp);
			vRateApp.setVisibility(View.VISIBLE);
			vRateApp.setOnClickListener(this);
		} else {
			vMoreApps.setBackgroundResource(R.drawable.group_item_middle);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.llLearnInBlocks:
			Intent ilearninblock = new Intent(this, LearnMode.class);
			startActivityForResult(ilearninblock,
					200020);
			break;
		case R.id.llExam:
			Intent iexam = new Intent(this, StartTest.class);
			startActivityForResult(iexam, 200030);
			break;
		case R.id.llInfo:
			showAboutDialog();
			break;
		case R.id.llContact:
			openEmailClient();
			break;
		case R.id.llMoreApps:
			Intent i = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://market.android.com/search?q=sample-apps-publisher"));
			startActivity(i);
			break;
		case R.id.llRateApp:
			Intent rateIntent = new Intent(Intent.ACTION_VIEW);
			rateIntent.setData(Uri.parse("market://details?id=com.sydatec.kpp_test"));
			startActivity(rateIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Create a dialog for user can contact through email.
	 */
	private void openEmailClient() {
		PackageManager pm = this.getPackageManager();
		PackageInfo pi;
		try {
			// The version name only tags the subject line; if the package lookup fails, the email
			// chooser is not opened at all.
			pi = pm.getPackageInfo(this.getPackageName(), 0);
			final Intent emailIntent = new Intent(
					android.content.Intent.ACTION_SEND);
			emailIntent.setType("text/plain");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { getString(R.string.email_to) });
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					getString(R.string.email_subject) + " (" + getString(R.string.about_version) + " " + pi.versionName + ")");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
			this.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Display About dialog.
	 */
	private void showAboutDialog() {
		PackageManager pm = this.getPackageManager();
		PackageInfo pi;
		// Fallback text kept when the package lookup fails, so the dialog still shows.
		String appVersion = getString(R.string.about_unknown);
		try {
			pi = pm.getPackageInfo(this.getPackageName(), 0);
			appVersion = getString(R.string.about_version) + " " + pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		View view = LayoutInflater.from(this).inflate(R.layout.dialog_about, null);
		TextView tvAboutMessage = (TextView) view.findViewById(R.id.about_message);
		// The strings are joined with no separator, so any spacing must come from about_message.
		String message = appVersion
				+ getString(R.string.about_message);
		tvAboutMessage.setText(message);
		// Turns web addresses inside the message into tappable links.
		Linkify.addLinks(tvAboutMessage, Linkify.WEB_URLS);
		Dialog about = new AlertDialog.Builder(this)
				.setIcon(R.drawable.icon)
				.setTitle(getString(R.string.app_name))
				.setView(view)
				.setPositiveButton(getString(R.string.button_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).create();
		about.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetches the database adapter again whenever it is null on return to the foreground.
		if (mDbAdapter == null) {
			mDbAdapter = getDbAdapter();
		}
	}

	private void showRateDialog(String dialogTitle, String dialogMsg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(dialogTitle);
		// Not cancelable, so the prompt can only be left through one of its three buttons.
		builder.setCancelable(false);
		builder.setMessage(dialogMsg);
		builder.setPositiveButton("Bewerten", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				mContext.startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.sydatec.kpp_test")));
				saveBooleanPreferences("DontShowAgain", true);
				dialog.dismiss();
			}
		});
		builder.setNeutralButton("Sp\u00e4ter", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Restarting the count at 0 brings the prompt back after five more creations of
				// this screen.
				saveIntPreferences("LaunchCount", 0);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("Nein, danke", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Like rating, declining sets DontShowAgain, so the fifth-launch check no longer
				// shows the prompt.
				saveBooleanPreferences("DontShowAgain", true);
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	private void incrementAdmobCount() {
		// Read, increment and write back on every onCreate; this class never caps or resets the
		// counter.
		int admobCount = loadIntPreferences("AdmobCount");
		admobCount++;
		saveIntPreferences("AdmobCount", admobCount);
	}
}
