package com.prinorio.net;

/**
 * Result of a net source: 100 with data, 110 no network or no reply, 119 unreadable reply,
 * 90030000 session expired. Called on a worker thread.
 */
public interface NetSourceListener<T> {
	void sendMessage(int code, T data);
}
