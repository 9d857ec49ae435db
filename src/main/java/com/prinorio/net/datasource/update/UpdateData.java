/*
 * Holds upgrade details from a response by copying an ApkUpgrade into a new UpgradeBean. Numeric
 * fields go through NumberUtils, and a null package type or packing mode becomes 0.
 */
package com.prinorio.net.datasource.update;

import com.prinorio.beans.UpgradeBean;
import com.prinorio.net.AbstractNetData;
import com.prinorio.net.beans.ApkUpgrade;
import com.prinorio.util.NumberUtils;

public class UpdateData extends AbstractNetData {
	public UpgradeBean upgrade = null;

	public void setUpgrade(ApkUpgrade upgrade) {
		// A null argument leaves upgrade as it was, which is null unless an earlier call set it.
		if (upgrade == null) {
			return;
		}
		this.upgrade = new UpgradeBean();
		this.upgrade.apkDownloadUrl = upgrade.getApkDownloadUrl();
		this.upgrade.apkNewVer = upgrade.getApkNewVer();
		this.upgrade.apkNewVerInt = NumberUtils.getIntegerValue(upgrade.getApkNewVerInt());
		this.upgrade.upgradePolicy = NumberUtils.getByteValue(upgrade.getUpgradePolicy());
		this.upgrade.upgradeTooltip = upgrade.getUpgradeTooltip();
		this.upgrade.checkKey = upgrade.getCheckKey();
		// Null boxed values become 0 so that unboxing into the bean never throws a
		// NullPointerException.
		this.upgrade.apkPkgType = upgrade.getApkPkgType() == null ? 0 : upgrade.getApkPkgType();
		this.upgrade.apkPackingMode = upgrade.getApkPackingMode() == null ? 0 : upgrade.getApkPackingMode();
	}
}
