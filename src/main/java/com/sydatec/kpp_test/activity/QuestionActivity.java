/*
 * Runs a question session. onCreate reads the mode, learn category, box, chapter and block from
 * the intent extras. getRowIds turns them into row ids, and the loaded questions go into
 * Question's static list and current question, which the other question screens read. Clicks move
 * through that list, show results or hand in. In the exam, a MyCounter started last counts down 30
 * minutes and, when it runs out, marks the exam ended and offers the result overview. A 300001
 * result from any child is passed up and closes this screen too.
 */
package com.sydatec.kpp_test.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.sydatec.kpp_test.Const;
import com.sydatec.kpp_test.R;
import com.sydatec.kpp_test.bean.Question;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Steps through questions for learning (mode 0) or as the timed exam (mode 1). Outside the exam the
 * learnMode extra picks the questions: 0 one learn box of a chapter, 1 the marked questions, 2 the
 * questions with notes, 3 one block of 30 of a chapter, 4 random questions.
 */
public class QuestionActivity extends BaseQuestionActivity {

	/**
	 * Block n covers positions (n-1)*30 up to n*30-1 of the chapter's id list, so block 2 of 32
	 * ids holds only the last 2.
	 */
	static final int BLOCK_SIZE = 30;
	private static final int RANDOM_COUNT = 20;
	/**
	 * 30*60*1000 = 1,800,000 ms, shown as 30:00 at the start.
	 */
	private static final long TEST_DURATION = 30 * 60 * 1000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question);

		Bundle extras = getIntent().getExtras();
		// Bundle.getInt gives 0 for a missing extra, so an intent with only mode 1 gets learn
		// category, box and block 0, none of which the exam path in getRowIds reads.
		setMode(extras.getInt("mode"));
		setLearnCategory(extras.getInt("learnMode"));
		setLearnBox(extras.getInt(Const.getDBColumns().get("KEY_BOX")));
		setTestEnded(false);
		mCurrentChapter = extras.getString(Const.getDBColumns().get("KEY_CHAPTER"));

		mRowIds = getRowIds(extras.getInt("block"));
		ArrayList<Question> questionList = getQuestionList(mRowIds);
		// The list is stored before the current question and displayData, because both read from
		// it; an empty list makes get(0) throw.
		Question.setCurrentQuestionList(questionList);
		Question.setCurrentQuestion(questionList.get(0));

		initWidgets();
		initHomeButton();
		initMenuButton();
		displayData(Question.getCurrentQuestion());

		// Learn sessions leave timer null, which onDestroy checks.
		if (getMode() == 1) {
			timer = new MyCounter(TEST_DURATION, 1000);
			timer.start();
		}
	}

	private long[] getRowIds(int block) {
		// The whole set is drawn again until getQuestionIds gives no repeated id, so the exam's
		// questions are distinct; the loop runs as long as repeats keep coming.
		if (getMode() == 1) {
			long[] ids;
			do {
				ids = getQuestionIds();
			} while (hasDuplicates(ids));
			return ids;
		}
		switch (getLearnCategory()) {
		case 1:
			return mDbAdapter.getMarkedQuestionIDs();
		case 2:
			return mDbAdapter.getNotesQuestionIDs();
		case 3:
			// Chapter "0" has its blocks in box 1, as LearnQuestionInBlock counts them.
			long[] ids = mCurrentChapter.equals("0") ? mDbAdapter.getIdArrayByChapterAndBox("0", 1L)
					: mDbAdapter.getIdArrayByChapter(mCurrentChapter);
			// Example: block 2 of 32 ids gives from = 30 and end min(60, 32) = 32, so two
			// questions; block must be at least 1 and start inside the array, or copyOfRange
			// throws.
			int from = (block - 1) * BLOCK_SIZE;
			return Arrays.copyOfRange(ids, from, Math.min(from + BLOCK_SIZE, ids.length));
		case 4:
			// Asks for 20 questions, or fewer when the whole catalogue (chapter "0") holds fewer.
			return getRandomQuestions((int) Math.min(RANDOM_COUNT, mDbAdapter.getCountByChapter("0")));
		default:
			// Category 0: the chapter's ids in the learn box from the extras.
			return mDbAdapter.getIdArrayByChapterAndBox(mCurrentChapter, (long) getLearnBox());
		}
	}

	@Override
	protected void displayData(Question question) {
		super.displayData(question);
		mCode.setText(question.getCode());
		mPoints.setText(question.getPoints() + " Punkte");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Question question = Question.getCurrentQuestion();
		switch (v.getId()) {
		case R.id.next:
			nextQuestion();
			break;
		case R.id.previous:
			previousQuestion();
			break;
		case R.id.result:
			// Outside the exam, the result button marks the question answered and redraws it in
			// that state.
			question.setAnswered(true);
			displayData(question);
			break;
		case R.id.auswerten:
			// The hand-in dialog gets the number of still unanswered questions in the shared list.
			displayAbgabeDialog(notAnsweredCount(Question.getCurrentQuestionList()));
			break;
		case R.id.QuestionImage:
			Intent i = new Intent(this, PictureView.class);
			i.putExtra("pictureFileName", getImageFileName(question));
			startActivity(i);
			break;
		default:
			break;
		}
	}

	/**
	 * In the exam a question counts as answered once one of its answers has been ticked.
	 */
	@Override
	protected void clickAnswer(int widgetType, int answerBox) {
		super.clickAnswer(widgetType, answerBox);
		if (getMode() == 1) {
			Question.getCurrentQuestion().setAnswered(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 300001 is the close-all result: whatever the request, it goes on to this screen's caller
		// and this screen finishes.
		if (resultCode == 300001) {
			setResult(300001);
			finish();
		} else if (requestCode == 200025) {
			// The overview returns the index of the question tapped there.
			if (resultCode == RESULT_OK) {
				Question.setCurrentQuestion(Question.getCurrentQuestionList().get(
						data.getIntExtra("questionIndex", 0)));
			}
			// Redraws even when the overview was left with back, so state changed meanwhile, such
			// as an ended exam, shows on return.
			displayData(Question.getCurrentQuestion());
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks and keeps onFinish from opening its dialog for a screen
		// that is gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * The exam's countdown: shows the time left in tvCountDown and ends the exam when it runs out.
	 */
	public class MyCounter extends CountDownTimer {

		public MyCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// Shows the full time as soon as the timer is built, before start.
			setTimeLeft(millisInFuture);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			setTimeLeft(millisUntilFinished);
		}

		@Override
		public void onFinish() {
			setTimeLeft(0);
			// The exam is marked ended before the dialog, so the overview opened from it shows the
			// verdict.
			setTestEnded(true);
			new AlertDialog.Builder(QuestionActivity.this)
					.setTitle(R.string.countdown_popup_title)
					.setMessage(R.string.countdown_popup_text)
					.setCancelable(false)
					.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							showResultOverview(1);
						}
					}).create().show();
		}

		private void setTimeLeft(long millis) {
			// Rounds up to whole seconds, so 00:00 appears only at the end: 1 ms gives
			// (1+999)/1000 = 1 s, 00:01; 59,500 ms gives 60 s, 01:00.
			int seconds = (int) ((millis + 999) / 1000);
			mMinutes = seconds / 60;
			mSeconds = seconds % 60;
			tvCountDown.setText(String.format("%02d:%02d", mMinutes, mSeconds));
		}

		public int getSecondsDuration() {
			// The time left in seconds as last shown, not the time used.
			return mMinutes * 60 + mSeconds;
		}
	}
}
