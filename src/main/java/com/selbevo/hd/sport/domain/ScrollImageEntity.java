/*
 * Plain holder of one scroll page's title and image URL, both null until set;
 * ScrollImageController reads both when it builds that page.
 */
package com.selbevo.hd.sport.domain;

/**
 * One page of the scroll images above the sports information list.
 */
public class ScrollImageEntity {
	private String title;
	private String imageUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
