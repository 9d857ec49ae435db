/*
 * Response bean whose only TLV field nests a whole ApkUpgrade under its own tag, so the upgrade
 * details decode as a child structure.
 */
package com.prinorio.net.beans.resp;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;
import com.prinorio.net.beans.ApkUpgrade;

public class GetApkUpgradeResp extends BaseResp {

	@TLVAttribute(tag = 10021007)
	private ApkUpgrade apkUpgrade;

	public ApkUpgrade getApkUpgrade() {
		return apkUpgrade;
	}

	public void setApkUpgrade(ApkUpgrade apkUpgrade) {
		this.apkUpgrade = apkUpgrade;
	}

	/**
	 * Delegates to ApkUpgrade.toString and prints null when no upgrade was decoded.
	 */
	@Override
	public String toString() {
		return "GetApkUpgradeResp{" +
				"apkUpgrade=" + apkUpgrade +
				'}';
	}
}
