package com.prinorio.net.beans.resp;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import com.prinorio.net.beans.CouponNumber;

import java.util.ArrayList;

/**
 * The user's coupons of the status type asked for.
 */
public class GetMyCouponResp extends BaseResp {

	@TLVAttribute(tag = 10021236)
	public ArrayList<CouponNumber> couponList;
}
