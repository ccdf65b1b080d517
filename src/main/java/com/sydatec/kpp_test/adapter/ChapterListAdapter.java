/*
 * Renders a list of chapter names, each followed by its count in parentheses, with a header block
 * shown above the first row only. The name list and the count list are read at the same position,
 * so the counts must be at least as long as the names.
 */
package com.sydatec.kpp_test.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydatec.kpp_test.R;

import java.util.List;

public class ChapterListAdapter extends ArrayAdapter<String> {
	private Context mCtx;
	List<String> list;
	List<String> chapterCount;
	private String chapter;
	private boolean isFullVersion;

	public ChapterListAdapter(Context ctx, int textViewResourceId, List<String> list, List<String> chapterCount, boolean isFullVersion) {
		super(ctx, textViewResourceId, list);
		mCtx = ctx;
		this.list = list;
		this.chapterCount = chapterCount;
		this.isFullVersion = isFullVersion;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;

		if (row == null) {
			LayoutInflater inflater = LayoutInflater.from(mCtx);
			row = inflater.inflate(R.layout.chapter_row, parent, false);

			holder = new ViewHolder();
			holder.rowHeader = (LinearLayout) row.findViewById(R.id.llRowHeader);
			holder.tvChapter = (TextView) row.findViewById(R.id.tvChapter);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		
		// Recycled rows keep their previous visibility, so the header is set on every call; a row
		// reused from position 0 would otherwise show the header further down.
		if(position == 0) {
			holder.rowHeader.setVisibility(View.VISIBLE);
		} else {
			holder.rowHeader.setVisibility(View.GONE);
		}	

		chapter = list.get(position);
		// For example, name "Basics" with count "12" shows "Basics (12)".
		holder.tvChapter.setText(chapter+" ("+chapterCount.get(position)+")");
		
		return row;
	}

	static class ViewHolder {
		LinearLayout rowHeader;
		TextView tvChapter;
	}

}
