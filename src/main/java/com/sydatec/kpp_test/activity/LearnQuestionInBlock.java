/*
 * Lists the questions of one chapter, or of box 1 when the chapter extra is "0", as clickable
 * blocks of QuestionActivity.BLOCK_SIZE questions. getData must run before initWidgets because it
 * fills questionCount and blockCount, which size the view arrays and bound the inflation loop.
 * Tapping a block opens QuestionActivity with that block's 1-based number. A result code of 300001
 * coming back from there is passed up unchanged, and then this screen closes.
 */
package com.sydatec.kpp_test.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydatec.kpp_test.Const;
import com.sydatec.kpp_test.R;

public class LearnQuestionInBlock extends BaseQuestionActivity implements
		View.OnClickListener {
	/**
	 * Number of blocks, counting a final partial block; it stays 0 until getData has run.
	 */
	private int blockCount = 0;
	private String chapter;
	private int questionCount;
	private int lastBlockQuestionCount;
	private LinearLayout llBlockParent = null;
	private View llBlocks[] = null;
	private TextView tvBlockLabels[] = null;
	private int learnMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learn_question_in_block);
		getData();
		setHeaderTitle(getString(R.string.questions_in_blocks));
		initHomeButton();
		initWidgets();
	}

	/**
	 * get data from previous activity
	 */
	private void getData() {
		Bundle localBundle = getIntent().getExtras();
		if (localBundle != null) {
			chapter = localBundle.getString("chapter");
			learnMode = localBundle.getInt("learnMode");
		}
		if (chapter.equals("0")) {
			questionCount = (int) mDbAdapter.getCountByBox(1);
		} else {
			questionCount = (int) mDbAdapter.getCountByChapter(chapter);
		}
		// 30 questions per block, the last block takes the remainder
		blockCount = (questionCount / QuestionActivity.BLOCK_SIZE);
		lastBlockQuestionCount = questionCount % QuestionActivity.BLOCK_SIZE;
		// Example: 65 questions with a block size of 30 give 65 / 30 = 2 full blocks and a
		// remainder of 5, so blockCount becomes 3; 60 questions give a remainder of 0 and stay at
		// 2 blocks.
		if (lastBlockQuestionCount > 0) {
			blockCount++;
		}
	}

	/**
	 * initiate widgets
	 */
	@Override
	protected void initWidgets() {
		llBlocks = new LinearLayout[blockCount];
		tvBlockLabels = new TextView[blockCount];
		llBlockParent = (LinearLayout) findViewById(R.id.llBlockParent);

		for (int i = 0; i < blockCount; i++) {
			llBlocks[i] = LayoutInflater.from(LearnQuestionInBlock.this)
					.inflate(R.layout.inc_question_block, null);
			if (llBlocks[i] != null) {
				llBlocks[i].setOnClickListener(this);
			}
			// Labels are 1-based: with a block size of 30, block i = 2 spans 61 to 90, and the
			// last block is cut down to questionCount, e.g. 61 to 65.
			int blockStartQuestionIndex = i * QuestionActivity.BLOCK_SIZE + 1;
			int blockEndQuestionIndex = (i + 1) * QuestionActivity.BLOCK_SIZE;
			if (i == blockCount - 1) {
				blockEndQuestionIndex = questionCount;
			}

			tvBlockLabels[i] = (TextView) llBlocks[i]
					.findViewById(R.id.tvBlockLabel);
			if (tvBlockLabels[i] != null) {
				tvBlockLabels[i].setText(getString(R.string.question_block_label,
						blockStartQuestionIndex, blockEndQuestionIndex));
			}
			llBlockParent.addView(llBlocks[i]);
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btnHome:
			break;
		default:
			Intent i = new Intent(this, QuestionActivity.class);
			i.putExtra("mode", 0);
			i.putExtra("learnMode", learnMode);
			i.putExtra(Const.getDBColumns().get("KEY_CHAPTER"), chapter);
			// Finds the tapped block by comparing against each inflated view; if none matches, no
			// block extra is sent.
			for (int j = 0; j < blockCount; j++) {
				if (view.equals(llBlocks[j])) {
					i.putExtra("block", j + 1);
					break;
				}
			}
			startActivityForResult(i, 200024);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 300001) {
			setResult(300001);
			finish();
		}
	}
}
