/*
 * Describes the calling client and device, and is sent in every request as BaseReq's userAgent
 * under tag 10000001. Its nineteen fields use the consecutive tags 10010001 to 10010019. Text
 * values go as UTF-8 strings, and the numeric fields are boxed, so an unset one stays null instead
 * of 0. Nothing here fills or checks the values; whoever builds the request sets each one.
 */
package com.prinorio.net.beans;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;

/**
 * The client and device a request comes from.
 */
public class UserAgent {

	@TLVAttribute(tag = 10010001, charset = "UTF-8")
	private String androidSystemVer;

	/**
	 * The client version is sent twice, as text in apkVer and as a number in apkverInt; the two
	 * are set independently, so code that changes one should change the other.
	 */
	@TLVAttribute(tag = 10010002, charset = "UTF-8")
	private String apkVer;

	@TLVAttribute(tag = 10010003)
	private Integer apkverInt;

	@TLVAttribute(tag = 10010004, charset = "UTF-8")
	private String cpu;

	@TLVAttribute(tag = 10010005, charset = "UTF-8")
	private String hsman;

	@TLVAttribute(tag = 10010006, charset = "UTF-8")
	private String hstype;

	@TLVAttribute(tag = 10010007, charset = "UTF-8")
	private String imei;

	@TLVAttribute(tag = 10010008, charset = "UTF-8")
	private String imsi;

	/**
	 * networkType is an integer code whose values are not defined in this class.
	 */
	@TLVAttribute(tag = 10010009)
	private Integer networkType;

	/**
	 * packegeName is spelled this way in its getter and setter too, so renaming the field also
	 * changes the accessor names callers use, while the tag stays the same.
	 */
	@TLVAttribute(tag = 10010010, charset = "UTF-8")
	private String packegeName;

	@TLVAttribute(tag = 10010011, charset = "UTF-8")
	private String provider;

	@TLVAttribute(tag = 10010012, charset = "UTF-8")
	private String channelCode;

	/**
	 * RAM, ROM and screen size are free-form strings, so their units and format are whatever the
	 * sender writes; dpi alone is a number.
	 */
	@TLVAttribute(tag = 10010013, charset = "UTF-8")
	private String ramSize;

	@TLVAttribute(tag = 10010014, charset = "UTF-8")
	private String romSize;

	@TLVAttribute(tag = 10010015, charset = "UTF-8")
	private String screenSize;

	@TLVAttribute(tag = 10010016)
	private Integer dpi;

	@TLVAttribute(tag = 10010017, charset = "UTF-8")
	private String mac;

	/**
	 * GetPlatBasicResp carries a terminalId under a different tag, and nothing in this class
	 * copies it here, so the request builder has to.
	 */
	@TLVAttribute(tag = 10010018, charset = "UTF-8")
	private String terminalId;

	/**
	 * A Long time value, boxed, so it is null until set.
	 */
	@TLVAttribute(tag = 10010019)
	private Long firstVisitTime;

	public String getAndroidSystemVer() {
		return androidSystemVer;
	}

	public void setAndroidSystemVer(String androidSystemVer) {
		this.androidSystemVer = androidSystemVer;
	}

	public String getApkVer() {
		return apkVer;
	}

	public void setApkVer(String apkVer) {
		this.apkVer = apkVer;
	}

	public Integer getApkverInt() {
		return apkverInt;
	}

	public void setApkverInt(Integer apkverInt) {
		this.apkverInt = apkverInt;
	}

	public String getCpu() {
		return cpu;
	}

	public void setCpu(String cpu) {
		this.cpu = cpu;
	}

	public String getHsman() {
		return hsman;
	}

	public void setHsman(String hsman) {
		this.hsman = hsman;
	}

	public String getHstype() {
		return hstype;
	}

	public void setHstype(String hstype) {
		this.hstype = hstype;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public Integer getNetworkType() {
		return networkType;
	}

	public void setNetworkType(Integer networkType) {
		this.networkType = networkType;
	}

	public String getPackegeName() {
		return packegeName;
	}

	public void setPackegeName(String packegeName) {
		this.packegeName = packegeName;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public String getRamSize() {
		return ramSize;
	}

	public void setRamSize(String ramSize) {
		this.ramSize = ramSize;
	}

	public String getRomSize() {
		return romSize;
	}

	public void setRomSize(String romSize) {
		this.romSize = romSize;
	}

	public String getScreenSize() {
		return screenSize;
	}

	public void setScreenSize(String screenSize) {
		this.screenSize = screenSize;
	}

	public Integer getDpi() {
		return dpi;
	}

	public void setDpi(Integer dpi) {
		this.dpi = dpi;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public Long getFirstVisitTime() {
		return firstVisitTime;
	}

	public void setFirstVisitTime(Long firstVisitTime) {
		this.firstVisitTime = firstVisitTime;
	}
}
