package com.prinorio.beans;

import com.prinorio.net.AbstractNetData;

import java.util.List;

/** The names of the games in which the platform coupons can not be used. */
public class TicketUnavailableGameListData extends AbstractNetData {
	public List<String> myAvailableGameList;
}
