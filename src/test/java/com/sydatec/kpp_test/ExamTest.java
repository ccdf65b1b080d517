/*
 * Walks the exam from Main through StartTest into QuestionActivity, answers through the shared
 * helpers, hands in and checks the result overview. The first test pins the draw's point values in
 * order: 3,4,4,3,4,3,3,5,5,5,2,4,3,3,3,3,3,3,4,2. So the chosen wrong positions map to known
 * points: positions 0 and 10 give 3 + 2 = 5 and pass, while positions 0 and 3 give 3 + 3 = 6 and
 * fail.
 */
package com.sydatec.kpp_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.sydatec.kpp_test.activity.Main;
import com.sydatec.kpp_test.activity.QuestionActivity;
import com.sydatec.kpp_test.activity.ResultOverview;
import com.sydatec.kpp_test.activity.StartTest;
import com.sydatec.kpp_test.bean.Question;

import org.junit.Test;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExamTest extends AppTestBase {

	/**
	 * Each call starts from a fresh Main, so one test can sit two exams in a row.
	 */
	private QuestionActivity exam() {
		Main main = start(Main.class, new Intent(Intent.ACTION_MAIN));
		click(main, R.id.llExam);
		StartTest startTest = next(main, StartTest.class);
		assertEquals("Pr\u00fcfung", text(startTest, R.id.title_head));
		click(startTest, R.id.BtnStartTest);
		return next(startTest, QuestionActivity.class);
	}

	/** Answers the exam's questions in order: right, wrong at the given positions, none after count. */
	private static void answerAll(QuestionActivity exam, int count, Integer... wrong) {
		List<Integer> wrongOnes = Arrays.asList(wrong);
		for (int i = 0; i < count; i++) {
			answer(exam, !wrongOnes.contains(i));
			// Next is not clicked after the twentieth question, so the exam stays on the last one;
			// with a count below 20 it stops on the first unanswered question.
			if (i < 19) {
				click(exam, R.id.next);
			}
		}
	}

	private static ResultOverview handIn(QuestionActivity exam, String message) {
		click(exam, R.id.auswerten);
		// The message differs when questions are unanswered, so the callers pass the expected
		// text.
		assertEquals(message, shadowOf(dialog()).getMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		return next(exam, ResultOverview.class);
	}

	private static int colour(ResultOverview overview, int position) {
		GridView grid = (GridView) overview.findViewById(R.id.gridView);
		// The cell is built through the grid's adapter and its background's resource is read,
		// which tells the colours apart.
		View cell = grid.getAdapter().getView(position, null, grid);
		return shadowOf(cell.findViewById(R.id.btnQuestion).getBackground()).getCreatedFromResId();
	}

	@Test
	public void examDrawsTwentyDistinctQuestionsByChapterAndPoints() {
		QuestionActivity exam = exam();
		Set<Long> ids = new HashSet<Long>();
		StringBuilder points = new StringBuilder();
		for (Question q : Question.getCurrentQuestionList()) {
			ids.add(q.getRowId());
			points.append(q.getPoints());
		}
		assertEquals(20, ids.size());
		// The wrong positions used in the other tests depend on this order.
		assertEquals("34434335552433333342", points.toString());
		assertEquals("30:00", text(exam, R.id.tvCountDown));
		// The exam hides the question code and the result button and offers hand-in instead.
		assertFalse(visible(exam, R.id.code));
		assertFalse(visible(exam, R.id.result));
		assertTrue(visible(exam, R.id.auswerten));
	}

	@Test
	public void allRightPassesAndTicksShowNoColoursWhileRunning() {
		QuestionActivity exam = exam();
		answerAll(exam, 20);
		assertEquals(R.drawable.headerbox, drawable(exam, R.id.headerbox));
		int right = 0;
		// Finds the first right slot of the last question, which answerAll ticked.
		while (correct(Question.getCurrentQuestion(), right) == 0) {
			right++;
		}
		int[] boxes = { R.id.answer1_box, R.id.answer2_box, R.id.answer3_box, R.id.answer4_box };
		assertEquals(R.drawable.checkbox_checked, drawable(exam, boxes[right]));
		quickAction(exam, 2);
		ResultOverview running = next(exam, ResultOverview.class);
		// While the exam runs, an answered cell is blue rather than green or red, and the verdict
		// and wrong count stay hidden.
		assertEquals(R.drawable.box_blue, colour(running, 0));
		assertEquals("0", text(running, R.id.tvUnanswerQuestionCount));
		assertFalse(visible(running, R.id.LLTestResult));
		assertFalse(visible(running, R.id.LLWrongQuestion));
		back(running, exam);

		ResultOverview result = handIn(exam, "Wollen Sie die Pr\u00fcfung abgeben?");
		assertEquals("Bestanden", text(result, R.id.tvTestResultLabel));
		assertEquals("Fehlerpunkte: 0", text(result, R.id.tvTestResultValue));
		assertEquals("20", text(result, R.id.tvCorrectQuestionCount));
		assertEquals(R.drawable.box_green, colour(result, 19));
	}

	@Test
	public void fivePointsWrongStillPassSixFail() {
		QuestionActivity exam = exam();
		answerAll(exam, 20, 0, 10);
		ResultOverview result = handIn(exam, "Wollen Sie die Pr\u00fcfung abgeben?");
		assertEquals("Bestanden", text(result, R.id.tvTestResultLabel));
		assertEquals("Fehlerpunkte: 5", text(result, R.id.tvTestResultValue));

		exam = exam();
		answerAll(exam, 20, 0, 3);
		result = handIn(exam, "Wollen Sie die Pr\u00fcfung abgeben?");
		assertEquals("Nicht bestanden", text(result, R.id.tvTestResultLabel));
		assertEquals("Fehlerpunkte: 6", text(result, R.id.tvTestResultValue));
		// Two wrong questions; the one at position 3 shows red.
		assertEquals("2", text(result, R.id.tvWrongQuestionCount));
		assertEquals(R.drawable.box_red, colour(result, 3));
	}

	@Test
	public void handInNamesTheUnansweredAndReviewLocksTheAnswers() {
		QuestionActivity exam = exam();
		// Positions 17 to 19 stay unanswered, so 3 are reported and cell 18 turns red.
		answerAll(exam, 17);
		ResultOverview result = handIn(exam,
				"Sie haben 3 Fragen nicht beantwortet. Wollen Sie die Pr\u00fcfung trotzdem abgeben?");
		assertEquals("3", text(result, R.id.tvUnanswerQuestionCount));
		assertEquals("17", text(result, R.id.tvCorrectQuestionCount));
		assertEquals(R.drawable.box_red, colour(result, 18));
		assertEquals("Nicht bestanden", text(result, R.id.tvTestResultLabel));

		((GridView) result.findViewById(R.id.gridView)).performItemClick(null, 18, 18);
		back(result, exam);
		assertEquals("(19/20)", text(exam, R.id.question_no));
		assertEquals(R.drawable.headerbox_wrong, drawable(exam, R.id.headerbox));
		assertFalse(exam.findViewById(R.id.llAnswer1).isClickable());
		assertFalse(visible(exam, R.id.auswerten));
	}

	@Test
	public void timeUpEndsTheExamAndShowsTheResult() {
		QuestionActivity exam = exam();
		answerAll(exam, 1);
		// After 10 minutes the clock shows 20:00; 21 more minutes pass the 30-minute mark and fire
		// onFinish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		assertEquals("20:00", text(exam, R.id.tvCountDown));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(21));
		assertEquals("Zeit abgelaufen", shadowOf(dialog()).getTitle());
		press(DialogInterface.BUTTON_POSITIVE);
		ResultOverview result = next(exam, ResultOverview.class);
		assertEquals("Nicht bestanden", text(result, R.id.tvTestResultLabel));
		// Only the first question was answered: 1 right, 19 unanswered.
		assertEquals("1", text(result, R.id.tvCorrectQuestionCount));
		assertEquals("19", text(result, R.id.tvUnanswerQuestionCount));
	}
}
