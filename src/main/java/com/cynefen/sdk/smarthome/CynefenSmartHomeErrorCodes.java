/*
 * Defines four negative int error codes, -6001 through -6004, as public constants for smart-home
 * failures.
 */
package com.cynefen.sdk.smarthome;

public class CynefenSmartHomeErrorCodes {
	public static final int SMARTHOME_SERVER_CALL_FAILED = -6001;
	public static final int SMARTHOME_AUTHENTICATION_UNABLE_TO_REFRESH_TOKEN = -6002;
	public static final int SMARTHOME_CONFIG_NOT_SET = -6003;
	public static final int SMARTHOME_URL_NOT_SET = -6004;
}
