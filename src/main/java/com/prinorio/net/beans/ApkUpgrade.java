/*
 * Holds the client APK upgrade description that the TLV codec reads from a response. Each field's
 * TLVAttribute tag ties it to one attribute of the encoded message. apkNewVer, apkDownloadUrl and
 * upgradeTooltip declare UTF-8, while checkKey declares no charset and so gets the codec's
 * default. The class is Serializable, and toString prints all eight fields.
 */
package com.prinorio.net.beans;

import com.jolo.foundation.codec.bean.tlv.annotation.TLVAttribute;

import java.io.Serializable;

/**
 * Numeric fields use the wrapper types Byte, Short and Integer, so a field that is never set stays
 * null instead of zero. Callers must null-check each getter before unboxing it.
 */
public class ApkUpgrade implements Serializable {
    /**
     * uId
     */
    private static final long serialVersionUID = 2835312449470131747L;
    /**
     * 新版本客户端号
     */
    @TLVAttribute(tag = 10010060, charset = "UTF-8")
    private String apkNewVer;
    /**
     * 新版APK下载地址
     */
    @TLVAttribute(tag = 10010061, charset = "UTF-8")
    private String apkDownloadUrl;
    /**
     * apk升级策略
     */
    @TLVAttribute(tag = 10010062)
    private Byte upgradePolicy;
    /**
     * APK更新提示
     */
    @TLVAttribute(tag = 10010063, charset = "UTF-8")
    private String upgradeTooltip;
    /**
     * 新版本号
     */
    @TLVAttribute(tag = 10010064)
    private Integer apkNewVerInt;

    /**
     * 安装包检索码
     */
    @TLVAttribute(tag = 10011190)
    private String checkKey;

    /**
     * 安装包类型
     */
    @TLVAttribute(tag = 10011232)
    private Short apkPkgType;

    /**
     * 安装包打包类型
     */
    @TLVAttribute(tag = 10011233)
    private Short apkPackingMode;


    public String getApkNewVer() {
        return apkNewVer;
    }

    public void setApkNewVer(String apkNewVer) {
        this.apkNewVer = apkNewVer;
    }

    public String getApkDownloadUrl() {
        return apkDownloadUrl;
    }

    public void setApkDownloadUrl(String apkDownloadUrl) {
        this.apkDownloadUrl = apkDownloadUrl;
    }

    /**
     * The policy is a raw byte, and nothing in this class interprets its values.
     */
    public Byte getUpgradePolicy() {
        return upgradePolicy;
    }

    public void setUpgradePolicy(Byte upgradePolicy) {
        this.upgradePolicy = upgradePolicy;
    }

    public String getUpgradeTooltip() {
        return upgradeTooltip;
    }

    public void setUpgradeTooltip(String upgradeTooltip) {
        this.upgradeTooltip = upgradeTooltip;
    }

    /**
     * This integer version has its own tag, separate from the apkNewVer string. The two are set
     * independently, and nothing here keeps them consistent.
     */
    public Integer getApkNewVerInt() {
        return apkNewVerInt;
    }

    public void setApkNewVerInt(Integer apkNewVerInt) {
        this.apkNewVerInt = apkNewVerInt;
    }

    public String getCheckKey() {
        return checkKey;
    }

    public void setCheckKey(String checkKey) {
        this.checkKey = checkKey;
    }

    public Short getApkPkgType() {
        return apkPkgType;
    }

    public void setApkPkgType(Short apkPkgType) {
        this.apkPkgType = apkPkgType;
    }

    public Short getApkPackingMode() {
        return apkPackingMode;
    }

    public void setApkPackingMode(Short apkPackingMode) {
        this.apkPackingMode = apkPackingMode;
    }

    /**
     * Fields print in a different order from their declarations, with apkNewVerInt right after
     * apkNewVer. String values are wrapped in single quotes, and unset fields print as null.
     */
    @Override
    public String toString() {
        return "ApkUpgrade{" +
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
