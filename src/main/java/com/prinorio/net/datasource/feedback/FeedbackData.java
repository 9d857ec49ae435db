package com.prinorio.net.datasource.feedback;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import com.prinorio.net.AbstractNetData;

import java.util.ArrayList;

/**
 * The feedback conversation between the user and the platform, oldest message first.
 */
public class FeedbackData extends AbstractNetData {

	public ArrayList<FeedbackItem> items;

	public static class FeedbackItem {
		/** 1 for the user's own message, 2 for the platform's answer. */
		@TLVAttribute(tag = 10070001)
		public int msgFlag;

		@TLVAttribute(tag = 10070002, charset = "UTF-8")
		public String msgContent;

		@TLVAttribute(tag = 10070003)
		public long createTime;
	}
}
