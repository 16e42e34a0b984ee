/*
 * Carries the five fields of an unlock request as a plain mutable holder. The constructor sets
 * every field, the accessors give direct access, and toString prints each field.
 */
package com.cynefen.sdk.model;

public class CynefenControlLockUnlockRequestBody {

    private String deviceUuid;
    private String providerTypeId;
    private String deviceModelId;
    private String bleChallenge;
    /**
     * A Boolean object, unlike the primitive flag in the config request, so it can be null;
     * toString then prints debug=null.
     */
    private Boolean debug;

    /**
     * Arguments are stored as given with no checks.
     */
    public CynefenControlLockUnlockRequestBody(String deviceUuid, String providerTypeId, String deviceModelId, String bleChallenge, Boolean debug) {
        this.deviceUuid = deviceUuid;
        this.providerTypeId = providerTypeId;
        this.deviceModelId = deviceModelId;
        this.bleChallenge = bleChallenge;
        this.debug = debug;
    }

    public String getBleChallenge() {
        return bleChallenge;
    }

    public Boolean getDebug() {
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

    public void setBleChallenge(String bleChallenge) {
        this.bleChallenge = bleChallenge;
    }

    public void setDebug(Boolean debug) {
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

    @Override
    public String toString() {
        // Fields print in declaration order, with strings in single quotes: for example, ids a, b,
        // c, challenge d and debug true give CynefenControlLockUnlockRequestBody{deviceUuid='a',
        // providerTypeId='b', deviceModelId='c', bleChallenge='d', debug=true}, and a null string
        // prints as 'null'.
        return "CynefenControlLockUnlockRequestBody{" +
                "deviceUuid='" + deviceUuid + '\'' +
                ", providerTypeId='" + providerTypeId + '\'' +
                ", deviceModelId='" + deviceModelId + '\'' +
                ", bleChallenge='" + bleChallenge + '\'' +
                ", debug=" + debug +
                '}';
    }
}
