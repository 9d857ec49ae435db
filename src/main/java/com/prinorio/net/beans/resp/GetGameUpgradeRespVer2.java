/*
 * Splits the checked games into four groups, each a wrapper bean holding a game list under its own
 * tag from 10021111 to 10021114. A group that was never set stays null, so each getter can return
 * null and callers test each group on its own.
 */
package com.prinorio.net.beans.resp;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import com.prinorio.net.beans.GameBatchPirate;
import com.prinorio.net.beans.GameBatchReplace;
import com.prinorio.net.beans.GameBatchUpdate;
import com.prinorio.net.beans.req.GameBatchGift;

/**
 * The installed games that have updates, are pirated, are to be replaced or have gifts.
 */
public class GetGameUpgradeRespVer2 extends BaseResp {

	@TLVAttribute(tag = 10021111)
	private GameBatchUpdate gameBatchUpdate;

	@TLVAttribute(tag = 10021112)
	private GameBatchPirate gameBatchPirate;

	@TLVAttribute(tag = 10021113)
	private GameBatchReplace gameBatchReplace;

	/**
	 * GameBatchGift is imported from the req package, unlike the other three wrappers, but it is
	 * read here as part of a response.
	 */
	@TLVAttribute(tag = 10021114)
	private GameBatchGift gameBatchGift;

	public GameBatchUpdate getGameBatchUpdate() {
		return gameBatchUpdate;
	}

	public void setGameBatchUpdate(GameBatchUpdate gameBatchUpdate) {
		this.gameBatchUpdate = gameBatchUpdate;
	}

	public GameBatchPirate getGameBatchPirate() {
		return gameBatchPirate;
	}

	public void setGameBatchPirate(GameBatchPirate gameBatchPirate) {
		this.gameBatchPirate = gameBatchPirate;
	}

	public GameBatchReplace getGameBatchReplace() {
		return gameBatchReplace;
	}

	public void setGameBatchReplace(GameBatchReplace gameBatchReplace) {
		this.gameBatchReplace = gameBatchReplace;
	}

	public GameBatchGift getGameBatchGift() {
		return gameBatchGift;
	}

	public void setGameBatchGift(GameBatchGift gameBatchGift) {
		this.gameBatchGift = gameBatchGift;
	}
}
