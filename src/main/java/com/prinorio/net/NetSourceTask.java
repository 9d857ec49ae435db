/*
 * Runnable that TLV-encodes one request, POSTs it to the given URL and reads the reply body,
 * gunzipping it when the server marks it as gzip. run then reports to OnReslutListener on the
 * thread that executes it: onFailed(110) when postMethod returns null, otherwise onSucess with the
 * body bytes. A new instance is built for each request.
 */
package com.prinorio.net;

import android.util.Log;

import com.jolo.foundation.codec.bean.tlv.encode.TLVEncodeContext;
import com.jolo.foundation.codec.bean.tlv.encode.encoders.BeanTLVEncoder;
import com.jolo.foundation.util.ByteUtils;
import com.prinorio.net.beans.req.BaseReq;
import com.prinorio.net.beans.resp.BaseResp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

/**
 * <p>
 * Function:具体网络请求类
 * </p>
 */
public class NetSourceTask<T extends BaseReq, Q extends BaseResp> implements Runnable {
	private OnReslutListener listener = null;

	private String url = null;

	private T req = null;

	/**
	 * 30 seconds, used for both the connect and the read timeout.
	 */
	private static final int MAX_TIMEOUT_TIME = 30 * 1000;

	private static final String GZIP_ENCODING = "gzip";

	public NetSourceTask(String url, OnReslutListener listener, T req) {
		this.url = url;
		this.listener = listener;
		this.req = req;
	}

	/**
	 * Counts exceptions raised in postMethod for this instance; it is only logged.
	 */
	private int sendCount = 0;

	// 网络访问
	private byte[] postMethod(final byte[] requestByte) {
		if (null == requestByte || requestByte.length == 0) {
			return null;
		}

		byte[] resultByteArray = null;

		HttpURLConnection httpUrlConnection = null;

		InputStream inputStream = null;
		GZIPInputStream gzipInputStream = null;

		ByteArrayOutputStream bos = null;

		try {
			// 创建连接
			httpUrlConnection = (HttpURLConnection) new URL(url).openConnection();
			httpUrlConnection.setReadTimeout(MAX_TIMEOUT_TIME);
			httpUrlConnection.setConnectTimeout(MAX_TIMEOUT_TIME);
			httpUrlConnection.setRequestMethod("POST");
			httpUrlConnection.setDoInput(true);
			httpUrlConnection.setDoOutput(true);
			httpUrlConnection.setUseCaches(false);

			// 设置头信息
			httpUrlConnection.setRequestProperty("Content-Type", "application/x-tar");
			httpUrlConnection.setRequestProperty("Content-Length", String.valueOf(requestByte.length));

			// GZIP
			httpUrlConnection.setRequestProperty("Accept-Encoding", GZIP_ENCODING);
			httpUrlConnection.setRequestProperty("Charset", "UTF-8");

			// 输入输出
			OutputStream outputStream = httpUrlConnection.getOutputStream();
			outputStream.write(requestByte);
			outputStream.flush();
			outputStream.close();

			// 获取返回码
			int responseCode = httpUrlConnection.getResponseCode();

			if (HttpURLConnection.HTTP_OK == responseCode) {
				inputStream = httpUrlConnection.getInputStream();

				// GZIP
				String contentEncoding = httpUrlConnection.getContentEncoding();
				// The match ignores case, so "GZIP" also selects decompression.
				boolean gzipEncoded = null != contentEncoding && contentEncoding.equalsIgnoreCase(GZIP_ENCODING);

				if (gzipEncoded) {
					gzipInputStream = new GZIPInputStream(inputStream);

					bos = new ByteArrayOutputStream();

					// Copies in 1024-byte chunks until read returns -1 at end of stream.
					byte[] groupBuffer = new byte[1024];
					int length = 0;

					while ((length = gzipInputStream.read(groupBuffer)) != -1) {
						bos.write(groupBuffer, 0, length);
					}

					resultByteArray = bos.toByteArray();
				} else {
					bos = new ByteArrayOutputStream();

					byte[] groupBuffer = new byte[1024];
					int length = 0;

					while ((length = inputStream.read(groupBuffer)) != -1) {
						bos.write(groupBuffer, 0, length);
					}

					resultByteArray = bos.toByteArray();
				}
			} else {
				// On a non-200 status the error stream is closed and null is returned; the finally
				// block still runs and disconnects again.
				InputStream errorStream = httpUrlConnection.getErrorStream();

				// 若返回码错误
				if (null != httpUrlConnection) {
					httpUrlConnection.disconnect();
				}

				if (null != errorStream) {
					try {
						errorStream.close();
					} catch (Exception e) {
					}
				}

				return null;
			}
		} catch (Exception e) {
			// Any exception leaves resultByteArray null, so the caller sees a failure.
			sendCount++;
			Log.e("sendCount", "sendCount==" + sendCount);
			e.printStackTrace();
		} finally {
			if (null != httpUrlConnection) {
				httpUrlConnection.disconnect();
			}

			try {
				if (null != inputStream) {
					inputStream.close();
				}

				if (null != gzipInputStream) {
					gzipInputStream.close();
				}

				if (null != bos) {
					bos.close();
				}
			} catch (Exception ex) {
			}
		}

		return resultByteArray;
	}

	@Override
	public void run() {

		BeanTLVEncoder encoder = new BeanTLVEncoder();

		TLVEncodeContext encodeContext = encoder.getEncodeContextFactory().createEncodeContext(req.getClass(), null);

		// The single array from ByteUtils.union is the payload sent to the server.
		byte[] unionArrayByte = ByteUtils.union(encoder.encode(req, encodeContext));

		new String(unionArrayByte);
		
		// 返回空的情况
		byte[] respBytes = postMethod(unionArrayByte);
		if (respBytes == null) {
			// Every kind of failure in postMethod is reported with the same code, 110.
			listener.onFailed(110);
		} else {
			listener.onSucess(respBytes);
		}
	}

	/**
	 * Both callbacks are invoked on the worker thread that runs the task, not on the caller's
	 * thread.
	 */
	public interface OnReslutListener {
		public void onSucess(final byte[] serverByte);

		public void onFailed(final int errorCode);

	}

}
