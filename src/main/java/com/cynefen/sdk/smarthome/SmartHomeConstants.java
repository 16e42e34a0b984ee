/*
 * Holds shared smart-home constants: a server call timeout and the string tags that name device
 * types.
 */
package com.cynefen.sdk.smarthome;

public final class SmartHomeConstants {
	/**
	 * The single instance is created eagerly; the private constructor blocks any other.
	 */
	public static final SmartHomeConstants INSTANCE = new SmartHomeConstants();

	public static final long SERVER_CALL_TIMEOUT = 60L;

	public static final String DEVICE_TYPE_LOCK = "lock";
	public static final String DEVICE_TYPE_GARAGE_DOOR = "garage_door";

	public static final String DEVICE_TYPE_SWITCH = "switch";
	public static final String DEVICE_TYPE_DIMMER = "dimmer";

	public static final String DEVICE_TYPE_THERMOSTAT = "thermostat";

	public static final String DEVICE_TYPE_WINDOW_DOOR_SENSOR = "window_door_sensor";
	/**
	 * The tag differs from the constant's name, so match on the value.
	 */
	public static final String DEVICE_TYPE_FLOOD_SENSOR = "temp_flood_sensor";

	private SmartHomeConstants() {
		//must not use
	}
}
