package com.prinorio.net.datasource.report;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import com.prinorio.net.AbstractNetData;

/**
 * The server's answer to a report, in reponseCode (200 taken) and responseMsg.
 */
public class SendReportData extends AbstractNetData {

	/** One reason of a report, with the user's text for reason 1. */
	public static class ReportItem {
		@TLVAttribute(tag = 10040001)
		public int reasonId;

		@TLVAttribute(tag = 10040003, charset = "UTF-8")
		public String reportMsg;
	}
}
