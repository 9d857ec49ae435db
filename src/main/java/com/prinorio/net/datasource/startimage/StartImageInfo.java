/*
 * Holds the three values of the splash answer; the constructor turns the nullable end time into
 * text, and the getters return the values unchanged.
 */
package com.prinorio.net.datasource.startimage;

import com.prinorio.net.AbstractNetData;

/**
 * The splash picture to show; the end time is kept as text (milliseconds).
 */
public class StartImageInfo extends AbstractNetData {

	private String mainImageDownloadUrl;
	private String actionUrl;
	private String endTime;

	public StartImageInfo(String mainImageDownloadUrl, String actionUrl, Long endTime) {
		this.mainImageDownloadUrl = mainImageDownloadUrl;
		this.actionUrl = actionUrl;
		// A null end time is stored as an empty string, not as null, and 1500 becomes "1500".
		this.endTime = endTime == null ? "" : String.valueOf(endTime);
	}

	public String getMainImageDownloadUrl() {
		return mainImageDownloadUrl;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public String getEndTime() {
		return endTime;
	}
}
