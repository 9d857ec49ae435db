package com.prinorio.beans;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;

import java.io.Serializable;

/** A gift (gift code pack) of a game: its name, what it holds, how many are left and until when. */
public class GameGiftBean implements Serializable {
	@TLVAttribute(tag = 10021101, charset = "UTF-8")
	public String giftCode;
	@TLVAttribute(tag = 10021102, charset = "UTF-8")
	public String giftName;
	@TLVAttribute(tag = 10021103, charset = "UTF-8")
	public String giftContent;
	@TLVAttribute(tag = 10021104)
	public int giftRemainNum;
	@TLVAttribute(tag = 10021105)
	public long giftEndTime;
}
