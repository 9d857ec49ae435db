/*
 * Extends BaseResp with a single list under tag 10070010, whose item class belongs to the feedback
 * data source.
 */
package com.prinorio.net.beans.resp;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import com.prinorio.net.datasource.feedback.FeedbackData;

import java.util.ArrayList;

/**
 * The feedback conversation, oldest message first.
 */
public class FeedbackResp extends BaseResp {

	@TLVAttribute(tag = 10070010)
	public ArrayList<FeedbackData.FeedbackItem> items;
}
