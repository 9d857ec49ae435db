package com.prinorio.beans;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;

import java.io.Serializable;

/** The signed-in user as the account service hands it over; the service never sends the password. */
public class UserBean implements Serializable {

    @TLVAttribute(tag = 10030001, charset = "UTF-8")
    public String userCode;
    @TLVAttribute(tag = 10030002, charset = "UTF-8")
    public String userName;
    @TLVAttribute(tag = 10030003, charset = "UTF-8")
    public String nickName;
    public String password;
    @TLVAttribute(tag = 10030004, charset = "UTF-8")
    public String headImg;
    @TLVAttribute(tag = 10030005, charset = "UTF-8")
    public String bindphone;
    @TLVAttribute(tag = 10030006, charset = "UTF-8")
    public String email;
    @TLVAttribute(tag = 10030007, charset = "UTF-8")
    public String sessionid;
    /** 2: real-name check refused, 3: checked by the verification page; others: not yet checked. */
    @TLVAttribute(tag = 10030008)
    public int realnameType;
}
