/*
 * Builds a request from the subclass, stamps it with a shared user agent plus the stored session
 * and user code, and runs it as a NetSourceTask on the shared thread pool. The task calls back
 * onSucess with raw bytes, which are TLV-decoded into the subclass's response class and turned
 * into data by parseResp; onFailed passes on error codes. Results reach the caller only through
 * the NetSourceListener, so setListener must come before doRequest. The user agent, terminal id
 * and activation time are static, so every source shares them. isRequesting keeps each instance to
 * one request at a time.
 */
package com.prinorio.net;

import android.text.TextUtils;
import android.util.Log;

import com.jolo.foundation.codec.bean.tlv.decode.TLVDecodeContext;
import com.jolo.foundation.codec.bean.tlv.decode.TLVDecodeContextFactory;
import com.jolo.foundation.codec.bean.tlv.decode.decoders.BeanTLVDecoder;
import com.prinorio.beans.ClientInfo;
import com.prinorio.net.beans.UserAgent;
import com.prinorio.net.beans.req.BaseReq;
import com.prinorio.net.beans.resp.BaseResp;
import com.prinorio.threads.DataSourceThreadPool;
import com.prinorio.util.AccountSPManager;
import com.prinorio.util.DataStoreUtils;
import com.prinorio.util.FileUtils;
import com.prinorio.util.JLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * <p>
 * Function:获取资源数据的抽象类
 * </p>
 */

public abstract class AbstractNetSource<T extends AbstractNetData, V extends BaseReq, Q extends BaseResp> implements
		NetSourceTask.OnReslutListener {

	/**
	 * Last parsed result; only a successful parse assigns it, so after a failure getData still
	 * returns the previous value.
	 */
	protected T data = null;

	protected Q resp = null;

	/**
	 * Set just before the task is queued and cleared first in both callbacks, so a repeat
	 * doRequest on this instance while a request is pending is dropped without any notification.
	 */
	private boolean isRequesting = false;

	/**
	 * When null, onSucess skips decoding entirely and results are discarded.
	 */
	private NetSourceListener<T> listener = null;

	/**
	 * Re-fetched from DataSourceThreadPool.getInstance on every doRequest, so a pool stopped by
	 * onStop is replaced on the next request.
	 */
	private static DataSourceThreadPool threadPool;

	/**
	 * Built once and shared by all sources; later calls refresh only the network type and IMEI,
	 * plus the terminal id while it is still missing.
	 */
	private static UserAgent ua;

	/**
	 * An empty stored value is normalised to null so it is read again on later calls until one
	 * exists.
	 */
	private static String terminalId;
	private static String activatedTime;
	private static Long activatedTimeL;

	// 获取返回结果
	protected abstract T parseResp(Q respData);

	protected abstract V getRequest();

	protected abstract Class<? extends BaseResp> getRespClass();

	public abstract String getUrl();

	/**
	 * Runs first in both callbacks, so a listener may start a new request from inside sendMessage.
	 */
	private void requestDone() {
		JLog.info("AbstractNetSource requestDone");
		isRequesting = false;
	}

	@Override
	public final void onSucess(byte[] respBytes) {
		requestDone();
		if (null != listener) {
			BeanTLVDecoder decoder = new BeanTLVDecoder();

			TLVDecodeContextFactory decodeFactory = new BeanTLVDecoder().getDecodeContextFactory();

			// 获取类对象
			Class<? extends BaseResp> respClass = getRespClass();
			// 判断解析错误源
			TLVDecodeContext decodeContext = decodeFactory.createDecodeContext(respClass, null);

			BaseResp response = null;
			try {
				// Any decoding exception leaves response null, which is reported as 119.
				response = (BaseResp) decoder.decode(respBytes.length, respBytes, decodeContext);
				System.err.println("原始response响应码：" + response.getResponseCode());
				System.err.println("原始responseMsg：" + response.getResponseMsg());
				System.err.println("原始responseClass：" + response.getClass());
			} catch (Exception e) {
			} 

			if (null == response) {
				onFailed(119);

				return;
			}

			// A missing response code counts as 0 and takes the normal parsing path.
			int code = 0;
			if (response.getResponseCode() != null) {
				code = response.getResponseCode();
			}

			// Both codes are reported to the listener as 90030000 together with the previous data;
			// parseResp is not called and the stored session and user code are cleared.
			if (90030000 == code || 90030007 == code) {

				// 直接通知到调用方，提示重新登录
				listener.sendMessage(90030000, data);

				// 清理用户缓存信息
				AccountSPManager.clearSession();
				AccountSPManager.clearUserCode();
			} else {

				try {
					// This cast holds only if getRespClass returns a class compatible with Q.
					this.data = parseResp((Q) response);
					if (this.data == null) {// 数据解析失败
						onFailed(119);

						return;
					} else {
						// Copies the envelope's code and message onto the parsed data so the
						// listener sees both.
						this.data.reponseCode = response.getResponseCode();
						this.data.responseMsg = response.getResponseMsg();
					}
				} catch (Exception e) {
					onFailed(119);
					e.printStackTrace();

					return;
				}

				if (listener != null) {
					listener.sendMessage(100, data);
				}
			}
		}
	}

	@Override
	public final void onFailed(int responseCode) {
		requestDone();
		if (null != listener) {
			listener.sendMessage(responseCode, null);
		}
	}

	public void setListener(NetSourceListener<T> listener) {
		this.listener = listener;
	}

	/**
	 * Connectivity is checked before the busy flag, so an offline call sends 110 even while a
	 * request is pending.
	 */
	public final void doRequest() {
		// 网络不通
		if (!ClientInfo.netIsConnect()) {
			if (null != listener) {
				listener.sendMessage(110, null);
			}

			return;
		}

		// 正在请求
		if (isRequesting) {
			JLog.info("doRequest isRequesting is true");

			return;
		}

		threadPool = DataSourceThreadPool.getInstance();

		// Each call gets a fresh request from the subclass, then session and user code are read
		// from storage at send time.
		V request = getRequest();
		request.setUserAgent(getUA());
		request.setSessionid(AccountSPManager.getSession());
		request.setUsercode(AccountSPManager.getUserCode());

		NetSourceTask<V, Q> netSourceTask = new NetSourceTask<V, Q>(getUrl(), this, request);

		// Set before execute so the flag is already up when the worker thread starts.
		isRequesting = true;

		threadPool.execute(netSourceTask);
	}

	public final T getData() {
		return data;
	}

	private final UserAgent getUA() {
		if (null == ua) {
			ua = new UserAgent();

			ClientInfo clientInfo = ClientInfo.getInstance();

			// 1 基础信息放入
			ua.setAndroidSystemVer(ClientInfo.androidVer);
			ua.setApkVer(ClientInfo.apkVerName);
			ua.setApkverInt(ClientInfo.apkVerCode);
			ua.setCpu(clientInfo.cpu);
			ua.setHsman(clientInfo.hsman);
			ua.setHstype(clientInfo.hstype);
			ua.setImei(ClientInfo.imei);
			ua.setImsi(ClientInfo.imsi); // 需要
			ua.setNetworkType(ClientInfo.networkType);
			ua.setPackegeName(ClientInfo.packageName);
			ua.setProvider(clientInfo.provider);
			ua.setChannelCode(ClientInfo.channelCode);
			ua.setRamSize(clientInfo.ramSize);
			ua.setRomSize(clientInfo.romSize);
			ua.setScreenSize(clientInfo.screenSize);
			ua.setDpi(clientInfo.dpi);
			ua.setMac(ClientInfo.mac);

			// The first build reads the stored terminal id only while the static cache is still
			// null.
			if (terminalId == null) {
				terminalId = DataStoreUtils.readLocalInfo("terminal_Id");
				if (TextUtils.isEmpty(terminalId)) {
					terminalId = null;
				}
				Log.e("terminalId", "terminalId001:" + terminalId);
			}

			if (activatedTime == null) {
				// If the stored value is missing or not a number, for example "abc", Long.valueOf
				// throws, the current time is used and saved, and that same time is then sent on
				// later runs.
				activatedTime = FileUtils.getFixedInfo("jp_activated_time");
				try {
					activatedTimeL = Long.valueOf(activatedTime);
				} catch (Exception e) {
					activatedTimeL = null;
				}
				if (activatedTimeL == null) {
					activatedTimeL = System.currentTimeMillis();

					FileUtils.saveFixedInfo("jp_activated_time", "" + activatedTimeL);
				}
			}
			Log.e("terminalId", "terminalId001:" + terminalId);
			ua.setTerminalId(terminalId);
			ua.setFirstVisitTime(activatedTimeL);
			// Runs only when the user agent is first built, so later edits to the file have no
			// effect until the process restarts.
			setVirtualConfig();// 如果存在虚拟配置文件,使用虚拟配置
		} else {
			ua.setNetworkType(ClientInfo.networkType);
			ua.setImei(ClientInfo.imei);

			if (terminalId == null) {
				terminalId = DataStoreUtils.readLocalInfo("terminal_Id");
				if (TextUtils.isEmpty(terminalId)) {
					terminalId = null;
				}
				ua.setTerminalId(terminalId);
			}

		}

		return ua;
	}

	/**
	 * Reads key=value lines and overrides user-agent fields; keys are matched with contains in a
	 * fixed order. The value is the text between the first and second '=', so "hstype=X" sets
	 * hstype to X. "firstVisitTime=1" resets the first visit time to now.
	 */
	private void setVirtualConfig() {
		File virFile = new File(FileUtils.CFG_PATH_INTERNAL_STORAGE + File.separator + "virCfg.ini");
		if (virFile.exists()) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(virFile));
				String line = null;
				String vir = null;
				while ((line = reader.readLine()) != null) {
					vir = line.split("=")[1];
					if (line.contains("provider")) {
						ua.setProvider(vir);
					} else if (line.contains("channelCode")) {
						ua.setChannelCode(vir);
					} else if (line.contains("hsman")) {
						ua.setHsman(vir);
					} else if (line.contains("hstype")) {
						ua.setHstype(vir);
					} else if (line.contains("firstVisitTime")) {
						if ("1".equals(vir)) {
							ua.setFirstVisitTime(System.currentTimeMillis());
						}
					}
				}
			} catch (Exception e) {
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Stops the shared pool; because the pool is static, this affects every source until the next
	 * doRequest gets it again.
	 */
	public static void onStop() {
		if (threadPool != null) {
			threadPool.stop();
			threadPool = null;
		}
	}

}
