/*
 * Shows the chapter titles from Const.CHAPTER_TITLE with the number of questions in each, then
 * opens the tapped chapter in the learn boxes (learnMode 0) or in block learning (learnMode 3).
 * Mode and module arrive as intent extras and are passed on unchanged. In-app billing listeners
 * track whether the "premium" item is owned; that flag goes to ChapterListAdapter, and displayList
 * reruns when an inventory query or purchase completes. Result code 300001 from a child screen is
 * passed upward.
 */
package com.sydatec.kpp_test.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sydatec.kpp_test.Const;
import com.sydatec.kpp_test.R;
import com.sydatec.kpp_test.adapter.ChapterListAdapter;
import com.sydatec.kpp_test.util.IabHelper;
import com.sydatec.kpp_test.util.IabResult;
import com.sydatec.kpp_test.util.Inventory;
import com.sydatec.kpp_test.util.Purchase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChapterList extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * 0 opens LearnBoxes and 3 opens LearnQuestionInBlock; any other value leaves the header
	 * unchanged and makes row taps do nothing. Stays 0 when no extras are given.
	 */
	private int learnMode;
	private List<String> chapterList = null;
	private String module;

	// In-App Billing
	static final String TAG = "Auto";
	IabHelper mHelper;
	String mVollversionPrice;
	boolean mIsVollversion = false;
	/**
	 * Progress dialog that the inventory listener dismisses.
	 */
	ProgressDialog dialog;

	/**
	 * Runs after queryInventoryAsync. On failure it only shows an error; on success it reads the
	 * premium price, falling back to a fixed string if the SKU details are missing, sets
	 * mIsVollversion from whether a premium purchase exists, closes the progress dialog and
	 * rebuilds the list.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");

			// Is it a failure?
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}

			Log.d(TAG, "Query inventory was successful.");

			try {
				mVollversionPrice = inventory.getSkuDetails("premium").getPrice();
			} catch (Exception ex) {
				mVollversionPrice = "2,51 EUR";
			}

			Purchase premiumPurchase = inventory.getPurchase("premium");
			mIsVollversion = (premiumPurchase != null);
			Log.d(TAG, "User is " + (mIsVollversion ? "PREMIUM" : "NOT PREMIUM"));

			dialog.dismiss();
			displayList();
			Log.d(TAG, "Initial inventory query finished; enabling main UI.");

		}
	};

	/**
	 * Only a successful purchase of "premium" unlocks the full catalogue, by setting
	 * mIsVollversion and rebuilding the list; failures only show an error.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			if (result.isFailure()) {
				complain("Error purchasing: " + result);
				return;
			}

			Log.d(TAG, "Purchase successful.");

			if (purchase.getSku().equals("premium")) {
				Log.d(TAG, "Purchase is premium upgrade. Congratulating user.");
				alert("Der komplette Fragenkatalog ist nun freigeschalten. Viel Spass beim Lernen!");
				mIsVollversion = true;
				displayList();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chapter_list);
		getBundleData();
		initHomeButton();
		getData();
		displayData();
	}

	private void getData() {
		chapterList = Arrays.asList(Const.CHAPTER_TITLE);
	}

	private void displayData() {
		displayList();
	}

	private void displayList() {
		if (learnMode == 3) {
			setHeaderTitle(getString(R.string.questions_in_blocks));
		} else if (learnMode == 0) {
			setHeaderTitle(getString(R.string.learnstack));
		}

		// Counts are index-aligned with chapterList and queried by the index as a string, e.g.
		// position 3 counts chapter "3".
		List<String> chapterCount = new ArrayList<String>();
		int chapterSize = chapterList.size();
		for (int i = 0; i < chapterSize; i++) {
			Long count;
			if (i == 0)
				count = mDbAdapter.getCountByChapter("0");
			else
				count = mDbAdapter.getCountByChapter(String.valueOf(i));

			chapterCount.add(Long.toString(count));
		}
		// The listener and a fresh adapter are set on every call, so rerunning after a billing
		// change refreshes the premium flag shown in the rows.
		ListView itemlist = (ListView) findViewById(R.id.chapterListView);
		itemlist.setOnItemClickListener(this);
		ChapterListAdapter adapter = new ChapterListAdapter(this, R.layout.chapter_row, chapterList, chapterCount,
				mIsVollversion);
		itemlist.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		onListItemClick((ListView) parent, v, pos, id);
	}

	/**
	 * The row position is used as the chapter key, so the list order must match the chapter
	 * numbering in the database.
	 */
	private void onListItemClick(ListView listView, View v, int position, long id) {
		loadChapter(String.valueOf(position));
	}

	/**
	 * Setup and inventory query are chained: the inventory listener only runs if setup succeeds.
	 */
	private void initInAppBilling() {
		Log.d(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");

		Log.d(TAG, "Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: " + result);
					return;
				}

				// IAB is fully set up. Now, let's get an inventory of stuff we
				// own.
				Log.d(TAG, "Setup successful. Querying inventory.");
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});

	}

	private void getBundleData() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			learnMode = extras.getInt("learnMode");
			module = extras.getString("module");
		}
	}

	/**
	 * "Ja" starts the premium purchase flow; "Nein" only closes the dialog.
	 */
	private void InAppDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg).setCancelable(false)
				.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						launchPurchaseFlow();
					}
				}).setNegativeButton("Nein", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void launchPurchaseFlow() {
		Log.d(TAG, "Upgrade button clicked; launching purchase flow for upgrade.");
		// 10001 is the request code for the purchase activity; the developer payload is empty.
		String payload = "";
		mHelper.launchPurchaseFlow(this, "premium", 10001, mPurchaseFinishedListener, payload);
	}

	/**
	 * Both branches pass the chapter number, its title looked up by the same index, the mode and
	 * the module; only the target and the request code differ.
	 */
	private void loadChapter(String chapter) {
		Intent i;
		switch (learnMode) {
		case 0:
			i = new Intent(this, LearnBoxes.class);
			i.putExtra("chapter", chapter);
			i.putExtra("chapterTitle", chapterList.get(Integer.parseInt(chapter)));
			i.putExtra("learnMode", learnMode);
			i.putExtra("module", module);
			startActivityForResult(i, 200022);

			break;

		case 3:
			i = new Intent(this, LearnQuestionInBlock.class);
			i.putExtra("chapter", chapter);
			i.putExtra("chapterTitle", chapterList.get(Integer.parseInt(chapter)));
			i.putExtra("learnMode", learnMode);
			i.putExtra("module", module);
			startActivityForResult(i, 200023);

			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reopens the adapter if the first open failed.
		if (mDbAdapter == null) {
			mDbAdapter = getDbAdapter();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked: 300001 from either child closes this screen with the same
		// code; any other result returns to the list.
		switch (resultCode) {
		case 300001:
			setResult(300001);
			finish();
			break;
		}
	}

	private void displayProgressDialog(String msg) {
		// Indeterminate dialog stored in dialog so the inventory listener can close it.
		dialog = ProgressDialog.show(this, "", msg, true);
	}

	/**
	 * Logs the billing error and shows it in a dialog.
	 */
	private void complain(String message) {
		Log.e(TAG, "**** Billing Error: " + message);
		alert("Error: " + message);
	}

	private void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}
}
