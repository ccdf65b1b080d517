/*
 * Shows the counts of the list passed as "questionList" and a grid of its questions, coloured by
 * ResultGridAdapter according to the mode. In mode 1 with the exam ended, it adds the pass or fail
 * verdict and the wrong points; a running exam shows only the unanswered count. Tapping a cell
 * ends the screen with RESULT_OK and that cell's position as "questionIndex".
 */
package com.sydatec.kpp_test.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.sydatec.kpp_test.R;
import com.sydatec.kpp_test.adapter.ResultGridAdapter;
import com.sydatec.kpp_test.bean.Question;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Grid of the questions of a list with their counts; in an ended exam also passed or failed with
 * the wrong points. A tap on a number returns that question's index.
 */
public class ResultOverview extends BaseQuestionActivity implements AdapterView.OnItemClickListener {

	private ArrayList<Question> mQuestionList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result);

		Bundle extras = getIntent().getExtras();
		setMode(extras.getInt("mode"));
		mQuestionList = extras.getParcelableArrayList("questionList");

		setHeaderTitle(getString(R.string.overview));
		initHomeButton();
		displayStatistic();

		GridView gridView = (GridView) findViewById(R.id.gridView);
		gridView.setAdapter(new ResultGridAdapter(this, mQuestionList, getMode()));
		gridView.setOnItemClickListener(this);
	}

	private void displayStatistic() {
		Hashtable<String, Integer> stats = getQuestionListStats(mQuestionList);
		// getQuestionListStats must fill all three keys, or toString on a missing one throws.
		setText(R.id.tvUnanswerQuestionCount, stats.get("notAnswered").toString());
		setText(R.id.tvCorrectQuestionCount, stats.get("correctAnswered").toString());
		setText(R.id.tvWrongQuestionCount, stats.get("wrongAnswered").toString());

		// In learn mode all three counts stay visible and no verdict is shown.
		if (getMode() == 1) {
			if (isTestEnded()) {
				setHeaderTitle(getString(R.string.test_result));
				findViewById(R.id.LLTestResult).setVisibility(View.VISIBLE);
				setText(R.id.tvTestResultLabel, getString(isTestPassed(mQuestionList)
						? R.string.test_result_pass_comment : R.string.test_result_failed_comment));
				setText(R.id.tvTestResultValue, getString(R.string.points_wrong) + " "
						+ getTestWrongPoints(mQuestionList));
			} else {
				// A running exam tells only how many questions are still unanswered.
				findViewById(R.id.LLCorrectQuestion).setVisibility(View.GONE);
				findViewById(R.id.LLWrongQuestion).setVisibility(View.GONE);
			}
		}
	}

	private void setText(int viewId, String text) {
		((TextView) findViewById(viewId)).setText(text);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		Intent data = new Intent();
		// QuestionActivity uses this position as an index into Question's static list, so the grid
		// must keep that list's order.
		data.putExtra("questionIndex", position);
		setResult(RESULT_OK, data);
		finish();
	}
}
