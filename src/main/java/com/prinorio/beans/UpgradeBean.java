/*
 * Holds one upgrade-check result in public mutable fields, with three byte codes for the upgrade
 * policy and a toString that prints every field.
 */
package com.prinorio.beans;

public class UpgradeBean {

    //无需升级
    public static final byte NO_UPDATE = 0;

    //强制升级
    public static final byte FORCED_UPDATE = 1;

    //建议升级
    public static final byte NEED_UPDATE = 2;

    public String apkNewVer;

    public int apkNewVerInt;

    public String apkDownloadUrl;

    /**
     * Its type is byte to match NO_UPDATE (0), FORCED_UPDATE (1) and NEED_UPDATE (2); a new
     * instance starts at 0, which equals NO_UPDATE.
     */
    public byte upgradePolicy;

    public String upgradeTooltip;

    public String checkKey;

    public int apkPkgType;

    public int apkPackingMode;

    @Override
    public String toString() {
        return "UpgradeBean{" +
                "apkNewVer='" + apkNewVer + '\'' +
                ", apkNewVerInt=" + apkNewVerInt +
                ", apkDownloadUrl='" + apkDownloadUrl + '\'' +
                ", upgradePolicy=" + upgradePolicy +
                ", upgradeTooltip='" + upgradeTooltip + '\'' +
                ", checkKey='" + checkKey + '\'' +
                ", apkPkgType=" + apkPkgType +
                ", apkPackingMode=" + apkPackingMode +
                '}';
    }
}
