/*
 * Robolectric tests for the question screen as reached through the learn menu. They cover how a
 * question shows and is coloured once evaluated, stepping forward and back, and notes and
 * bookmarks that feed the learn menu's counters and filtered lists. They also cover the result
 * grid and the picture view. Each test walks from Main through the menus with next(), and
 * learnMode keeps the learn menu so a test can go back to it and read its updated labels.
 */
package com.sydatec.kpp_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.sydatec.kpp_test.activity.ChapterList;
import com.sydatec.kpp_test.activity.LearnBoxes;
import com.sydatec.kpp_test.activity.LearnMode;
import com.sydatec.kpp_test.activity.Main;
import com.sydatec.kpp_test.activity.PictureView;
import com.sydatec.kpp_test.activity.QuestionActivity;
import com.sydatec.kpp_test.activity.ResultOverview;
import com.sydatec.kpp_test.bean.Question;

import org.junit.Test;

public class QuestionTest extends AppTestBase {

	/**
	 * Set by chapterOneBoxOne and random, and used as the target of back() and to read the note
	 * and bookmark counts after leaving a question screen.
	 */
	private LearnMode learnMode;

	/** Learn menu, learn boxes, chapter 1, box 1: the first question is 1.01 with a picture. */
	private QuestionActivity chapterOneBoxOne() {
		Main main = start(Main.class, new Intent(Intent.ACTION_MAIN));
		click(main, R.id.llLearnInBlocks);
		learnMode = next(main, LearnMode.class);
		click(learnMode, R.id.llLearnstack);
		ChapterList chapters = next(learnMode, ChapterList.class);
		((ListView) chapters.findViewById(R.id.chapterListView)).performItemClick(null, 1, 1);
		LearnBoxes boxes = next(chapters, LearnBoxes.class);
		click(boxes, R.id.llBox1);
		return next(boxes, QuestionActivity.class);
	}

	@Test
	public void questionShowsItsDataAndColoursTheResult() {
		QuestionActivity screen = chapterOneBoxOne();
		assertEquals("(1/7)", text(screen, R.id.question_no));
		assertEquals("1.01", text(screen, R.id.code));
		assertEquals("3 Punkte", text(screen, R.id.points));
		assertEquals("Welche Farbe hat das Stoppschild?", text(screen, R.id.question));
		assertTrue(visible(screen, R.id.llImage));
		assertFalse(visible(screen, R.id.prefix_txt));
		// The first question has three answers, so the fourth box and its text stay hidden;
		// previous is invisible, not gone, on the first question.
		assertTrue(visible(screen, R.id.answer3_box));
		assertFalse(visible(screen, R.id.answer4_box));
		assertFalse(visible(screen, R.id.answer4_txt));
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.previous).getVisibility());

		answer(screen, true);
		click(screen, R.id.result);
		assertEquals(R.drawable.headerbox_correct, drawable(screen, R.id.headerbox));
		Question first = Question.getCurrentQuestion();
		// Finds the single correct answer among three. For flags 0,1,0, right is 1, so boxes[1]
		// must show checked-correct and boxes[(1+1)%3], the third box, unchecked-wrong.
		int right = correct(first, 0) == 1 ? 0 : correct(first, 1) == 1 ? 1 : 2;
		int[] boxes = { R.id.answer1_box, R.id.answer2_box, R.id.answer3_box };
		assertEquals(R.drawable.checkbox_checked_correct, drawable(screen, boxes[right]));
		assertEquals(R.drawable.checkbox_normal_wrong, drawable(screen, boxes[(right + 1) % 3]));

		click(screen, R.id.next);
		assertEquals("(2/7)", text(screen, R.id.question_no));
		// Moving on resets the header to the neutral drawable.
		assertEquals(R.drawable.headerbox, drawable(screen, R.id.headerbox));
		Question second = Question.getCurrentQuestion();
		// Picks the first answer whose flag is 0, else the second; this assumes the second
		// question's first two answers are not both correct.
		int wrong = correct(second, 0) == 0 ? 0 : 1;
		int[] ids = { R.id.answer1_box, R.id.answer2_box };
		click(screen, ids[wrong]);
		click(screen, R.id.result);
		assertEquals(R.drawable.headerbox_wrong, drawable(screen, R.id.headerbox));
		assertEquals(R.drawable.checkbox_checked_wrong, drawable(screen, ids[wrong]));
		// Unlike the first question, the second has a fourth answer text, visible after
		// evaluation.
		assertTrue(visible(screen, R.id.answer4_txt));

		click(screen, R.id.previous);
		assertEquals("1.01", text(screen, R.id.code));
		// Going back shows 1.01 still marked correct, so each question's evaluation is kept while
		// stepping through the set.
		assertEquals(R.drawable.headerbox_correct, drawable(screen, R.id.headerbox));
	}

	private QuestionActivity random() {
		Main main = start(Main.class, new Intent(Intent.ACTION_MAIN));
		click(main, R.id.llLearnInBlocks);
		learnMode = next(main, LearnMode.class);
		click(learnMode, R.id.llRandomQuestions);
		return next(learnMode, QuestionActivity.class);
	}

	@Test
	public void noteIsSavedListedAndClearingItTakesTheQuestionOut() {
		QuestionActivity screen = random();
		String code = text(screen, R.id.code);
		// Quick action item 0 opens the note dialog, whose text field has the id email.
		quickAction(screen, 0);
		((EditText) dialog().findViewById(R.id.email)).setText("Rot wie Halt");
		press(DialogInterface.BUTTON_POSITIVE);
		back(screen, learnMode);
		// Saving a non-empty note is what puts the question in the notes list and raises this
		// count.
		assertEquals("Fragen mit Notizen (1)", text(learnMode, R.id.tvNotes));

		click(learnMode, R.id.llNotes);
		QuestionActivity notes = next(learnMode, QuestionActivity.class);
		assertEquals("(1/1)", text(notes, R.id.question_no));
		assertEquals(code, text(notes, R.id.code));
		quickAction(notes, 0);
		assertEquals("Rot wie Halt", ((EditText) dialog().findViewById(R.id.email)).getText().toString());
		((EditText) dialog().findViewById(R.id.email)).setText("");
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(notes.isFinishing());
		back(notes, learnMode);
		assertEquals("Fragen mit Notizen (0)", text(learnMode, R.id.tvNotes));
	}

	@Test
	public void bookmarkIsListedAndUnbookmarkingTakesTheQuestionOut() {
		QuestionActivity screen = random();
		quickAction(screen, 1);
		click(screen, R.id.next);
		// Item 1 toggles the bookmark: one on the first question and one on the next gives a count
		// of two.
		quickAction(screen, 1);
		back(screen, learnMode);
		assertEquals("Markierte Fragen (2)", text(learnMode, R.id.tvMarkedQuestions));

		click(learnMode, R.id.llMarkedQuestions);
		QuestionActivity marked = next(learnMode, QuestionActivity.class);
		assertEquals("(1/2)", text(marked, R.id.question_no));
		String first = text(marked, R.id.code);
		click(marked, R.id.next);
		// Unbookmarking the second of two marked questions drops it from the running list, leaving
		// (1/1) on the first; unbookmarking that one finishes the screen.
		quickAction(marked, 1);
		assertEquals("(1/1)", text(marked, R.id.question_no));
		assertEquals(first, text(marked, R.id.code));
		quickAction(marked, 1);
		assertTrue(marked.isFinishing());
		back(marked, learnMode);
		assertEquals("Markierte Fragen (0)", text(learnMode, R.id.tvMarkedQuestions));
	}

	@Test
	public void overviewShowsTheGridAndATapShowsThatQuestion() {
		QuestionActivity screen = random();
		answer(screen, true);
		click(screen, R.id.result);
		quickAction(screen, 2);
		ResultOverview overview = next(screen, ResultOverview.class);
		GridView grid = (GridView) overview.findViewById(R.id.gridView);
		// A random session holds 20 questions, one grid cell each.
		assertEquals(20, grid.getCount());
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals(R.drawable.box_green, shadowOf(first.findViewById(R.id.btnQuestion).getBackground())
				.getCreatedFromResId());
		// One correct answer and nothing else answered gives 1 correct and 19 unanswered out of
		// 20.
		assertEquals("1", text(overview, R.id.tvCorrectQuestionCount));
		assertEquals("19", text(overview, R.id.tvUnanswerQuestionCount));
		// Grid positions are zero-based: position 4 returns the question screen on (5/20).
		grid.performItemClick(null, 4, 4);
		back(overview, screen);
		assertEquals("(5/20)", text(screen, R.id.question_no));
	}

	@Test
	public void pictureOpensOnTapAndClosesOnTap() {
		QuestionActivity screen = chapterOneBoxOne();
		click(screen, R.id.QuestionImage);
		PictureView picture = next(screen, PictureView.class);
		// The picture of 1.01 reaches PictureView by file name in the pictureFileName extra.
		assertEquals("1.png", picture.getIntent().getStringExtra("pictureFileName"));
		assertNotNull(((ImageView) picture.findViewById(R.id.ivPicture)).getDrawable());
		click(picture, R.id.ivPicture);
		assertTrue(picture.isFinishing());
	}
}
