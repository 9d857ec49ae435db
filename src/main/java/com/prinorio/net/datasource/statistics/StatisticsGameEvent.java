/*
 * Every field except the three source constants carries a TLVAttribute tag. The five-argument
 * constructor delegates with a null url, for events without an address, and every constructor
 * leaves eventTime at the moment the object was created.
 */
package com.prinorio.net.datasource.statistics;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;

/**
 * One game event for the statistics (10 download, 11 downloaded, 14 started, ...): the game, where
 * the user found it, its list code and, for download events, the address.
 */
public class StatisticsGameEvent {

	/**
	 * The three values the from field takes; they travel as a single byte.
	 */
	public static final byte GAMEEVENT_FROM_SELF = 1;
	public static final byte GAMEEVENT_FROM_MARKET = 2;
	public static final byte GAMEEVENT_FROM_THIRD_APP_MARKET = 3;

	@TLVAttribute(tag = 10080001)
	public short eventType;

	@TLVAttribute(tag = 10011100, charset = "UTF-8")
	public String gameCode;

	@TLVAttribute(tag = 10011102, charset = "UTF-8")
	public String gamePkgName;

	@TLVAttribute(tag = 10080002)
	public byte from;

	@TLVAttribute(tag = 10020003, charset = "UTF-8")
	public String listCode;

	@TLVAttribute(tag = 10011106, charset = "UTF-8")
	public String url;

	/**
	 * Set when the object is built, in milliseconds since the epoch, not when it is sent; the
	 * no-argument constructor keeps it too.
	 */
	@TLVAttribute(tag = 10080003)
	public long eventTime = System.currentTimeMillis();

	public StatisticsGameEvent() {
	}

	public StatisticsGameEvent(short eventType, String gameCode, String gamePkgName, byte from, String listCode) {
		this(eventType, gameCode, gamePkgName, from, listCode, null);
	}

	public StatisticsGameEvent(short eventType, String gameCode, String gamePkgName, byte from, String listCode, String url) {
		this.eventType = eventType;
		this.gameCode = gameCode;
		this.gamePkgName = gamePkgName;
		this.from = from;
		this.listCode = listCode;
		this.url = url;
	}
}
