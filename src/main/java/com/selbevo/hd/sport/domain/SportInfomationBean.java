/*
 * Plain holder of one list row's title, which SportInfomationListAdapter shows as the row's only
 * text.
 */
package com.selbevo.hd.sport.domain;

/**
 * One row of the sports information list.
 */
public class SportInfomationBean {
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
