/*
 * Main learning menu: shows how many questions are marked or have notes, and starts the chosen way
 * of learning. Block learning and the learn boxes go through ChapterList with learnMode 3 or 0;
 * random, marked and noted questions open QuestionActivity directly with learnMode 4, 1 or 2.
 * Counts are refreshed in onResume, so changes made in a child screen show on return, and result
 * code 300001 is passed upward.
 */
package com.sydatec.kpp_test.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sydatec.kpp_test.R;

public class LearnMode extends BaseActivity implements View.OnClickListener {

	private TextView tvMarkedQuestions;

	private TextView tvNotes;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.learn_mode);
		setHeaderTitle(getString(R.string.learning_mode));

		initHomeButton();

		initializeWidget();
	}

	private void initializeWidget() {
		findAllWidgets();

		initWidgets();
	}

	private void initWidgets() {
		long[] markedQuestions = mDbAdapter.getMarkedQuestionIDs();
		// Null stands for no marked questions and is shown as (0); otherwise the array length is
		// the count.
		if (markedQuestions == null) {
			tvMarkedQuestions.setText(getString(R.string.marked_questions) + "(0)");
		} else {
			tvMarkedQuestions.setText(getString(R.string.marked_questions) + "(" + markedQuestions.length + ")");
		}

		long[] notesQuestions = mDbAdapter.getNotesQuestionIDs();
		if (notesQuestions == null) {

			tvNotes.setText(getString(R.string.questions_with_notes) + "(0)");

		} else {
			tvNotes.setText(getString(R.string.questions_with_notes) + "(" + notesQuestions.length + ")");

		}
	}

	private void findAllWidgets() {
		tvMarkedQuestions = (TextView) findViewById(R.id.tvMarkedQuestions);
		tvNotes = (TextView) findViewById(R.id.tvNotes);

		findViewById(R.id.llLearnInBlocks).setOnClickListener(this);
		findViewById(R.id.llLearnstack).setOnClickListener(this);
		findViewById(R.id.llRandomQuestions).setOnClickListener(this);
		findViewById(R.id.llMarkedQuestions).setOnClickListener(this);
		findViewById(R.id.llNotes).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The base class reopens the adapter if needed and finishes for btnHome; the switch below
		// has no case for that id.
		super.onClick(v);

		Intent i;
		long[] questionIDs;

		switch (v.getId()) {
		case R.id.llLearnInBlocks:
			// Both block learning and the learn boxes first choose a chapter.
			i = new Intent(this, ChapterList.class);
			i.putExtra("learnMode", 3);
			startActivityForResult(i, 200021);
			break;

		case R.id.llLearnstack:
			i = new Intent(this, ChapterList.class);
			i.putExtra("learnMode", 0);
			startActivityForResult(i, 200021);
			break;

		case R.id.llRandomQuestions:
			i = new Intent(this, QuestionActivity.class);
			i.putExtra("mode", 0);
			i.putExtra("learnMode", 4);
			startActivityForResult(i, 200030);
			break;

		case R.id.llMarkedQuestions:

			// Marked and noted sets are checked first, so an empty set shows a dialog and no
			// question screen starts.
			questionIDs = mDbAdapter.getMarkedQuestionIDs();
			if (questionIDs == null) {
				displayDialogMessage(getString(R.string.no_marked_questions_title),
						getString(R.string.no_marked_questions_text));
			} else {
				i = new Intent(this, QuestionActivity.class);
				i.putExtra("mode", 0);
				i.putExtra("learnMode", 1);

				startActivityForResult(i, 200024);

			}

			break;
		case R.id.llNotes:
			questionIDs = mDbAdapter.getNotesQuestionIDs();
			if (questionIDs == null) {
				displayDialogMessage(getString(R.string.no_notes_questions_title),
						getString(R.string.no_notes_questions_text));
			} else {
				// Unlike the other QuestionActivity starts, this one sets no mode extra.
				i = new Intent(this, QuestionActivity.class);
				i.putExtra("learnMode", 2);

				startActivityForResult(i, 200024);

			}
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		if (mDbAdapter == null) {
			mDbAdapter = getDbAdapter();
		}

		initWidgets();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 300001 from any child closes this screen with the same code; other results only return
		// here.
		switch (resultCode) {
		case 300001:
			setResult(300001);
			finish();
			break;
		}
	}
}
