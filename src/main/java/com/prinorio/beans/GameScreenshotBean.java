package com.prinorio.beans;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;

import java.io.Serializable;

/** A screenshot of a game, or with isVideo 1 a video whose URL is gameImgBig. */
public class GameScreenshotBean implements Serializable {
	@TLVAttribute(tag = 10011141)
	public byte isVideo;
	@TLVAttribute(tag = 10011142, charset = "UTF-8")
	public String gameImgSmall;
	@TLVAttribute(tag = 10011143, charset = "UTF-8")
	public String gameImgBig;
}
