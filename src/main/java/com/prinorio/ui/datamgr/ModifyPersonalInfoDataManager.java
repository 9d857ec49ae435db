package com.prinorio.ui.datamgr;

import android.os.Handler;
import android.os.Looper;

import com.prinorio.BaseApplication;
import com.prinorio.beans.UserBean;
import com.prinorio.net.datasource.modifypersonalinfo.ModifyPersonalInfoNetSource;
import com.prinorio.net.datasource.modifypersonalinfo.UploadHeadImgNetSource;
import com.prinorio.util.JLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Changes the signed-in user's information. modifyPersonalInfo sends the nickname given to
 * modifyNickName and answers -1 with the ModifyPersonalInfoData, or -2 when the request failed.
 * uploadProtrait answers 1 when the server took the picture, 2 otherwise. Answers come on the main
 * thread.
 */
public class ModifyPersonalInfoDataManager {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ModifyPersonalInfoNetSource source = new ModifyPersonalInfoNetSource();
	private String nickName;

	public ModifyPersonalInfoDataManager(DataManagerCallBack callBack) {
		source.setListener((code, data) -> handler.post(() -> callBack.onBack(code == 100 ? -1 : -2, 0, 0, data)));
		init();
	}

	/** Takes the current user's nickname. */
	public void init() {
		nickName = BaseApplication.getUserNickName();
	}

	public String getNickName() {
		return nickName;
	}

	public void modifyNickName(String nickName) {
		source.nickName = nickName;
	}

	public void modifyPersonalInfo() {
		source.doRequest();
	}

	/** Takes over a nickname the server accepted. */
	public void modifyCurNickName(String nickName) {
		this.nickName = nickName;
		UserBean user = BaseApplication.getCurUser();
		if (user != null) {
			user.nickName = nickName;
		}
	}

	public static void uploadProtrait(String url, byte[] png, DataManagerCallBack callBack) {
		Handler main = new Handler(Looper.getMainLooper());
		UploadHeadImgNetSource upload = new UploadHeadImgNetSource(url, png);
		upload.setListener((code, data) -> main.post(() ->
				callBack.onBack(code == 100 && Integer.valueOf(200).equals(data.reponseCode) ? 1 : 2, 0, 0, data)));
		upload.doRequest();
	}

	/** Keeps the uploaded picture as the signed-in user's head picture file. */
	public static void savePngProtrait(ByteArrayOutputStream png) {
		File file = new File(BaseApplication.appContext.getFilesDir(), "head_" + BaseApplication.getUserCode() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			png.writeTo(out);
		} catch (IOException e) {
			JLog.e("ModifyPersonalInfo", "head picture not saved: " + e);
		}
	}
}
