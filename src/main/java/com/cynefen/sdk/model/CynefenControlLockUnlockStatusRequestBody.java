/*
 * Carries an unlock status report: an int status, provider and model ids, and device info as named
 * byte lists. Every field has a getter and a setter, and toString prints all four fields.
 */
package com.cynefen.sdk.model;

import java.util.ArrayList;
import java.util.HashMap;

public class CynefenControlLockUnlockStatusRequestBody {

    private int unlockStatus;
    private String providerTypeId;
    private String  deviceModelId;
    /**
     * The caller's map itself is stored, not a copy, so later changes made through that map show
     * up here.
     */
    private HashMap<String, ArrayList<Byte>> deviceInfo;

    /**
     * No argument is checked, so deviceInfo may be null.
     */
    public CynefenControlLockUnlockStatusRequestBody(int unlockStatus, String providerTypeId, String deviceModelId, HashMap<String, ArrayList<Byte>> deviceInfo) {
        this.unlockStatus = unlockStatus;
        this.providerTypeId = providerTypeId;
        this.deviceModelId = deviceModelId;
        this.deviceInfo = deviceInfo;
    }

    public HashMap<String, ArrayList<Byte>> getDeviceInfo() {
        return deviceInfo;
    }

    public String getDeviceModelId() {
        return deviceModelId;
    }

    public String getProviderTypeId() {
        return providerTypeId;
    }

    public int getUnlockStatus() {
        return unlockStatus;
    }

    public void setDeviceInfo(HashMap<String, ArrayList<Byte>> deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setDeviceModelId(String deviceModelId) {
        this.deviceModelId = deviceModelId;
    }

    public void setProviderTypeId(String providerTypeId) {
        this.providerTypeId = providerTypeId;
    }

    public void setUnlockStatus(int unlockStatus) {
        this.unlockStatus = unlockStatus;
    }

    @Override
    public String toString() {
        // deviceInfo prints through HashMap.toString, and Byte values print signed from -128 to
        // 127: a map holding k with bytes 1 and 254 shows as {k=[1, -2]}.
        return "CynefenControlLockUnlockStatusRequestBody{" +
                "unlockStatus=" + unlockStatus +
                ", providerTypeId='" + providerTypeId + '\'' +
                ", deviceModelId='" + deviceModelId + '\'' +
                ", deviceInfo=" + deviceInfo +
                '}';
    }
}
