/* Stand-in for the MSA OAID SDK's result codes (com.bun.miitmdid.core.InfoCode). */
package com.bun.miitmdid.core;

public class InfoCode {
    public static final int INIT_INFO_RESULT_OK = 1008610;
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
}
