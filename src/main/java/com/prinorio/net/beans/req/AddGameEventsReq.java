/*
 * Sends a batch of statistics events in one request, alongside the user agent and session fields
 * that BaseReq adds.
 */
package com.prinorio.net.beans.req;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import com.prinorio.net.datasource.statistics.StatisticsGameEvent;

import java.util.ArrayList;

/**
 * Game events collected for the statistics.
 */
public class AddGameEventsReq extends BaseReq {

	@TLVAttribute(tag = 10080010)
	public ArrayList<StatisticsGameEvent> events;
}
