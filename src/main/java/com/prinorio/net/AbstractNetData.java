package com.prinorio.net;

/**
 * Base of every result a net source hands its listener, with the server's code and message.
 */
public class AbstractNetData {
	public Integer reponseCode;

	public String responseMsg;
}
