/*
 * Carries the six fields of a lock configuration request as a plain mutable holder. The
 * constructor sets every field, and each field has a getter and a setter, with no checks or
 * defaults.
 */
package com.cynefen.sdk.model;

/**
 * This class will serialize the body used for requesting the configuration to the ControlLock
 */
public class CynefenControlLockConfigRequestBody {

    private String deviceUuid;
    private String providerTypeId;
    private String deviceModelId;
    private String bleChallenge;
    /**
     * These flags are primitives, so they always hold a value; unlike the unlock request's Boolean
     * debug, they can never be null.
     */
    private boolean resetTempKey;
    private boolean debug;

    /**
     * Arguments are stored as given and none is checked, so null strings pass straight into the
     * request.
     */
    public CynefenControlLockConfigRequestBody(String deviceUuid, String providerTypeId, String deviceModelId, String bleChallenge, boolean resetTempKey, boolean debug) {
        this.deviceUuid = deviceUuid;
        this.providerTypeId = providerTypeId;
        this.deviceModelId = deviceModelId;
        this.bleChallenge = bleChallenge;
        this.resetTempKey = resetTempKey;
        this.debug = debug;
    }

    public String getBleChallenge() {
        return bleChallenge;
    }

    /**
     * Uses the get prefix, while resetTempKey uses is; code that reads accessors by prefix must
     * allow for both.
     */
    public boolean getDebug() {
        return debug;
    }

    public String getDeviceModelId() {
        return deviceModelId;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public String getProviderTypeId() {
        return providerTypeId;
    }

    public boolean isResetTempKey() {
        return resetTempKey;
    }

    public void setBleChallenge(String bleChallenge) {
        this.bleChallenge = bleChallenge;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setDeviceModelId(String deviceModelId) {
        this.deviceModelId = deviceModelId;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public void setProviderTypeId(String providerTypeId) {
        this.providerTypeId = providerTypeId;
    }

    public void setResetTempKey(boolean resetTempKey) {
        this.resetTempKey = resetTempKey;
    }
}
