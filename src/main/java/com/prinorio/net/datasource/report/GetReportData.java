package com.prinorio.net.datasource.report;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import com.prinorio.net.AbstractNetData;

import java.util.ArrayList;

/**
 * The reasons a game can be reported for. Reason 1 is "other", which takes a text.
 */
public class GetReportData extends AbstractNetData {

	public ArrayList<ReasonItem> resaonItems;

	public static class ReasonItem {
		@TLVAttribute(tag = 10040001)
		public int reasonId;

		@TLVAttribute(tag = 10040002, charset = "UTF-8")
		public String reasonName;
	}
}
