package com.prinorio.beans;

import java.io.Serializable;

/** A screenshot of a game, or with isVideo 1 a video whose URL is gameImgBig. */
public class GameScreenshotBean implements Serializable {
	public byte isVideo;
	public String gameImgSmall;
	public String gameImgBig;
}
