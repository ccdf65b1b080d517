/*
 * Runs the app as a launcher would and prints the visible text of its first screen. The launcher
 * intent is limited to the app's own package and resolved through the package manager to an
 * activity class name. Robolectric then builds and sets up that class before its view tree is
 * walked.
 */
package com.sydatec.kpp_test;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app from its launcher entry in Robolectric and prints what the start screen shows
 * (README: the start command).
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0).get(0);
		Activity screen = Robolectric.buildActivity(
				Class.forName(info.activityInfo.name).asSubclass(Activity.class),
				launch).setup().get();
		System.out.println("Start screen (" + info.activityInfo.name + "):");
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A hidden view ends the walk for its whole subtree, so text inside invisible or gone
		// containers is never printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and other TextView subclasses print too; empty texts are skipped.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
