package com.prinorio.beans;

import java.io.Serializable;

/** The signed-in user as the account service hands it over. */
public class UserBean implements Serializable {

    public String userCode;
    public String userName;
    public String nickName;
    public String password;
    public String headImg;
    public String bindphone;
    public String email;
    public String sessionid;
    /** 2: real-name check refused, 3: checked by the verification page; others: not yet checked. */
    public int realnameType;
}
