/*
 * Sends the reported game's code together with a list of report items, whose class sits in the
 * report data source package.
 */
package com.prinorio.net.beans.req;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import com.prinorio.net.datasource.report.SendReportData;

import java.util.ArrayList;

/**
 * Reports the game gameCode for the reasons given.
 */
public class SendReportReq extends BaseReq {

	@TLVAttribute(tag = 10011100, charset = "UTF-8")
	public String gameCode;

	@TLVAttribute(tag = 10040011)
	public ArrayList<SendReportData.ReportItem> items;
}
