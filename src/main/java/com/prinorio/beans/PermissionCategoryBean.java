package com.prinorio.beans;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;

import java.io.Serializable;
import java.util.ArrayList;

/** One group of the permissions a game asks for: its name and the permissions in it. */
public class PermissionCategoryBean implements Serializable {
	@TLVAttribute(tag = 10011151, charset = "UTF-8")
	public String categoryName;
	@TLVAttribute(tag = 10011152, charset = "UTF-8")
	public ArrayList<String> permissions;
}
