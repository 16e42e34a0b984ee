/*
 * Mutable credential tying one user to one door through a BLE credential string and a time frame.
 * The constructor stores each argument as given, with no null, empty or range checks, and each
 * setter replaces one field.
 */
package com.cynefen.sdk.ble.models;

public class WavelynxCredentials {
    private String userId;
    private String doorId;
    private String bleCredentials;
    /**
     * Plain int with no default or unit check; 0 is stored like any other value.
     */
    private int timeframe;

    public WavelynxCredentials(String userId, String doorId, String bleCredentials, int timeframe) {
        this.userId = userId;
        this.doorId = doorId;
        this.bleCredentials = bleCredentials;
        this.timeframe = timeframe;
    }

    public String getBleCredentials() {
        return bleCredentials;
    }

    public String getDoorId() {
        return doorId;
    }

    public int getTimeframe() {
        return timeframe;
    }

    public String getUserId() {
        return userId;
    }

    public void setBleCredentials(String bleCredentials) {
        this.bleCredentials = bleCredentials;
    }

    public void setDoorId(String doorId) {
        this.doorId = doorId;
    }

    public void setTimeframe(int timeframe) {
        this.timeframe = timeframe;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
