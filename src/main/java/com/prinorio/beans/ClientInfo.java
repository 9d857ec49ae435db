/*
 * Gathers device and client facts once, in the constructor of a lazily built singleton;
 * getInstance is synchronized, so only one instance is made. The static fields are shared by every
 * caller, while fields such as cpu and screenWidth are read through the instance. networkType is
 * set at construction and again on each call to refreshNetworkType, netIsConnect or isWifiNet.
 * BaseApplication.appContext must be set before getInstance or refreshNetworkType is first called.
 */
package com.prinorio.beans;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.prinorio.BaseApplication;

import java.util.zip.ZipFile;

/**
 * This client and the device it runs on, as the user agent of every request reports them.
 */
public class ClientInfo {

	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_MOBILE = 2;

	public static String androidVer;
	public static String apkVerName;
	public static int apkVerCode;
	public static String imei;
	public static String imsi;
	/** 0 = no network, 1 = Wi-Fi, 2 = mobile. */
	public static int networkType;
	public static String packageName;
	public static String channelCode;
	public static String mac;

	public String cpu;
	public String hsman;
	public String hstype;
	public String provider;
	public String ramSize;
	public String romSize;
	public String screenSize;
	public int dpi;
	public int screenWidth;

	private static ClientInfo instance;

	public static synchronized ClientInfo getInstance() {
		if (instance == null) {
			instance = new ClientInfo(BaseApplication.appContext);
		}
		return instance;
	}

	private ClientInfo(Context context) {
		androidVer = Build.VERSION.RELEASE;
		packageName = context.getPackageName();
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
			apkVerName = pi.versionName;
			// If the lookup fails, apkVerName stays null and apkVerCode stays 0.
			apkVerCode = pi.versionCode;
		} catch (Exception e) {
		}
		channelCode = getchannelCodeV1V2(context);
		// SUPPORTED_ABIS lists the preferred ABI first; the older CPU_ABI is used only when the
		// list is empty.
		cpu = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : Build.CPU_ABI;
		hsman = Build.MANUFACTURER;
		hstype = Build.MODEL;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		provider = tm == null ? null : tm.getNetworkOperatorName();
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
		// Shifting by 20 gives whole MiB, truncated: 3,221,225,472 bytes becomes "3072M".
		ramSize = (mi.totalMem >> 20) + "M";
		StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
		romSize = (fs.getTotalBytes() >> 20) + "M";
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		// Pixels as width*height, for example "1080*2340".
		screenSize = dm.widthPixels + "*" + dm.heightPixels;
		dpi = dm.densityDpi;
		refreshNetworkType();
	}

	/** Reads the current connection into networkType. */
	public static int refreshNetworkType() {
		ConnectivityManager cm = (ConnectivityManager) BaseApplication.appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Asks the system afresh on each call; no service, no active network or a network that is
		// not connected all give NETWORK_NONE.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			networkType = NETWORK_NONE;
		} else {
			// Any connected type other than Wi-Fi counts as mobile.
			networkType = info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
		}
		return networkType;
	}

	public static boolean netIsConnect() {
		return refreshNetworkType() != NETWORK_NONE;
	}

	public static boolean isWifiNet() {
		return refreshNetworkType() == NETWORK_WIFI;
	}

	/**
	 * The channel this client was packed for, written as the comment of its APK (a V1 signature
	 * keeps the comment); "" when it has none.
	 */
	public static String getchannelCodeV1V2(Context context) {
		// try-with-resources closes the zip file; any exception while opening or reading it yields
		// "".
		try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
			String comment = apk.getComment();
			return comment == null ? "" : comment;
		} catch (Exception e) {
			return "";
		}
	}
}
