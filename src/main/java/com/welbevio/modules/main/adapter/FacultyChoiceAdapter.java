/*
 * Backs a single-line list of faculty choices, showing each element of the supplied list in
 * common_item's itemText_ID. The list is raw and getView casts each element to CharSequence.
 * Callers must therefore supply strings or other CharSequences, or the cast fails when the row is
 * drawn.
 */
package com.welbevio.modules.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbevio.R;

import java.util.List;

/**
 * 书院选择列表的适配器
 * 
 */
public class FacultyChoiceAdapter extends BaseAdapter {
	private Context context;
	private List listStr;
	LayoutInflater layoutInflater;

	public FacultyChoiceAdapter(Context context, List listStr) {
		super();
		this.context = context;
		this.listStr = listStr;
		layoutInflater = LayoutInflater.from(this.context);
	}

	public int getCount() {
		return listStr.size();
	}

	public Object getItem(int position) {
		return listStr.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View contextView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflation and lookup happen only for a new row. Reused rows take their holder from the
		// tag.
		if (contextView == null) {
			contextView = layoutInflater.inflate(R.layout.common_item, null);
			viewHolder = new ViewHolder();
			viewHolder.itemText_ID = (TextView) contextView.findViewById(R.id.itemText_ID);
			contextView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contextView.getTag();
		}
		viewHolder.itemText_ID.setText((CharSequence) listStr.get(position));
		return contextView;
	}

	public class ViewHolder {
		TextView itemText_ID;
	}

}
