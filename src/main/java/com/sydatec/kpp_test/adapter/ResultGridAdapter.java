/*
 * Feeds a grid of numbered buttons, one per question in the list, whose background shows the
 * answer state. mode selects the colour rule: in mode 1 answers stay hidden as blue until
 * BaseQuestionActivity reports the test ended, and in any other mode answered questions are marked
 * right or wrong at once.
 */
package com.sydatec.kpp_test.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.sydatec.kpp_test.R;
import com.sydatec.kpp_test.activity.BaseQuestionActivity;
import com.sydatec.kpp_test.bean.Question;

import java.util.ArrayList;

public class ResultGridAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private int mode;
	ArrayList<Question> questionList;

	public ResultGridAdapter(Context context, ArrayList<Question> questionList, int mode) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.questionList = questionList;
		this.mode = mode;
	}

	public int getCount() {
		return questionList.size();
	}

	public Object getItem(int position) {
		return questionList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.inc_answer, null);

			holder = new ViewHolder();
			holder.btnQuestionNo = (Button) convertView.findViewById(R.id.btnQuestion);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Question question = questionList.get(position);

		// Buttons are numbered from 1, so position 0 shows "1".
		holder.btnQuestionNo.setText(Integer.toString(position + 1));

		// Every branch below sets a background, which keeps a recycled button from showing the
		// colour of the question it displayed before.
		if (question.isAnswered()) {
			
			if (mode != 1) {
				if (BaseQuestionActivity.isAnswerCorrect(question)) {
					holder.btnQuestionNo.setBackgroundResource(R.drawable.box_green);
				} else {
					holder.btnQuestionNo.setBackgroundResource(R.drawable.box_red);
				}
			} 
			else 
			{
				// Once the test has ended, mode 1 reveals green or red just like the other modes.
				if (BaseQuestionActivity.isTestEnded()) {
					if (BaseQuestionActivity.isAnswerCorrect(question)) {
						holder.btnQuestionNo.setBackgroundResource(R.drawable.box_green);
					} else {
						holder.btnQuestionNo.setBackgroundResource(R.drawable.box_red);
					}
				} else {
					holder.btnQuestionNo.setBackgroundResource(R.drawable.box_blue);
				}

			}
		} 
		else 
		{
			// Unanswered questions stay grey, except in mode 1 after the test has ended, where
			// they count as wrong and turn red.
			if (mode == 1 && BaseQuestionActivity.isTestEnded()) {
				holder.btnQuestionNo.setBackgroundResource(R.drawable.box_red);
			}
			else {
				holder.btnQuestionNo.setBackgroundResource(R.drawable.box_grey);
			}
		}

		return convertView;
	}

	static class ViewHolder {
		Button btnQuestionNo;
	}

}
