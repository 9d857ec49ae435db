package com.prinorio.net.beans.resp;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import com.prinorio.net.datasource.report.GetReportData;

import java.util.ArrayList;

/**
 * The reasons a game can be reported for.
 */
public class GetReportReasonResp extends BaseResp {

	@TLVAttribute(tag = 10040010)
	public ArrayList<GetReportData.ReasonItem> reasons;
}
