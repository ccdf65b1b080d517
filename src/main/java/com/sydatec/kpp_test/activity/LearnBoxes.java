/*
 * Shows four learn boxes for one chapter with the number of questions in each, opens
 * QuestionActivity for a tapped non-empty box, and can reset the chapter's boxes after
 * confirmation. The chapter key comes from saved state or from the intent extra named by Const's
 * KEY_CHAPTER column. When the question screen returns RESULT_CANCELED, correctly answered
 * questions of the box just studied move up one box; onActivityResult runs before onResume, so the
 * redrawn counts already include that move.
 */
package com.sydatec.kpp_test.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydatec.kpp_test.Const;
import com.sydatec.kpp_test.R;
import com.sydatec.kpp_test.bean.Question;

public class LearnBoxes extends BaseActivity implements View.OnClickListener {
	private String mChapter;

	/**
	 * Boxes are numbered 1 to 4 in layout ids and the database, while the arrays are 0-based, so
	 * index i is box i + 1.
	 */
	private final int STACK_COUNT = 4;

	private Button mBtnHeader;

	private Button mBtnResetBox;

	private LinearLayout[] llBox = new LinearLayout[STACK_COUNT];

	private TextView[] tvBoxCount = new TextView[STACK_COUNT];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.learn_boxes);

		setHeaderTitle(getString(R.string.learnstack));

		initHomeButton();

		initializeWidget(savedInstanceState);
	}

	private void initializeWidget(Bundle savedInstanceState) {
		findAllWidgets();

		setupWidgets(savedInstanceState);
	}

	private void findAllWidgets() {
		mBtnResetBox = (Button) findViewById(R.id.btnResetBox);
		mBtnResetBox.setOnClickListener(this);

		int llBoxResId;
		int tvBoxCountResId;
		for (int i = 0; i < STACK_COUNT; i++) {
			// Ids are looked up by name, e.g. i = 2 finds llBox3 and txtBoxCount3; the layout must
			// define all four or setOnClickListener fails.
			llBoxResId = getResources().getIdentifier("llBox" + Integer.toString(i + 1), "id", getPackageName());
			llBox[i] = (LinearLayout) findViewById(llBoxResId);
			llBox[i].setOnClickListener(this);

			tvBoxCountResId = getResources().getIdentifier("txtBoxCount" + Integer.toString(i + 1), "id",
					getPackageName());
			tvBoxCount[i] = (TextView) findViewById(tvBoxCountResId);
		}

	}

	private void setupWidgets(Bundle savedInstanceState) {
		// Saved state takes precedence over the intent extra; mChapter must end up non-null
		// because loadBoxLabel calls equals on it.
		mChapter = savedInstanceState == null ? null
				: (String) savedInstanceState.getSerializable(Const.getDBColumns().get("KEY_CHAPTER"));

		if (mChapter == null) {
			Bundle extras = getIntent().getExtras();
			mChapter = extras != null ? extras.getString(Const.getDBColumns().get("KEY_CHAPTER")) : null;
		}

		loadBoxLabel();
	}

	private void loadBoxLabel() {
		for (int i = 0; i < STACK_COUNT; i++) {
			Long count;
			// Chapter "0" counts each box across all chapters; any other chapter counts only its
			// own questions.
			if (mChapter.equals("0"))
				count = mDbAdapter.getCountByBox(i + 1);
			else {
				 count = mDbAdapter.getCountByChapterAndBox(mChapter, i + 1);
			}
			tvBoxCount[i].setText(count.toString());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// The base class already finished for the home button; returning keeps it from being
		// handled as a box tap.
		if (v.getId() == R.id.btnHome)
			return;

		if (v == mBtnHeader) {
			finish();
		} else if (v == mBtnResetBox) {
			displayOkCancelDialog(getString(R.string.reset_title), getString(R.string.reset_text));
		} else {
			// Falls back to box 1 if the view matches no box.
			int box = 1;
			for (int i = 0; i < STACK_COUNT; i++) {
				if (v == llBox[i])
					box = i + 1;
			}
			onBtnBox_Click(v, box);
		}
	}

	private void displayOkCancelDialog(String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title).setMessage(msg).setPositiveButton("OK", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				// Labels are reloaded right after the reset so the counts match the database.
				mDbAdapter.resetBoxByChapter(mChapter);
				loadBoxLabel();
				displayToast();
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		builder.show();
	}

	private void displayToast() {
		CharSequence msg = "Fragen wurden zurückgesetzt!";
		int duration = Toast.LENGTH_SHORT;
		Toast toast = Toast.makeText(this, msg, duration);
		toast.show();
	}

	public void onBtnBox_Click(View v, int box) {
		// Empty boxes are ignored; mode 0 plus the chapter and box extras select the questions in
		// QuestionActivity.
		Long count =mDbAdapter.getCountByChapterAndBox(mChapter, box);
	
		if( count > 0){
		    Intent i = new Intent(this, QuestionActivity.class);
		    i.putExtra("mode", 0);
		    i.putExtra(Const.getDBColumns().get("KEY_CHAPTER"), mChapter);
		    i.putExtra(Const.getDBColumns().get("KEY_BOX"), box);
		    startActivityForResult(i, 200030);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_CANCELED:
			// Box 4 is the last, so only results from boxes 1 to 3 are promoted, e.g. studying box
			// 3 moves correct answers to box 4. Exceptions while saving are swallowed and leave
			// the boxes unchanged.
			if (BaseQuestionActivity.getLearnBox() < STACK_COUNT)
				try {
					saveLearnStackResult(Question.getCurrentQuestionList(), BaseQuestionActivity.getLearnBox());
				} catch (Exception ex) {

				}
			break;
		case 300001:
			setResult(300001);
			finish();
			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (mDbAdapter == null) {
			mDbAdapter = getDbAdapter();
		}
		loadBoxLabel();
	}
}
