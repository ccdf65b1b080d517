/*
 * Drives the question screens of a quiz app in practice mode and in test mode (mode 1). It loads
 * questions through mDbAdapter, shuffles each question's answers and works on the current question
 * and current question list held statically by Question, which navigation, display, answer clicks
 * and scoring all read and change. Answer slots 1 to 4 are reached through static reflective
 * Method arrays, so initDynMethodCalls must have run on a Question before answers are shuffled,
 * shown or scored. Test mode builds its question set from random picks per chapter and keeps
 * correctness hidden until the test is ended through the submit dialog. Notes and bookmarks are
 * written to the database from a quick-action menu, and in the notes or bookmarks category a
 * question is dropped from the list once it loses its note or bookmark.
 */
package com.sydatec.kpp_test.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sydatec.kpp_test.Const;
import com.sydatec.kpp_test.R;
import com.sydatec.kpp_test.bean.Question;
import com.sydatec.kpp_test.quickaction.ActionItem;
import com.sydatec.kpp_test.quickaction.QuickAction;
import com.sydatec.kpp_test.toolbox.CountDown;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class BaseQuestionActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Static, so the chosen category is shared by every instance and is read by displayData,
	 * resetFields, the note dialog and the bookmark action to decide whether a question leaves the
	 * list.
	 */
	public static int learnCategory; // 0=all,1=bookmarks,2=notes
	
	protected static final int DIALOG_TEST_COMPLETED = 1;
	protected static final int DIALOG_BOX_COMPLETED = 1;
	/**
	 * Reflective accessors for answer slots 1 to 4, indexed 0 to 3; they are static and are filled
	 * from the Question class by initDynMethodCalls, so every instance uses the same lookups.
	 */
	protected static Method[] getUserAnswerArray = new Method[4];
	protected static Method[] getCorrectArray = new Method[4];
	protected static Method[] setCorrectArray = new Method[4];
	protected static Method[] setUserAnswerArray = new Method[4];
	protected static Method[] getAnswerArray = new Method[4];
	protected static Method[] setAnswerArray = new Method[4];
	protected LinearLayout mHeaderBox;
	protected TextView mQuestionNo;
	protected TextView mCode;
	protected TextView mPoints;
	protected ImageView mImage;
	protected TextView mQuestion;
	protected TextView mPrefixTxt;
	protected ScrollView mScrollView;
	protected Button mBtnBookmark;
	protected Button mBtnUnbookmark;
	protected Button mBtnCreateNote;
	protected Button mBtnDisplayNote;
	protected Button mBtnNext;
	protected Button mBtnPrevious;
	protected Button mAuswerten;
	protected Long mCurrentQuestionRowId;
	protected int mCurrentQuestionIndex;
	/**
	 * Widgets for the four answer rows, indexed 0 to 3 in the same order as the reflective arrays;
	 * initWidgets fills them.
	 */
	protected LinearLayout[] llAnswer = new LinearLayout[4];
	protected TextView[] tvAnswer = new TextView[4];
	protected CheckBox[] cbAnswer = new CheckBox[4];
	/**
	 * Per-question answer grid read by setAnswerBoxes with mCurrentQuestionIndex as the row; a
	 * value of 1 means checked, and a row index above 29 would go past the array.
	 */
	protected int[][] mAnswers = new int[30][4];
	protected String[][] mTextAnswers = new String[30][2];
	protected Button mResult;
	protected int mQuestionNumber;
	protected LinearLayout mLLImage;
	protected long[] mQuestionIds;
	protected long[] mRowIds;
	protected CountDown countDown;
	protected String mCurrentChapter;
	protected LinearLayout mllTextAnswerResult;

	private EditText mEtNote;
	/**
	 * Static test state: once set by the submit dialog it stays set for every instance, and
	 * display code then locks answers and shows correctness.
	 */
	private static boolean testEnded;
	private static int learnBox;
	protected TextView tvCountDown;
	protected int mSeconds;
	protected int mMinutes;
	protected View mBtnHeader;
	/**
	 * 1 selects test mode in initWidgets, displayData, formatAnsweredQuestion and
	 * showResultOverview; 0 shows correctness as soon as a question is answered.
	 */
	protected int mode;
	QuestionActivity.MyCounter timer;
	/**
	 * Write position for concatQuestion; each caller resets it to 0 before filling a new array.
	 */
	protected int mArrayIndex = 0;

	/**
	 * Parameter type lists for the reflective lookups; initDynMethodCalls fills the one-element
	 * arrays before looking methods up.
	 */
	Class[] noparams = new Class[0];
	Class[] paramString = new Class[1];
	Class[] paramInt = new Class[1];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Getter names are built as the prefix plus slot number, for example "getAnswer" + 3 for index
	 * 2. The user-answer getter comes from getDeclaredMethod, so it must be declared on the
	 * question's own class, while the others come from getMethod, which finds public methods,
	 * inherited ones included. If one lookup throws, the remaining lookups for that slot are
	 * skipped and keep their earlier values, and the loop goes on with the next slot.
	 */
	@SuppressWarnings("unchecked")
	protected void initDynMethodCalls(Question question) {
		paramString[0] = String.class;
		paramInt[0] = Integer.TYPE;
		for (int i = 0; i < 4; i++) {
			try {
				getUserAnswerArray[i] = question.getClass().getDeclaredMethod(
						"getUserAnswer" + Integer.toString(i + 1), noparams);
				getCorrectArray[i] = question.getClass().getMethod(
						"getCorrect" + Integer.toString(i + 1), noparams);
				setCorrectArray[i] = question.getClass().getMethod(
						"setCorrect" + Integer.toString(i + 1), paramInt);

				getAnswerArray[i] = question.getClass().getMethod(
						"getAnswer" + Integer.toString(i + 1), noparams);
				setAnswerArray[i] = question.getClass().getMethod(
						"setAnswer" + Integer.toString(i + 1), paramString);

				setUserAnswerArray[i] = question.getClass().getMethod(
						"setUserAnswer" + Integer.toString(i + 1), paramInt);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Builds a Question per row id, prepares its reflective accessors and shuffles its answers,
	 * keeping the order of the ids.
	 */
	protected ArrayList<Question> getQuestionList(long[] rowIds) {
		ArrayList<Question> questionList = new ArrayList<Question>();
		for (int i = 0; i < mRowIds.length; i++) {
			Question question = getQuestionObject(rowIds[i]);
			initDynMethodCalls(question);
			shuffleAnswers(question);
			questionList.add(question);
		}
		return questionList;
	}

	protected boolean questionHasImage(Question question) {
		boolean hasImage = false;
		if (question.getImage() != null) {
			hasImage = true;
		}
		return hasImage;
	}

	protected boolean questionHasPrefixTxt(Question question) {
		return (question.getHeader() != null);
	}

	/**
	 * The asset file is named after the row id, so row 123 shows "123.png".
	 */
	protected String getImageFileName(Question question) {
		return question.getRowId() + ".png";
	}

	/**
	 * On any failure, such as a missing asset, the exception is swallowed and the ImageView keeps
	 * whatever it showed before.
	 */
	protected void displayImage(String filename) {
		try {
			InputStream in = getResources().getAssets().open(filename);
			Bitmap bmp = BitmapFactory.decodeStream(in);
			in.close();
			mImage.setImageBitmap(bmp);
		} catch (Exception e) {

		}
	}

	/**
	 * Reads the single row returned by fetch for the id, copying three answer columns and their
	 * correctness flags along with the other fields, and closes the cursor.
	 */
	public Question getQuestionObject(Long rowId) {
		Cursor c = mDbAdapter.fetch(rowId);
		Question question = new Question();
		question.setRowId(c.getInt(c.getColumnIndex(Const.getDBColumns().get(
				"KEY_ROWID"))));
		question.setBox(c.getInt(c.getColumnIndex(Const.getDBColumns().get(
				"KEY_BOX"))));
		question.setCode(c.getString(c.getColumnIndex(Const.getDBColumns().get(
				"KEY_CODE"))));
		question.setPoints(c.getInt(c.getColumnIndex(Const.getDBColumns()
				.get("KEY_POINTS"))));
		question.setQuestion(c.getString(c.getColumnIndex(Const.getDBColumns()
				.get("KEY_QUESTION"))));
		question.setHeader(c.getString(c.getColumnIndex(Const.getDBColumns()
				.get("KEY_HEADER"))));
		question.setAnswer1(c.getString(c.getColumnIndex(Const.getDBColumns()
				.get("KEY_ANSWER1"))));
		question.setAnswer2(c.getString(c.getColumnIndex(Const.getDBColumns()
				.get("KEY_ANSWER2"))));
		question.setAnswer3(c.getString(c.getColumnIndex(Const.getDBColumns()
				.get("KEY_ANSWER3"))));
		question.setImage(c.getString(c.getColumnIndex(Const.getDBColumns()
				.get("KEY_IMAGE"))));
		question.setCorrect1(c.getInt(c.getColumnIndex(Const.getDBColumns()
				.get("KEY_CORRECT1"))));
		question.setCorrect2(c.getInt(c.getColumnIndex(Const.getDBColumns()
				.get("KEY_CORRECT2"))));
		question.setCorrect3(c.getInt(c.getColumnIndex(Const.getDBColumns()
				.get("KEY_CORRECT3"))));
		question.setNote(c.getString(c.getColumnIndex(Const.getDBColumns().get(
				"KEY_NOTE"))));
		c.close();

		return question;
	}

	/**
	 * Reads the answers again from the database, shuffles them and reassigns the correctness flags
	 * so they follow the answer text rather than the old slot number.
	 */
	private Question shuffleAnswers(Question question) {
		Cursor c = mDbAdapter.fetch(question.getRowId());
		int i;
		for (i = 1; i <= 4; i++) {
			String answer = c.getString(c.getColumnIndex(Const.getDBColumns()
					.get("KEY_ANSWER" + i)));
			// Answers are counted up to the first null column, so text in answer 1 and 2 with a
			// null answer 3 gives a count of 2, and a null first answer gives 0.
			if (answer == null) {
				question.setAnswerCount(i - 1);
				break;
			}
			question.setAnswerCount(i);
		}
		// The array holds exactly answerCount entries, so only the filled slots take part in the
		// shuffle; Arrays.asList writes through to this array, which is why shuffling the list
		// reorders it.
		String[] answerArray = new String[question.getAnswerCount()];
		List<String> correctAnswerList = new ArrayList<String>();
		for (i = 1; i <= question.getAnswerCount(); i++) {
			int result = c.getInt(c.getColumnIndex(Const.getDBColumns().get(
					"KEY_CORRECT" + i)));
			if (result == 1) {
				correctAnswerList
						.add(c.getString(c.getColumnIndex(Const.getDBColumns()
								.get("KEY_ANSWER" + i))));
			}
			answerArray[i - 1] = c.getString(c.getColumnIndex(Const
					.getDBColumns().get("KEY_ANSWER" + i)));
		}
		c.close();

		// Shufflen
		Collections.shuffle(Arrays.asList(answerArray));

		// Antworten eintragen
		for (i = 0; i < question.getAnswerCount(); i++) {
			try {
				setAnswerArray[i].invoke(question, answerArray[i]);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// Correctness setzen
		try {
			// Correctness is found by text: with answers A, B, C where only A is correct and
			// shuffled order C, A, B, slot 2 gets flag 1 and slots 1 and 3 get 0. Identical answer
			// texts would all receive the same flag.
			for (i = 0; i < question.getAnswerCount(); i++) {
				if (correctAnswerList.contains(getAnswerArray[i]
						.invoke(question, null))) {
					setCorrectArray[i].invoke(question, 1);
				} else {
					setCorrectArray[i].invoke(question, 0);
				}
			}
			return question;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return question;
	}

	/**
	 * Binds the question layout and registers this activity as click listener on the image, answer
	 * rows, checkboxes and navigation buttons; it must run before displayData, which uses these
	 * fields.
	 */
	protected void initWidgets() {
		mHeaderBox = (LinearLayout) findViewById(R.id.headerbox);
		mCode = (TextView) findViewById(R.id.code);
		mQuestionNo = (TextView) findViewById(R.id.question_no);
		mPoints = (TextView) findViewById(R.id.points);
		mLLImage = (LinearLayout) findViewById(R.id.llImage);
		mImage = (ImageView) findViewById(R.id.QuestionImage);
		mImage.setOnClickListener(this);
		mQuestion = (TextView) findViewById(R.id.question);
		tvCountDown = (TextView) findViewById(R.id.tvCountDown);

		// Test mode swaps the question code for the countdown text.
		if (getMode() == 1) {
			mCode.setVisibility(View.GONE);
			tvCountDown.setVisibility(View.VISIBLE);
		} else {
			mCode.setVisibility(View.VISIBLE);
			tvCountDown.setVisibility(View.GONE);
		}

		mPrefixTxt = (TextView) findViewById(R.id.prefix_txt);
		mScrollView = (ScrollView) findViewById(R.id.scrollview);

		// Answer widget ids are looked up by name, llAnswerN, answerN_txt and answerN_box for N
		// from 1 to 4, so the layout has to define all four sets.
		for (int i = 0; i < 4; i++) {
			int llAnswerResId = getResources().getIdentifier(
					"llAnswer" + Integer.toString(i + 1), "id", getPackageName());
			llAnswer[i] = (LinearLayout) findViewById(llAnswerResId);
			llAnswer[i].setOnClickListener(this);

			int tvAnswerResId = getResources().getIdentifier(
					"answer" + Integer.toString(i + 1) + "_txt", "id",
					getPackageName());
			tvAnswer[i] = (TextView) findViewById(tvAnswerResId);

			int cbAnswerResId = getResources().getIdentifier(
					"answer" + Integer.toString(i + 1) + "_box", "id",
					getPackageName());
			cbAnswer[i] = (CheckBox) findViewById(cbAnswerResId);
			cbAnswer[i].setOnClickListener(this);
		}

		mResult = (Button) findViewById(R.id.result);
		mResult.setOnClickListener(this);

		mBtnNext = (Button) findViewById(R.id.next);
		mBtnNext.setOnClickListener(this);

		mBtnPrevious = (Button) findViewById(R.id.previous);
		mBtnPrevious.setOnClickListener(this);

		// The submit button only exists in some layouts, so it is wired only when found.
		mAuswerten = (Button) findViewById(R.id.auswerten);
		if (mAuswerten != null)
			mAuswerten.setOnClickListener(this);

	}

	protected void processBookmark(long questionID) {
		mCurrentQuestionRowId = questionID;
		mBtnBookmark = (Button) findViewById(R.id.btnMenu);
		mBtnBookmark.setOnClickListener(this);

		if (isBookmarked(mCurrentQuestionRowId)) {
			mBtnBookmark.setVisibility(View.GONE);
			mBtnUnbookmark.setVisibility(View.VISIBLE);
		} else {
			mBtnBookmark.setVisibility(View.VISIBLE);
			mBtnUnbookmark.setVisibility(View.GONE);
		}

		
	}

	/**
	 * A question counts as bookmarked only when its marked column holds 1; a null cursor gives
	 * false.
	 */
	protected boolean isBookmarked(long rowId) {
		boolean result = false;
		String[] columns = { Const.getDBColumns().get("KEY_MARKED") };
		Cursor c = this.mDbAdapter.fetch(rowId, columns);
		if (c != null) {
			Integer marked = c.getInt(c.getColumnIndex(Const.getDBColumns()
					.get("KEY_MARKED")));
			if (marked == 1) {
				result = true;
			}
			c.close();
		}
		return result;
	}

	protected String getNote(Long questionID) {
		String noteText;
		try {
			Cursor c = this.mDbAdapter.fetch(questionID);
			noteText = c.getString(c.getColumnIndex(Const.getDBColumns().get(
					"KEY_NOTE")));
			c.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			Cursor c = this.mDbAdapter.fetch(questionID);
			noteText = c.getString(c.getColumnIndex(Const.getDBColumns().get(
					"KEY_NOTE")));
			c.close();
		}

		return noteText;
	}

	/**
	 * A null note and an empty string both count as no note, which matches the note dialog storing
	 * an empty entry as null.
	 */
	protected boolean noteExist(Long questionID) {
		boolean result = true;
		String note = getNote(questionID);
		if (note == null || note.equals(""))
			result = false;
		return result;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The menu button opens the quick-action menu, rebuilt on each open; other views are
		// matched against the answer row and checkbox ids resolved by name.
		if (v.getId() == R.id.btnMenu) {
			initMenu();
			mQuickAction.show(v);
		} else {
			// A row tap is reported as widget type 1 and a direct checkbox tap as type 2, both
			// with the one-based slot number.
			for (int i = 0; i < 4; i++) {
				int llAnswerResId = getResources().getIdentifier(
						"llAnswer" + Integer.toString(i + 1), "id", getPackageName());
				int llAnswerBoxResId = getResources().getIdentifier(
						"answer" + Integer.toString(i + 1) + "_box", "id",
						getPackageName());
				if (v.getId() == llAnswerResId) {
					clickAnswer(1, i + 1);
				} else if (v.getId() == llAnswerBoxResId)
					clickAnswer(2, i + 1);
			}
		}

	}

	/**
	 * Shuffles all question ids in place and keeps the first count of them; a count larger than
	 * the number of questions would index past the shuffled array.
	 */
	protected long[] getRandomQuestions(int count) {
		long[] result = new long[count];
		long[] allQuestions = shuffleArray(mDbAdapter.getAllQuestions());
		for (int i = 0; i < count; i++) {
			result[i] = allQuestions[i];
		}
		return result;
	}

	/**
	 * Shows an editable note for the current question, prefilled from the database, and saves it
	 * only on the positive button.
	 */
	public void displayNotePopup() {

		View textEntryView = LayoutInflater.from(this).inflate(R.layout.note,
				null);
		mEtNote = (EditText) textEntryView.findViewById(R.id.email);

		final String note_db = getNote(Question.getCurrentQuestion().getRowId());
		mEtNote.setText(note_db);

		final Dialog note_dialog = new AlertDialog.Builder(
				BaseQuestionActivity.this)
				.setTitle(R.string.note_title)
				.setView(textEntryView)
				.setPositiveButton(R.string.note_btn_save,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								// An empty entry is stored as null, so noteExist and the notes
								// category treat a cleared note as gone.
								String note_new = mEtNote.getText().toString();
								if (note_new.equals(""))
									note_new = null;

								// Update note in DB
								Question.getCurrentQuestion().setNote(note_new);
								mDbAdapter.updateNote(Question
										.getCurrentQuestion().getRowId(),
										Question.getCurrentQuestion().getNote());

								// In the notes category a question without a note no longer
								// belongs to the list, so it is removed and the next one is shown.
								if (getLearnCategory() == 2) {
									if (Question.getCurrentQuestion().getNote() == null) {
										removeQuestionFromStack(Question.getCurrentQuestion());
									}
								}
							}
						})
				.setNegativeButton(R.string.note_btn_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						}).create();
		note_dialog.show();
	}

	/**
	 * Sets the image height to 20 percent of the display height, for example 256 pixels on a
	 * 1280-pixel-high display, whether or not the file name is in Const.signImages.
	 */
	protected void scaleImage(Question question) {
		Display display = getWindowManager().getDefaultDisplay();
		ImageView iv = (ImageView) findViewById(R.id.QuestionImage);
		ViewGroup.LayoutParams frame = iv.getLayoutParams();
		int height = display.getHeight();
		if (Arrays.asList(Const.signImages).contains(
				getImageFileName(Question.getCurrentQuestion()))) {
			frame.height = (int) (height * 0.2);
		} else {
			frame.height = (int) (height * 0.2);
		}
		iv.setLayoutParams(frame);
	}

	/**
	 * Swaps each position with a random position anywhere in the array; the passed array is
	 * changed in place and returned.
	 */
	protected long[] shuffleArray(long[] array) {
		Random r = new Random();
		for (int i = 0; i < array.length; i++) {
			int rand = r.nextInt(array.length);
			long tmp = array[i];
			array[i] = array[rand];
			array[rand] = tmp;
		}
		return array;
	}

	protected void bookmarkQuestion(long rowId) {
		this.mDbAdapter.changeMarked(rowId, 1);
	}

	protected void unBookmarkQuestion(long rowId) {
		this.mDbAdapter.changeMarked(rowId, 0);
	}

	/**
	 * Quick-action menu and its three items, recreated by initMenu each time the menu opens.
	 */
	QuickAction mQuickAction = null;
	ActionItem note = null;
	ActionItem bookmark = null;
	ActionItem questionOverview = null;

	/**
	 * Rebuilds the quick-action menu on each open so the note and bookmark icons show the current
	 * database state. Action ids 1 to 3 must match the switch in initQuickActionListener.
	 */
	protected void initMenu() {

		// setup the action items
		mQuickAction = new QuickAction(this);
		initQuickActionListener();

		if (noteExist(Question.getCurrentQuestion().getRowId()) == true) {
			note = new ActionItem(
					1,
					getString(R.string.action_menu_notes),
					getResources().getDrawable(R.drawable.note_exist));
		} else {
			note = new ActionItem(
					1,
					getString(R.string.action_menu_notes),
					getResources().getDrawable(R.drawable.note_empty));
		}

		if (isBookmarked(Question.getCurrentQuestion().getRowId()) == true) {
			bookmark = new ActionItem(2,
					getString(R.string.action_menu_bookmarks), getResources()
							.getDrawable(R.drawable.unbookmark_small));
		} else {
			bookmark = new ActionItem(2,
					getString(R.string.action_menu_bookmarks), getResources()
							.getDrawable(R.drawable.bookmark_small));
		}

		questionOverview = new ActionItem(3,
				getString(R.string.action_menu_overview), getResources()
						.getDrawable(R.drawable.question_overview));

		// add action items into QuickAction
		mQuickAction.addActionItem(note);
		mQuickAction.addActionItem(bookmark);
		mQuickAction.addActionItem(questionOverview);
	}

	/**
	 * Action ids follow initMenu: 1 opens the note dialog, 2 toggles the bookmark, 3 opens the
	 * overview.
	 */
	private void initQuickActionListener() {
		mQuickAction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
					public void onItemClick(QuickAction source, int pos,
							int actionId) {

						// here we can filter which action item was clicked
						switch (actionId) {
						case 1: // Notes
							displayNotePopup();
							break;
						case 2: // bookmark
							if (isBookmarked(Question.getCurrentQuestion()
									.getRowId()) == true) {
								unBookmarkQuestion(Question.getCurrentQuestion()
										.getRowId());

								// In the bookmarks category an unbookmarked question is removed
								// from the list, which also moves on to another question or closes
								// the screen.
								if (getLearnCategory() == 1) {
									mDbAdapter.changeMarked(
											Question.getCurrentQuestion().getRowId(),
											0);
									removeQuestionFromStack(Question.getCurrentQuestion());
								}
							} else {
								bookmarkQuestion(Question.getCurrentQuestion()
										.getRowId());
							}
							break;
						case 3: // ansicht aller fragen
							showResultOverview(getMode());
							break;
						default:
							break;
						}
					}

				});
	}

	/**
	 * Hands the mode, the current question list and current question to ResultOverview; its result
	 * comes back under the request code given here.
	 */
	protected void showResultOverview(int mode) {
		Intent i = new Intent(this, ResultOverview.class);
		i.putExtra("mode", mode);
		i.putParcelableArrayListExtra("questionList",
				Question.getCurrentQuestionList());
		i.putExtra("question", Question.getCurrentQuestion());
		// In test mode the timer's duration is passed on when a timer exists.
		if (mode == 1 && timer != null) {
			i.putExtra("countDownDuration", timer.getSecondsDuration());
		}
		startActivityForResult(i, 200025);

	}

	protected void initMenuButton() {
		Button btnMenu = (Button) findViewById(R.id.btnMenu);
		btnMenu.setOnClickListener(this);
		btnMenu.setVisibility(View.VISIBLE);
	}

	/**
	 * True only when the row id sits at position 0 of mRowIds; an id missing from mRowIds gives -1
	 * and so false.
	 */
	protected boolean isFirstQuestion(long questionRowId) {
		boolean result = false;
		if (getArrayElementPos(mRowIds, questionRowId) == 0) {
			result = true;
		}
		return result;
	}

	/**
	 * The index is read before removal. If the removed question was last, the index steps back one
	 * so it stays in range; otherwise the following question slides into the same index. For five
	 * questions, removing index 2 shows the former fourth question, and removing index 4 shows
	 * index 3.
	 */
	protected void removeQuestionFromStack(Question question) {
		int questionIndex = getQuestionIndex(
				Question.getCurrentQuestionList(), question);
		Question lastQuestion = Question.getCurrentQuestionList().get(
				Question.getCurrentQuestionList().size() - 1);
		// This check compares object identity, while getQuestionIndex matches by question code.
		if (lastQuestion == question)
			questionIndex = questionIndex - 1;
		Question.getCurrentQuestionList().remove(question);

		// An emptied list closes the activity.
		if (Question.getCurrentQuestionList().size() != 0) {
			Question newCurrentQuestion = Question.getCurrentQuestionList().get(
					questionIndex);
			Question.setCurrentQuestion(newCurrentQuestion);
			displayData(newCurrentQuestion);
		} else {
			finish();
		}
	}

	/**
	 * Linear search returning the first position of num, or -1 when it is absent.
	 */
	protected static int getArrayElementPos(long[] array, long num) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == num)
				return i;
		}
		return -1;
	}

	protected void nextQuestion() {
		Question question = getNextQuestion(Question.getCurrentQuestion());
		Question.setCurrentQuestion(question);
		displayData(question);
	}

	/**
	 * Position is found by code; on the last question get(index + 1) would throw, so callers rely
	 * on displayData hiding the next button there.
	 */
	protected Question getNextQuestion(Question question) {
		int currentQuestionIndex = getQuestionIndex(
				Question.getCurrentQuestionList(), question);
		return Question.getCurrentQuestionList().get(currentQuestionIndex + 1);
	}

	protected void previousQuestion() {
		Question question = getPreviousQuestion(Question.getCurrentQuestion());
		Question.setCurrentQuestion(question);
		displayData(question);
	}

	protected Question getPreviousQuestion(Question question) {
		int currentQuestionIndex = getQuestionIndex(
				Question.getCurrentQuestionList(), question);
		return Question.getCurrentQuestionList().get(currentQuestionIndex - 1);
	}

	/**
	 * Renders a question and decides button visibility, answer enabling and how answered state is
	 * shown; initWidgets and initDynMethodCalls must have run first.
	 */
	protected void displayData(Question question) {
		// anzeigen vorige button oder nicht
		Question firstQuestion = Question.getCurrentQuestionList().get(0);
		Question lastQuestion = Question.getCurrentQuestionList().get(
				Question.getCurrentQuestionList().size() - 1);
		// First and last are found by comparing codes, so previous is hidden on the first question
		// and next on the last one.
		if (question.getCode().equals(firstQuestion.getCode())) {
			mBtnPrevious.setVisibility(View.INVISIBLE);
		} else {
			mBtnPrevious.setVisibility(View.VISIBLE);
		}

		if (question.getCode().equals(lastQuestion.getCode())) {
			mBtnNext.setVisibility(View.INVISIBLE);
		} else {
			mBtnNext.setVisibility(View.VISIBLE);
		}

		int questionIndex = getQuestionIndex(
				Question.getCurrentQuestionList(), question);
		int questionNo = questionIndex + 1;
		mQuestionNo.setText(String.format("(%d/%d)", questionNo,
				Question.getCurrentQuestionList().size()));
		if (!questionHasImage(question)) {
			mLLImage.setVisibility(View.GONE);
		} else {
			mLLImage.setVisibility(View.VISIBLE);
			displayImage(getImageFileName(question));
		}

		if (!questionHasPrefixTxt(question)) {
			mPrefixTxt.setVisibility(View.GONE);
		} else {
			mPrefixTxt.setVisibility(View.VISIBLE);
			mPrefixTxt.setText(question.getHeader());
		}

		// A dollar sign in the stored question text marks a line break.
		String questionText = question.getQuestion();
		questionText = questionText.replace("$",
				System.getProperty("line.separator"));
		mQuestion.setText(questionText);
		for (int i = 0; i < 4; i++) {
			try {
				tvAnswer[i].setText((String) getAnswerArray[i].invoke(question,
						null));
			} catch (Exception ex) {
				ex.printStackTrace();
				break;
			}
		}

		// Leere Antworten ausblenden
		displayHideAnswers(question);

		// Outside test mode, the all-questions category enables checkboxes and the result button
		// only when the question's box equals the chosen learn box; the notes category enables
		// them, and the bookmarks category leaves them as they were. In test mode the result
		// button is hidden and the submit button shows until the test ends.
		if (getMode() != 1) {
			if (getLearnCategory() == 0) {
				if (question.getBox() == getLearnBox()) {
					enableBoxes();
					mResult.setVisibility(View.VISIBLE);
				} else {
					disableBoxes();
					mResult.setVisibility(View.GONE);
				}

			} else if (getLearnCategory() != 1) {
				enableBoxes();
				mResult.setVisibility(View.VISIBLE);
			}
		} else {
			mResult.setVisibility(View.GONE);

			if (!isTestEnded()) {
				mAuswerten.setVisibility(View.VISIBLE);
			} else {
				mAuswerten.setVisibility(View.INVISIBLE);
			}
		}

		// Rendere alle Antworten zunächst sichtbar
		for (int i = 0; i < 4; i++) {
			// Rows are made visible after displayHideAnswers, so a row with a null answer stays in
			// place but shows no checkbox or text.
			llAnswer[i].setVisibility(View.VISIBLE);
		}

		scaleImage(question);

		// Unanswered questions in a running test or practice get cleared checkboxes; answered
		// ones, or any question after the test ended, get formatAnsweredQuestion, whose reflective
		// errors are ignored here.
		if (!question.isAnswered() && !isTestEnded()) {
			resetFields(question);
		} else {
			try {
				formatAnsweredQuestion(question);
			} catch (Exception ex) {

			}
		}
	}

	/**
	 * Stops at the first slot whose accessor call throws, leaving later slots unchanged.
	 */
	protected void displayHideAnswers(Question question) {
		for (int i = 0; i < 4; i++) {
			try {
				if (getAnswerArray[i].invoke(question, null) == null) {
					cbAnswer[i].setVisibility(View.GONE);
					tvAnswer[i].setVisibility(View.GONE);
				} else {
					cbAnswer[i].setVisibility(View.VISIBLE);
					tvAnswer[i].setVisibility(View.VISIBLE);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				break;
			}
		}

	}

	/**
	 * Correct only when all four slots match: each checked state must equal its correctness flag.
	 * With flags 1,0,0,0, checking slots 1 and 2 gives a mismatch in slot 2 and so false.
	 */
	public static boolean isAnswerCorrect(Question question) {
		boolean result = true;
		List<Boolean> correctAnswerList = new ArrayList<Boolean>();
		try {
			for (int i = 0; i < 4; i++) {
				int userAnswer = (Integer) getUserAnswerArray[i]
						.invoke(question, null);
				int correct = (Integer) getCorrectArray[i].invoke(question,
						null);

				if (userAnswer == correct) {
					correctAnswerList.add(true);
				} else {
					correctAnswerList.add(false);
				}
			}
			if (correctAnswerList.contains(false))
				result = false;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * In practice mode or after the test ended it colors the header and each checkbox: checked and
	 * correct, checked and wrong, unchecked but correct, unchecked and not correct. In a running
	 * test only the checked state is shown, so correctness stays hidden.
	 */
	protected void formatAnsweredQuestion(Question question)
			throws SecurityException, NoSuchMethodException,
			IllegalArgumentException, IllegalAccessException,
			InvocationTargetException {
		// Gebe Ergebnis und farbige Kästchen/Checkboxen

		// Check if Training
		if (getMode() == 0 || isTestEnded()) {
			if (isAnswerCorrect(question)) {
				mHeaderBox.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.headerbox_correct));
			} else {
				mHeaderBox.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.headerbox_wrong));
			}

			for (int i = 0; i < 4; i++) {
				if (((Integer) getUserAnswerArray[i].invoke(question, null)) == 1) {
					if (((Integer) getCorrectArray[i].invoke(question, null)) == 1) {
						cbAnswer[i]
								.setButtonDrawable(R.drawable.checkbox_checked_correct);
					} else {
						cbAnswer[i]
								.setButtonDrawable(R.drawable.checkbox_checked_wrong);
					}
				} else {
					if (((Integer) getCorrectArray[i].invoke(question, null)) == 1) {
						cbAnswer[i]
								.setButtonDrawable(R.drawable.checkbox_normal_correct);
					} else {
						cbAnswer[i]
								.setButtonDrawable(R.drawable.checkbox_normal_wrong);
					}
				}
			}

			// Check if Test and Test ended
			if (isTestEnded()) {
				disableAnswers();
			}
		}
		// Check if Test and Test not ended
		else if (getMode() == 1 && !isTestEnded()) {
			// Neutral checked or unchecked drawables only.
			for (int i = 0; i < 4; i++) {
				if (((Integer) getUserAnswerArray[i].invoke(question, null)) == 1) {
					cbAnswer[i].setButtonDrawable(R.drawable.checkbox_checked);
				} else {
					cbAnswer[i].setButtonDrawable(R.drawable.checkbox_normal);
				}
			}
		}
	}

	/**
	 * Locks both rows and checkboxes so answers cannot change after the test ended.
	 */
	protected void disableAnswers() {
		for (int i = 0; i < 4; i++) {
			llAnswer[i].setClickable(false);
			cbAnswer[i].setClickable(false);
		}
	}

	protected void disableBoxes() {
		for (int i = 0; i < 4; i++) {
			cbAnswer[i].setEnabled(false);
		}
	}

	protected void enableBoxes() {
		for (int i = 0; i < 4; i++) {
			cbAnswer[i].setEnabled(true);
		}
	}

	/**
	 * Clears all four checkboxes and the header coloring; after the test ended the answers are
	 * also locked.
	 */
	protected void resetFields(Question question) {

		if (getLearnCategory() == 0) {
			for (int i = 0; i < 4; i++) {
				cbAnswer[i].setButtonDrawable(R.drawable.checkbox_normal);
				cbAnswer[i].setChecked(false);
			}
			mHeaderBox.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.headerbox));
		} else {
			for (int i = 0; i < 4; i++) {
				cbAnswer[i].setButtonDrawable(R.drawable.checkbox_normal);
				cbAnswer[i].setChecked(false);
			}
			mHeaderBox.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.headerbox));
		}
		if (isTestEnded()) {
			disableAnswers();
		}
	}

	/**
	 * Shows the solution: the header as correct, correct slots as checked-correct and the rest as
	 * unchecked-wrong.
	 */
	protected void displayCorrectResult(Question question) {
		mHeaderBox.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.headerbox_correct));
		for (int i = 0; i < 4; i++) {
			try {
				if (((Integer) getCorrectArray[i].invoke(question, null)) == 1) {
					cbAnswer[i]
							.setButtonDrawable(R.drawable.checkbox_checked_correct);
				} else {
					cbAnswer[i]
							.setButtonDrawable(R.drawable.checkbox_normal_wrong);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				break;
			}

		}
	}

	/**
	 * Returns the first question with the row id, or null when none matches.
	 */
	protected Question getQuestionbyID(List<Question> questionList, long rowId) {
		for (Question record : questionList) {
			if (record.getRowId() == rowId) {
				return record;
			}
		}
		return null;
	}

	/**
	 * Only the slot equal to answerBox is handled. For a row tap, performClick toggles the
	 * checkbox and, since this activity is its click listener, onClick runs clickAnswer with type
	 * 2 for the same slot before this branch stores the same state again.
	 */
	protected void clickAnswer(int widgetType, int answerBox) {
		switch (widgetType) {
		case 1: // LinearLayout
			for (int i = 0; i < 4; i++) {
				try {
					if (answerBox == i + 1) {
						cbAnswer[i].performClick();
						if (cbAnswer[i].isChecked()) {
							cbAnswer[i]
									.setButtonDrawable(R.drawable.checkbox_checked);
							setUserAnswerArray[i].invoke(
									Question.getCurrentQuestion(), 1);
						} else {
							cbAnswer[i]
									.setButtonDrawable(R.drawable.checkbox_normal);
							setUserAnswerArray[i].invoke(
									Question.getCurrentQuestion(), 0);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					break;
				}
			}
			break;
		case 2: // checkbox
			for (int i = 0; i < 4; i++) {
				try {
					if (answerBox == i + 1) {
						if (cbAnswer[i].isChecked()) {
							cbAnswer[i]
									.setButtonDrawable(R.drawable.checkbox_checked);
							setUserAnswerArray[i].invoke(
									Question.getCurrentQuestion(), 1);
						} else {
							cbAnswer[i]
									.setButtonDrawable(R.drawable.checkbox_normal);
							setUserAnswerArray[i].invoke(
									Question.getCurrentQuestion(), 0);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					break;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Unchecks all four boxes and restores the plain drawable.
	 */
	protected void resetBoxes() {
		for (int i = 0; i < 4; i++) {
			cbAnswer[i].setChecked(false);
			cbAnswer[i].setButtonDrawable(R.drawable.checkbox_normal);
		}
	}

	/**
	 * Restores checkbox state from mAnswers for mCurrentQuestionIndex.
	 */
	protected void setAnswerBoxes() {
		for (int i = 0; i < 4; i++) {
			if (mAnswers[mCurrentQuestionIndex][i] == 1) {
				cbAnswer[i].setButtonDrawable(R.drawable.checkbox_checked);
				cbAnswer[i].setChecked(true);
			} else {
				cbAnswer[i].setButtonDrawable(R.drawable.checkbox_normal);
				cbAnswer[i].setChecked(false);
			}
		}
	}

	protected int getMode() {
		return mode;
	}

	protected void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Picks amount distinct positions by recording each drawn index as a "|n|" token in a string;
	 * the bars keep index 1 from matching inside 11. A pool no larger than amount is returned as
	 * the same array in its original order, so the result can be shorter than amount.
	 */
	public long[] getRandomQuestion(long[] allQuestions, int amount) {
		if (allQuestions.length > amount) {
			long[] randomQuestion = new long[amount];
			String strRandom = "";
			Random generator = new Random();
			int randomInt;
			int i = 0;
			while (i < amount) {
				randomInt = generator.nextInt(allQuestions.length);
				String temp = "|" + Integer.toString(randomInt) + "|";
				if (!strRandom.contains(temp)) {
					strRandom += temp;
					randomQuestion[i] = allQuestions[randomInt];
					i = i + 1;
				}
			}
			return randomQuestion;
		} else {
			return allQuestions;
		}

	}

	/**
	 * Appends added_array at mArrayIndex and advances it; the target must have room and
	 * mArrayIndex must be reset to 0 before the first append into a new array.
	 */
	protected long[] concatQuestion(long[] base_array, long[] added_array) {
		for (int i = 0; i < added_array.length; i++) {
			base_array[mArrayIndex] = added_array[i];
			mArrayIndex++;
		}
		return base_array;
	}

	protected int notAnsweredCount(ArrayList<Question> questionList) {
		int result = 0;
		for (Question question : questionList) {
			if (question.isAnswered() == false) {
				result += 1;
			}
		}
		return result;
	}

	/**
	 * The message names the number of unanswered questions when there are any. The dialog cannot
	 * be dismissed without a button; yes ends the test, cancels the timer and opens the overview,
	 * so timer must be set before it is shown.
	 */
	protected void displayAbgabeDialog(int notAnswered) {
		String msg;

		if (notAnswered > 0) {
			msg = getString(R.string.end_test_text1) + " " + notAnswered + " "
					+ getString(R.string.end_test_text2);
		} else {
			msg = getString(R.string.end_test_text3);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg)
				.setCancelable(false)
				.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								setTestEnded(true);
								timer.cancel();
								showResultOverview(getMode());
							}
						})
				.setNegativeButton(getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public static boolean isTestEnded() {
		return testEnded;
	}

	public static void setTestEnded(boolean testEnded) {
		BaseQuestionActivity.testEnded = testEnded;
	}

	public static int getLearnBox() {
		return learnBox;
	}

	public static void setLearnBox(int learnBox) {
		BaseQuestionActivity.learnBox = learnBox;
	}

	/**
	 * Passed when the points of wrongly answered questions add up to at most 5: wrong questions
	 * worth 3 and 2 pass, 3 and 3 fail.
	 */
	protected boolean isTestPassed(ArrayList<Question> questionList) {
		boolean isPassed = false;
		if (getTestWrongPoints(questionList) <= 5)
			isPassed = true;
		return isPassed;
	}

	/**
	 * An unanswered question whose flags are all 0 counts as correct here, since isAnswerCorrect
	 * only compares checked states with flags.
	 */
	protected int getTestWrongPoints(ArrayList<Question> questionList) {
		int wrongPoints = 0;
		for (Question question : questionList) {
			if (isAnswerCorrect(question) == false) {
				wrongPoints += question.getPoints();
			}
		}
		return wrongPoints;
	}

	/**
	 * Each question lands in exactly one bucket: unanswered is checked first, so an unanswered
	 * question is never scored as right or wrong.
	 */
	protected Hashtable<String, Integer> getQuestionListStats(
			ArrayList<Question> questionList) {
		int notAnswered = 0;
		int correctAnswered = 0;
		int wrongAnswered = 0;
		Hashtable<String, Integer> questionStatistic = new Hashtable<String, Integer>();

		for (Question question : questionList) {
			if (question.isAnswered() == false) {
				notAnswered++;
				continue;
			}
			if (isAnswerCorrect(question)) {
				correctAnswered++;
				continue;
			}
			if (isAnswerCorrect(question) == false) {
				wrongAnswered++;
				continue;
			}
		}
		questionStatistic.put("notAnswered", notAnswered);
		questionStatistic.put("correctAnswered", correctAnswered);
		questionStatistic.put("wrongAnswered", wrongAnswered);
		return questionStatistic;
	}

	/**
	 * Matching is by question code, and the first match wins; -1 means the code is not in the
	 * list.
	 */
	protected int getQuestionIndex(ArrayList<Question> questionList,
			Question question) {
		int result = -1;
		int index = 0;
		for (Question record : questionList) {
			if (record.getCode().equals(question.getCode()) == true) {
				result = index;
				break;
			}
			index++;
		}
		return result;
	}

	public static int getLearnCategory() {
		return learnCategory;
	}

	public static void setLearnCategory(int learnCategory) {
		BaseQuestionActivity.learnCategory = learnCategory;
	}

	/**
	 * Stops at the first id the set already holds, so [4, 7, 4] gives true.
	 */
	protected boolean hasDuplicates(long[] input) {
		boolean result = false;
		Set<Long> tempSet = new HashSet<Long>();
		for (long id : input) {
			if (!tempSet.add(id)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Builds the test set from chapters 1 to 6 in order; with large enough pools this gives 3, 4,
	 * 3, 4, 1 and 5 ids, 20 in all. Each chapter helper resets mArrayIndex itself, and
	 * getIdsAllChapter resets it again afterwards, so the calls must stay in this order.
	 */
	protected long[] getQuestionIds() {
		long[] idsChapter1 = getIdsChapter1();
		long[] idsChapter2 = getIdsChapter2();
		long[] idsChapter3 = getIdsChapter3();
		long[] idsChapter4 = getIdsChapter4();
		long[] idsChapter5 = getIdsChapter5();
		long[] idsChapter6 = getIdsChapter6();
		return getIdsAllChapter(idsChapter1, idsChapter2, idsChapter3,
				idsChapter4, idsChapter5, idsChapter6);
	}

	/**
	 * The two picks from the same pool are drawn independently, so they can return the same id;
	 * hasDuplicates can detect such a set.
	 */
	private long[] getIdsChapter1() {
		long[] ids1_3_false = mDbAdapter.getTestQuestionsIds("1", 3, false);
		long[] chapter1_3_false = getRandomQuestion(ids1_3_false, 1);
		long[] ids1_4_true = mDbAdapter.getTestQuestionsIds("1", 4, true);
		long[] chapter1_4_true = getRandomQuestion(ids1_4_true, 1);
		long[] chapter1_4_true1 = getRandomQuestion(ids1_4_true, 1);

		long[] chapter1 = new long[chapter1_3_false.length
				+ chapter1_4_true.length + chapter1_4_true1.length];
		// Reset before the first append so concatQuestion writes from position 0.
		mArrayIndex = 0;
		chapter1 = concatQuestion(chapter1, chapter1_3_false);
		chapter1 = concatQuestion(chapter1, chapter1_4_true);
		return concatQuestion(chapter1, chapter1_4_true1);
	}

	/**
	 * One id from each of the first two pools and two from the third.
	 */
	private long[] getIdsChapter2() {
		long[] ids2_3_true = mDbAdapter.getTestQuestionsIds("2", 3, true);
		long[] chapter2_3_true = getRandomQuestion(ids2_3_true, 1);
		long[] ids2_4_true = mDbAdapter.getTestQuestionsIds("2", 4, true);
		long[] chapter2_4_true = getRandomQuestion(ids2_4_true, 1);
		long[] ids2_3_false = mDbAdapter.getTestQuestionsIds("2", 3, false);
		long[] chapter2_3_false = getRandomQuestion(ids2_3_false, 2);

		long[] chapter2 = new long[chapter2_3_true.length
				+ chapter2_4_true.length + chapter2_3_false.length];
		mArrayIndex = 0;
		chapter2 = concatQuestion(chapter2, chapter2_3_true);
		chapter2 = concatQuestion(chapter2, chapter2_4_true);
		return concatQuestion(chapter2, chapter2_3_false);
	}

	/**
	 * Two ids from the first pool and one from the second.
	 */
	private long[] getIdsChapter3() {
		long[] ids3_5_true = mDbAdapter.getTestQuestionsIds("3", 5, true);
		long[] comb1 = getRandomQuestion(ids3_5_true, 2);
		long[] ids3_5_false = mDbAdapter.getTestQuestionsIds("3", 5, false);
		long[] comb2 = getRandomQuestion(ids3_5_false, 1);

		long[] chapter3 = new long[comb1.length + comb2.length];
		mArrayIndex = 0;
		chapter3 = concatQuestion(chapter3, comb1);
		return concatQuestion(chapter3, comb2);
	}

	/**
	 * One, one and two ids from the three pools, in that order.
	 */
	private long[] getIdsChapter4() {
		long[] ids4_2_true = mDbAdapter.getTestQuestionsIds("4", 2, true);
		long[] comb1 = getRandomQuestion(ids4_2_true, 1);
		long[] ids4_4_true = mDbAdapter.getTestQuestionsIds("4", 4, true);
		long[] comb2 = getRandomQuestion(ids4_4_true, 1);
		long[] ids4_3_true = mDbAdapter.getTestQuestionsIds("4", 3, true);
		long[] comb3 = getRandomQuestion(ids4_3_true, 2);

		long[] chapter4 = new long[comb1.length + comb2.length + comb3.length];
		mArrayIndex = 0;
		chapter4 = concatQuestion(chapter4, comb1);
		chapter4 = concatQuestion(chapter4, comb2);
		return concatQuestion(chapter4, comb3);
	}

	/**
	 * A single pick, returned directly since there is nothing to join.
	 */
	private long[] getIdsChapter5() {
		long[] ids5_3_false = mDbAdapter.getTestQuestionsIds("5", 3, false);
		return getRandomQuestion(ids5_3_false, 1);
	}

	/**
	 * Three, one and one ids from the three pools, in that order.
	 */
	private long[] getIdsChapter6() {
		long[] ids6_3_false = mDbAdapter.getTestQuestionsIds("6", 3, false);
		long[] comb1 = getRandomQuestion(ids6_3_false, 3);
		long[] ids6_4_true = mDbAdapter.getTestQuestionsIds("6", 4, true);
		long[] comb2 = getRandomQuestion(ids6_4_true, 1);
		long[] ids6_2_false = mDbAdapter.getTestQuestionsIds("6", 2, false);
		long[] comb3 = getRandomQuestion(ids6_2_false, 1);

		long[] chapter6 = new long[comb1.length + comb2.length + comb3.length];
		mArrayIndex = 0;
		chapter6 = concatQuestion(chapter6, comb1);
		chapter6 = concatQuestion(chapter6, comb2);
		return concatQuestion(chapter6, comb3);
	}

	/**
	 * The result length is the sum of the chapter lengths, so chapters with short pools simply
	 * make the test smaller.
	 */
	private long[] getIdsAllChapter(long[] chapter1, long[] chapter2,
			long[] chapter3, long[] chapter4, long[] chapter5, long[] chapter6) {
		long[] allChapter = new long[chapter1.length + chapter2.length
				+ chapter3.length + chapter4.length + chapter5.length
				+ chapter6.length];
		mArrayIndex = 0;
		allChapter = concatQuestion(allChapter, chapter1);
		allChapter = concatQuestion(allChapter, chapter2);
		allChapter = concatQuestion(allChapter, chapter3);
		allChapter = concatQuestion(allChapter, chapter4);
		allChapter = concatQuestion(allChapter, chapter5);
		return concatQuestion(allChapter, chapter6);
	}

}
