/*
 * Shared base for the app's screens. It opens a questions database adapter in onCreate, reopens it
 * in onClick if that failed, wires the common header title and home button, and offers helpers for
 * dialogs, a version check and typed SharedPreferences access. Subclasses query mDbAdapter, so
 * they must call super.onCreate first. The home button finishes with result code 300001, which the
 * screens shown here pass on by setting the same code and finishing, so the chain of screens
 * closes in turn.
 */
package com.sydatec.kpp_test.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sydatec.kpp_test.R;
import com.sydatec.kpp_test.bean.Question;
import com.sydatec.kpp_test.db.DatabaseHelper;
import com.sydatec.kpp_test.db.QuestionsDbAdapter;

import java.util.ArrayList;

public class BaseActivity extends Activity implements View.OnClickListener {

	/**
	 * Adapter over the "questions" table; stays null when opening fails, and onClick and the
	 * subclasses' onResume retry while it is null.
	 */
	protected QuestionsDbAdapter mDbAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (mDbAdapter == null) {
			mDbAdapter = getDbAdapter();
		}
	}

	/**
	 * Lets the helper initialize the database before asking for a writable handle; any exception
	 * is printed and null is returned instead of thrown.
	 */
	protected QuestionsDbAdapter getDbAdapter() {
		DatabaseHelper myDbHelper = new DatabaseHelper(this);
		myDbHelper.initializeDataBase();

		QuestionsDbAdapter adapter = null;
		try {
			adapter = new QuestionsDbAdapter(this, myDbHelper.getWritableDatabase(), "questions");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return adapter;
	}

	protected void setHeaderTitle(String title) {
		TextView titleHead = (TextView) findViewById(R.id.title_head);
		titleHead.setText(title);
	}

	/**
	 * The current layout must contain btnHome, or findViewById returns null and this call fails.
	 */
	protected void initHomeButton() {
		Button btnHome = (Button) findViewById(R.id.btnHome);
		btnHome.setOnClickListener(this);
		btnHome.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mainmenu, menu);
		return true;
	}

	/**
	 * True on API level 8 (Froyo) or later.
	 */
	protected boolean isVersionMinTwoTwo() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			return true;

		return false;
	}

	protected void displayDialogMessage(String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// setCancelable(false) means the back key cannot dismiss it; only OK, which does nothing
		// else, closes it.
		builder.setTitle(title).setMessage(msg).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void onClick(View v) {
		// Subclasses call this first; for btnHome it finishes, and their own handlers then return
		// early or ignore that id.
		if (mDbAdapter == null) {
			mDbAdapter = getDbAdapter();
		}

		switch (v.getId()) {
		case R.id.btnHome:
			setResult(300001);
			finish();
			break;

		}
	}

	/**
	 * Moves each correctly answered question one box up, e.g. a correct answer studied in box 2
	 * goes to box 3; wrong answers keep their box. Needs mDbAdapter to be non-null.
	 */
	protected void saveLearnStackResult(ArrayList<Question> questionList,
			int currentLearnBox) {
		for (Question question : questionList) {
			if (BaseQuestionActivity.isAnswerCorrect(question)) {
				mDbAdapter.changeBox(question.getRowId(), currentLearnBox + 1);
			}
		}
	}

	/**
	 * All preference helpers share the private file "SP"; commit writes synchronously before
	 * returning.
	 */
	protected void saveStringPreferences(String key, String value) {
		SharedPreferences sp = this.getSharedPreferences("SP",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}

	protected String loadStringPreferences(String key) {
		SharedPreferences sp = this.getSharedPreferences("SP",
				MODE_PRIVATE);
		// Missing keys read as null here, 0 for ints and false for booleans, so a stored 0 or
		// false cannot be told apart from an absent key.
		return (sp.getString(key, null));
	}

	protected void saveIntPreferences(String key, Integer value) {
		SharedPreferences sp = this.getSharedPreferences("SP",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	protected int loadIntPreferences(String key) {
		SharedPreferences sp = this.getSharedPreferences("SP",
				MODE_PRIVATE);
		return sp.getInt(key, 0);
	}

	protected void saveBooleanPreferences(String key, boolean value) {
		SharedPreferences sp = this.getSharedPreferences("SP",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	protected boolean loadBooleanPreferences(String key) {
		SharedPreferences sp = this.getSharedPreferences("SP",
				MODE_PRIVATE);
		return sp.getBoolean(key, false);
	}

}
