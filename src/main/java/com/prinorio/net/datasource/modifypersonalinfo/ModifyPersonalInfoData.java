package com.prinorio.net.datasource.modifypersonalinfo;

import com.prinorio.net.AbstractNetData;

/**
 * result 1 when the change was made.
 */
public class ModifyPersonalInfoData extends AbstractNetData {
	public int result;
}
