/*
 * Stand-in for the quick-action library the app was built with, which can't be had here: a small
 * popup at the anchor view with one row per action item; a tap on a row calls the listener and
 * closes the popup.
 */
package com.sydatec.kpp_test.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class QuickAction {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private final Context mContext;
	private final LinearLayout mRows;
	private final PopupWindow mWindow;
	private OnActionItemClickListener mListener;

	public QuickAction(Context context) {
		mContext = context;
		mRows = new LinearLayout(context);
		mRows.setOrientation(LinearLayout.VERTICAL);
		mRows.setBackgroundColor(Color.DKGRAY);
		mWindow = new PopupWindow(mRows, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
		mWindow.setOutsideTouchable(true);
	}

	public void addActionItem(final ActionItem item) {
		final int pos = mRows.getChildCount();
		TextView row = new TextView(mContext);
		row.setText(item.getTitle());
		row.setTextColor(Color.WHITE);
		row.setPadding(24, 16, 24, 16);
		row.setCompoundDrawablePadding(16);
		row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mWindow.dismiss();
				if (mListener != null) {
					mListener.onItemClick(QuickAction.this, pos, item.getActionId());
				}
			}
		});
		mRows.addView(row);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mListener = listener;
	}

	public void show(View anchor) {
		mWindow.showAsDropDown(anchor);
	}
}
