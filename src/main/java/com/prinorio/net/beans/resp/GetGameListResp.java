/*
 * Response to a game-list request, carrying paging state, the GameList and an integer flag under
 * three TLV tags. SimpleGamePageNetSource.parseResp reads all three. The page field uses the same
 * tag as the page field in GetCouponReq.
 */
package com.prinorio.net.beans.resp;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import com.prinorio.net.beans.GameList;
import com.prinorio.net.beans.Page;

public class GetGameListResp extends BaseResp {
    /**
     * 页码
     */
    @TLVAttribute(tag = 10021000)
    private Page page;
    /**
     * 游戏列表
     */
    @TLVAttribute(tag = 10020005)
    private GameList gameList;

    /**
     * 是否可以预定
     */
    @TLVAttribute(tag = 10020006)
    private Integer swtichSubcribeGame;


    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public GameList getGameList() {
        return gameList;
    }

    public void setGameList(GameList gameList) {
        this.gameList = gameList;
    }

    /**
     * SimpleGamePageNetSource.parseResp passes this value to GameTypeData.setPreorderGame as the
     * list's preorder flag.
     */
    public Integer getSwtichSubcribeGame() {
        return swtichSubcribeGame;
    }

    public void setSwtichSubcribeGame(Integer swtichSubcribeGame) {
        this.swtichSubcribeGame = swtichSubcribeGame;
    }

    /**
     * The nested page and gameList print through their own toString methods.
     */
    @Override
    public String toString() {
        return "GetGameListResp{" +
                "page=" + page +
                ", gameList=" + gameList +
                ", swtichSubcribeGame=" + swtichSubcribeGame +
                '}';
    }
}
