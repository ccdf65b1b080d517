package com.sydatec.kpp_test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.sydatec.kpp_test.activity.QuestionActivity;
import com.sydatec.kpp_test.bean.Question;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

/**
 * Drives the app the way its screens join: each screen is opened from the intent that the screen
 * before it started, and results go back to the screen that asked for them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * Holds each screen's controller, keyed by the activity, so next and back can pause and resume
	 * it later.
	 */
	private static final Map<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();

	/** Every cursor that the screens' queries open is closed again. */
	@After
	public void cursorsAreClosed() {
		// Runs after every test. Any cursor left open makes the test fail.
		for (Throwable open : ShadowCloseGuard.getErrors()) {
			assertFalse(String.valueOf(open.getMessage()).contains("CursorWindow"));
		}
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/** Opens the screen that the given one started last; it must be of the expected class. */
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		// getNextStartedActivity consumes the intent, so each started screen can be opened only
		// once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// The screen below is paused, as it would be on a device.
		controllers.get(from).pause();
		return start(expected, intent);
	}

	/** Ends a screen with back or home and hands its result to the screen below. */
	protected static void back(Activity child, Activity parent) {
		// Home may already have finished the child. Back is pressed only if it has not.
		if (!child.isFinishing()) {
			child.onBackPressed();
		}
		// The child's own intent identifies the request, so the parent's onActivityResult gets the
		// request code it started with.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		// A parent that finished because of the result, such as 300001, is not resumed.
		if (!parent.isFinishing()) {
			controllers.get(parent).resume();
		}
		// Runs the work posted while finishing and resuming before the test goes on.
		ShadowLooper.idleMainLooper();
	}

	protected static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	protected static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	protected static void press(int which) {
		dialog().getButton(which).performClick();
		ShadowLooper.idleMainLooper();
	}

	protected static String text(Activity screen, int id) {
		return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Slots count from 0: slot 0 is correct1 and slot 3 is correct4.
	 */
	protected static int correct(Question q, int slot) {
		switch (slot) {
		case 0: return q.getCorrect1();
		case 1: return q.getCorrect2();
		case 2: return q.getCorrect3();
		default: return q.getCorrect4();
		}
	}

	/** Ticks the right answers of the question on screen, or one wrong answer. */
	protected static void answer(QuestionActivity screen, boolean right) {
		Question q = Question.getCurrentQuestion();
		int[] rows = { R.id.llAnswer1, R.id.llAnswer2, R.id.llAnswer3, R.id.llAnswer4 };
		// right ticks every correct answer. Not right ticks only the first wrong one. A question
		// with no wrong answer gets no tick.
		for (int i = 0; i < q.getAnswerCount(); i++) {
			if (right ? correct(q, i) == 1 : correct(q, i) == 0) {
				click(screen, rows[i]);
				if (!right) {
					return;
				}
			}
		}
	}

	/** The resource a view's background, or a check box's button, was drawn from. */
	protected static int drawable(Activity screen, int id) {
		View view = screen.findViewById(id);
		// For a check box the checked state is drawn by its button drawable, not its background.
		return shadowOf(view instanceof CheckBox ? ((CheckBox) view).getButtonDrawable()
				: view.getBackground()).getCreatedFromResId();
	}

	/** Opens the question screen's quick-action menu and taps the given row. */
	protected static void quickAction(QuestionActivity screen, int row) {
		click(screen, R.id.btnMenu);
		ViewGroup rows = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The menu has three rows. Row 2 opens the overview.
		assertEquals(3, rows.getChildCount());
		rows.getChildAt(row).performClick();
	}

	protected static boolean visible(Activity screen, int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
