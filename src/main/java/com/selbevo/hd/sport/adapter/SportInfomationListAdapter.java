/*
 * Turns a list of SportInfomationBean into list rows that each show only the bean's title, in a
 * TextView inflated from sport_infomation_list. The adapter keeps the caller's list by reference,
 * so the caller's own changes to that list show after notifyDataSetChanged.
 */
package com.selbevo.hd.sport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selbevo.hd.sport.R;
import com.selbevo.hd.sport.domain.SportInfomationBean;

import java.util.List;

/**
 * 运动资讯列表：每行显示一条资讯的标题
 */
public class SportInfomationListAdapter extends BaseAdapter {
	private final Context context;
	private final List<SportInfomationBean> data;

	public SportInfomationListAdapter(Context context, List<SportInfomationBean> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public SportInfomationBean getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so a row's id changes when rows are inserted or removed
		// above it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; the cast relies on sport_infomation_list having a
		// TextView as its root.
		TextView title = (TextView) convertView;
		if (title == null) {
			title = (TextView) LayoutInflater.from(context).inflate(R.layout.sport_infomation_list, parent, false);
		}
		title.setText(getItem(position).getTitle());
		return title;
	}
}
