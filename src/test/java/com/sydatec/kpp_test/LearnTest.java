/*
 * Walks the learning screens from Main: the learn menu with its counts and empty-state dialogs,
 * the chapter list, the learn boxes and the blocks of 30. The catalogue holds 32 questions, 6 of
 * them in chapter 2, and the counts, block labels and codes checked here depend on that. The last
 * test taps home and hands each 300001 result down the stack, checking that every screen above
 * Main finishes.
 */
package com.sydatec.kpp_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sydatec.kpp_test.activity.ChapterList;
import com.sydatec.kpp_test.activity.LearnBoxes;
import com.sydatec.kpp_test.activity.LearnMode;
import com.sydatec.kpp_test.activity.LearnQuestionInBlock;
import com.sydatec.kpp_test.activity.Main;
import com.sydatec.kpp_test.activity.QuestionActivity;
import com.sydatec.kpp_test.db.DatabaseHelper;
import com.sydatec.kpp_test.db.QuestionsDbAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LearnTest extends AppTestBase {

	/**
	 * Main's llLearnInBlocks entry opens the learn menu, which has its own llLearnInBlocks entry
	 * for the block chapter list.
	 */
	private static LearnMode learnMode() {
		Main main = start(Main.class, new Intent(Intent.ACTION_MAIN));
		click(main, R.id.llLearnInBlocks);
		return next(main, LearnMode.class);
	}

	private static ChapterList chapters(LearnMode learnMode, int entry) {
		click(learnMode, entry);
		return next(learnMode, ChapterList.class);
	}

	private static String row(ChapterList chapters, int position) {
		ListView list = (ListView) chapters.findViewById(R.id.chapterListView);
		// Builds the row through the adapter, so its text is read without laying out the list.
		ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.tvChapter)).getText().toString();
	}

	private static void tap(ChapterList chapters, int position) {
		ListView list = (ListView) chapters.findViewById(R.id.chapterListView);
		list.performItemClick(null, position, position);
	}

	@Test
	public void learnMenuCountsAndTellsWhenNoneAreMarkedOrNoted() {
		LearnMode learnMode = learnMode();
		assertEquals("Markierte Fragen (0)", text(learnMode, R.id.tvMarkedQuestions));
		assertEquals("Fragen mit Notizen (0)", text(learnMode, R.id.tvNotes));
		click(learnMode, R.id.llMarkedQuestions);
		assertEquals("Keine markierten Fragen", shadowOf(dialog()).getTitle());
		click(learnMode, R.id.llNotes);
		assertEquals("Keine Notizen", shadowOf(dialog()).getTitle());
		// Neither empty category starts a screen; only the dialogs appear.
		assertEquals(null, shadowOf(learnMode).getNextStartedActivity());
		click(learnMode, R.id.llRandomQuestions);
		QuestionActivity random = next(learnMode, QuestionActivity.class);
		// Random learning takes min(20, 32) = 20 questions.
		assertEquals("(1/20)", text(random, R.id.question_no));
	}

	@Test
	public void chapterListCountsAndOpensTheChosenChapter() {
		ChapterList chapters = chapters(learnMode(), R.id.llLearnstack);
		assertEquals("Lernkartei", text(chapters, R.id.title_head));
		assertEquals("Alle Kapitel (32)", row(chapters, 0));
		assertEquals("2. Verkehrssicherheit (6)", row(chapters, 2));
		// Seven rows: all chapters plus chapters 1 to 6.
		assertEquals(7, ((ListView) chapters.findViewById(R.id.chapterListView)).getCount());
		tap(chapters, 2);
		LearnBoxes boxes = next(chapters, LearnBoxes.class);
		// The chapter travels as a string, "2" for row 2, because row 0 is all chapters.
		assertEquals("2", boxes.getIntent().getStringExtra("chapter"));
		assertEquals("6", text(boxes, R.id.txtBoxCount1));
	}

	@Test
	public void learnBoxesMoveRightAnswersUpAndResetPutsThemBack() {
		ChapterList chapters = chapters(learnMode(), R.id.llLearnstack);
		tap(chapters, 2);
		LearnBoxes boxes = next(chapters, LearnBoxes.class);
		click(boxes, R.id.llBox2);
		// An empty box starts no question screen.
		assertEquals(null, shadowOf(boxes).getNextStartedActivity());

		click(boxes, R.id.llBox1);
		QuestionActivity questions = next(boxes, QuestionActivity.class);
		assertEquals("(1/6)", text(questions, R.id.question_no));
		answer(questions, true);
		click(questions, R.id.next);
		answer(questions, true);
		click(questions, R.id.next);
		answer(questions, false);
		back(questions, boxes);
		// The two right answers moved up to box 2 and the wrong one stayed, so box 1 keeps 6 - 2 =
		// 4.
		assertEquals("4", text(boxes, R.id.txtBoxCount1));
		assertEquals("2", text(boxes, R.id.txtBoxCount2));

		click(boxes, R.id.llBox2);
		questions = next(boxes, QuestionActivity.class);
		answer(questions, true);
		back(questions, boxes);
		// One right answer from box 2 reaches box 3.
		assertEquals("1", text(boxes, R.id.txtBoxCount3));
		for (int box : new int[] { R.id.llBox3, R.id.llBox4 }) {
			click(boxes, box);
			questions = next(boxes, QuestionActivity.class);
			answer(questions, true);
			back(questions, boxes);
		}
		// After box 3 and box 4 are each worked with one right answer, box 4 still counts one
		// question.
		assertEquals("1", text(boxes, R.id.txtBoxCount4));

		click(boxes, R.id.btnResetBox);
		press(DialogInterface.BUTTON_POSITIVE);
		// Reset puts all 6 back in box 1 and empties the other boxes.
		assertEquals("6", text(boxes, R.id.txtBoxCount1));
		assertEquals("0", text(boxes, R.id.txtBoxCount2));
		assertEquals("0", text(boxes, R.id.txtBoxCount4));
		assertEquals("Fragen wurden zur\u00fcckgesetzt!", ShadowToast.getTextOfLatestToast());
		// A row id that the catalogue lacks moves nothing.
		assertFalse(new QuestionsDbAdapter(boxes, new DatabaseHelper(boxes).getWritableDatabase(), "questions")
				.changeBox(999, 2));
	}

	@Test
	public void blocksOfThirtyOpenTheirQuestionsAndHomeClosesEveryScreen() {
		Main main = start(Main.class, new Intent(Intent.ACTION_MAIN));
		click(main, R.id.llLearnInBlocks);
		LearnMode learnMode = next(main, LearnMode.class);
		ChapterList chapters = chapters(learnMode, R.id.llLearnInBlocks);
		assertEquals("Fragen in Bl\u00f6cken", text(chapters, R.id.title_head));
		tap(chapters, 0);
		LearnQuestionInBlock blocks = next(chapters, LearnQuestionInBlock.class);
		ViewGroup parent = (ViewGroup) blocks.findViewById(R.id.llBlockParent);
		// 32 questions make two blocks, 1-30 and 31-32.
		assertEquals(2, parent.getChildCount());
		assertEquals("Fragen 1 - 30", ((TextView) parent.getChildAt(0).findViewById(R.id.tvBlockLabel)).getText());
		assertEquals("Fragen 31 - 32", ((TextView) parent.getChildAt(1).findViewById(R.id.tvBlockLabel)).getText());
		parent.getChildAt(1).performClick();
		QuestionActivity questions = next(blocks, QuestionActivity.class);
		// Block 2 holds questions 31 and 32, so the screen counts 2 and opens on code 2.06.
		assertEquals("(1/2)", text(questions, R.id.question_no));
		assertEquals("2.06", text(questions, R.id.code));

		// Home finishes the question screen with 300001; back then hands that code down, and each
		// screen that gets it finishes and passes it on.
		click(questions, R.id.btnHome);
		back(questions, blocks);
		back(blocks, chapters);
		back(chapters, learnMode);
		back(learnMode, main);
		assertTrue(questions.isFinishing() && blocks.isFinishing() && chapters.isFinishing()
				&& learnMode.isFinishing());
		assertEquals(300001, shadowOf(learnMode).getResultCode());
		// Main is the bottom of the stack and stays open.
		assertFalse(main.isFinishing());
	}
}
