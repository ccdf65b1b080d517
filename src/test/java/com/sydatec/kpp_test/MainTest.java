/*
 * Robolectric tests for the start screen Main. They cover which entries it shows, the info dialog,
 * the mail and store intents its entries start, and the rate prompt driven by a launch counter in
 * shared preferences. Each test starts a fresh Main through main(). The rate tests seed the
 * preferences before that start, because the rate entry and the prompt are decided when the screen
 * is created.
 */
package com.sydatec.kpp_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.sydatec.kpp_test.activity.Main;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

public class MainTest extends AppTestBase {

	private static Main main() {
		return start(Main.class, new Intent(Intent.ACTION_MAIN));
	}

	/**
	 * Opens the preferences file SP in private mode (0); the assertions on LaunchCount,
	 * DontShowAgain and DisplayRateButton only hold if Main uses this same file.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("SP", 0);
	}

	@Test
	public void startScreenShowsItsEntriesAndMenu() {
		Main main = main();
		for (int id : new int[] { R.id.llLearnInBlocks, R.id.llExam, R.id.llMoreApps, R.id.llInfo,
				R.id.llContact }) {
			assertTrue(visible(main, id));
		}
		// With no DisplayRateButton flag stored, the rate entry stays hidden.
		assertFalse(visible(main, R.id.llRateApp));
		assertTrue(main.onCreateOptionsMenu(new RoboMenu(main)));
	}

	@Test
	public void infoShowsVersionAndLinkedAboutText() {
		Main main = main();
		click(main, R.id.llInfo);
		TextView message = (TextView) dialog().findViewById(R.id.about_message);
		assertTrue(message.getText().toString().startsWith("Version 1.0"));
		assertTrue(message.getText().toString().contains("Fragenkatalog"));
		// Exactly one URLSpan means the about text carries one tappable link.
		assertEquals(1, ((Spanned) message.getText()).getSpans(0, message.length(), URLSpan.class).length);
	}

	@Test
	public void contactOpensMailChooserWithVersionInSubject() {
		Main main = main();
		click(main, R.id.llContact);
		// The entry starts a chooser rather than a mail app, so the ACTION_SEND intent sits inside
		// it as EXTRA_INTENT.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("info@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("KPP Test Feedback (Version 1.0)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void moreAppsAndRateOpenTheStore() {
		// Written before Main starts, since the rate entry's visibility is set at creation;
		// without it the llRateApp click below would have no visible target.
		prefs().edit().putBoolean("DisplayRateButton", true).commit();
		Main main = main();
		click(main, R.id.llMoreApps);
		Intent more = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("https://market.android.com/search?q=sample-apps-publisher", more.getDataString());
		assertTrue(visible(main, R.id.llRateApp));
		click(main, R.id.llRateApp);
		assertEquals("market://details?id=com.sydatec.kpp_test",
				shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void ratePromptShowsOnFifthStartAndLaterResetsTheCount() {
		// Starts one to four open no dialog; only the fifth start brings the prompt.
		for (int i = 1; i <= 4; i++) {
			main();
			assertNull(ShadowDialog.getLatestDialog());
		}
		Main fifth = main();
		assertEquals("App bewerten", shadowOf(dialog()).getTitle());
		assertEquals("Bewerten", dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText());
		assertEquals("Nein, danke", dialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		assertEquals("Sp\u00e4ter", dialog().getButton(DialogInterface.BUTTON_NEUTRAL).getText());
		// Später puts LaunchCount back to 0 but leaves DontShowAgain false, so the prompt can
		// return after further starts; the next start also shows the rate entry.
		press(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(0, prefs().getInt("LaunchCount", -1));
		assertFalse(prefs().getBoolean("DontShowAgain", false));
		assertTrue(visible(main(), R.id.llRateApp));
	}

	@Test
	public void rateAndNoThanksEndThePrompt() {
		// Seeding 4 makes the next start the fifth, which shows the prompt without four extra
		// starts.
		prefs().edit().putInt("LaunchCount", 4).commit();
		Main main = main();
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.sydatec.kpp_test",
				shadowOf(main).getNextStartedActivity().getDataString());
		assertTrue(prefs().getBoolean("DontShowAgain", false));

		prefs().edit().putInt("LaunchCount", 4).putBoolean("DontShowAgain", false).commit();
		main();
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(prefs().getBoolean("DontShowAgain", false));
		prefs().edit().putInt("LaunchCount", 4).commit();
		// Clears the recorded dialog so the null check sees only this last start; with
		// DontShowAgain true, a count at the threshold no longer brings the prompt.
		ShadowDialog.reset();
		main();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
