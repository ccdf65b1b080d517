/*
 * Checks the theory section. The overview lists chapter titles 1 to 14, a tapped chapter opens its
 * detail page loading the matching HTML asset, and the home button closes detail and overview
 * together.
 */
package com.sydatec.kpp_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.sydatec.kpp_test.activity.TheoryDetail;
import com.sydatec.kpp_test.activity.TheoryOverview;

import org.junit.Test;

import java.util.Scanner;

public class TheoryTest extends AppTestBase {

	@Test
	public void overviewListsFourteenChaptersAndOpensTheChosenPage() throws Exception {
		TheoryOverview overview = start(TheoryOverview.class, new Intent());
		assertEquals("Infos und Tipps", text(overview, R.id.title_head));
		assertEquals("Fahrerlaubnis", text(overview, R.id.theory_title_1));
		assertEquals("Umgang mit Kunden", text(overview, R.id.theory_title_14));

		click(overview, R.id.lltheory_title_3);
		TheoryDetail detail = next(overview, TheoryDetail.class);
		assertEquals("Verkehrszeichen", text(detail, R.id.title_head));
		// The tapped entry's number selects the asset file, here theory_3.html.
		String url = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl();
		assertEquals("file:///android_asset/theory_3.html", url);
		// The \A delimiter makes Scanner return the whole asset as one token, so the check reads
		// the full page.
		String page = new Scanner(detail.getAssets().open("theory_3.html"), "UTF-8").useDelimiter("\\A").next();
		assertTrue(page.contains("<h1>3. Verkehrszeichen</h1>"));

		click(detail, R.id.btnHome);
		back(detail, overview);
		// btnHome finishes the overview as well, not only the detail.
		assertTrue(detail.isFinishing() && overview.isFinishing());
	}
}
