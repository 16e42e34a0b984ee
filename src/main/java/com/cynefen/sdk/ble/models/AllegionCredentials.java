/*
 * Mutable holder for one device's credential settings: its UUID, provider type and model ids, plus
 * two flags for showing device info and configure mode. The constructor fills every field and each
 * setter replaces one, with no checks, so nulls or empty strings pass straight through to the
 * getters and toString.
 */
package com.cynefen.sdk.ble.models;

public class AllegionCredentials {
    private String deviceUuid;
    private String providerTypeId;
    private String deviceModelId;
    private boolean showDeviceInfo;
    /**
     * The field keeps the is prefix, while its accessor is isConfigureModeOn and its setter
     * setConfigureModeOn.
     */
    private boolean isConfigureModeOn;

    public AllegionCredentials(String deviceUuid, String providerTypeId, String deviceModelId, boolean showDeviceInfo, boolean isConfigureModeOn) {
        this.deviceUuid = deviceUuid;
        this.providerTypeId = providerTypeId;
        this.deviceModelId = deviceModelId;
        this.showDeviceInfo = showDeviceInfo;
        this.isConfigureModeOn = isConfigureModeOn;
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

    public boolean isConfigureModeOn() {
        return isConfigureModeOn;
    }

    public boolean isShowDeviceInfo() {
        return showDeviceInfo;
    }

    public void setConfigureModeOn(boolean configureModeOn) {
        isConfigureModeOn = configureModeOn;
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

    public void setShowDeviceInfo(boolean showDeviceInfo) {
        this.showDeviceInfo = showDeviceInfo;
    }

    /**
     * String values print inside single quotes and a null prints as 'null', so a missing id and
     * the text null look alike.
     */
    @Override
    public String toString() {
        return "AllegionCredentials{" +
                "deviceUuid='" + deviceUuid + '\'' +
                ", providerTypeId='" + providerTypeId + '\'' +
                ", deviceModelId='" + deviceModelId + '\'' +
                ", showDeviceInfo=" + showDeviceInfo +
                ", isConfigureModeOn=" + isConfigureModeOn +
                '}';
    }
}
