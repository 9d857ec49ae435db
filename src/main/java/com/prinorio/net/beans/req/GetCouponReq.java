/*
 * Request bean for a coupon query. The TLV codec encodes a UTF-8 game code, an integer display
 * type and a nested Page under their tags, on top of the fields inherited from BaseReq.
 */
package com.prinorio.net.beans.req;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import com.prinorio.net.beans.Page;

public class GetCouponReq extends BaseReq {
    /**
     * game code
     */
    @TLVAttribute(tag = 10011100, charset = "UTF-8")
    private String gameCode;

    /**
     * Nothing here checks the display type's values. As an Integer it stays null until it is set.
     */
    @TLVAttribute(tag = 10021009)
    private Integer couponShowType;


    /**
     * page
     */
    @TLVAttribute(tag = 10021000)
    private Page page;

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }


    public Integer getCouponShowType() {
        return couponShowType;
    }

    public void setCouponShowType(Integer couponShowType) {
        this.couponShowType = couponShowType;
    }
}
