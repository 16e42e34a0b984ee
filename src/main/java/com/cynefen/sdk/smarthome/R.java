package com.cynefen.sdk.smarthome;

public final class R {
	private R() {
	}
}
