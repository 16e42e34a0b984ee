package com.cynefen.sdk.onair.model;

import com.cynefen.sdk.enums.DoorType;
import com.cynefen.sdk.model.AccessPointPath;

/**
 * Defines the selected access point.
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class CynefenSelectedAccessPoint {
    private AccessPointPath accessPointPath;
    private String readerUid;
    private String bleCredentials;
    private String deviceModelId;
    private int timeFrame;
    private boolean isTwoFactorEnabled;
    private DoorType doorType;
    private boolean hasTrustedNetwork;
    private CynefenOnairPassCredentials passCredentials;
    // Starts at Integer.MIN_VALUE and the constructor does not touch it, so any signal strength
    // passes a "not below minimum" comparison until setMinimumAllowedRssi is called.
    private int minimumAllowedRssi = Integer.MIN_VALUE;

    // Takes every field except minimumAllowedRssi; arguments are stored as given, with no null
    // checks on the path, door type, credentials or strings.
    public CynefenSelectedAccessPoint(
        AccessPointPath accessPointPath,
        DoorType doorType,
        CynefenOnairPassCredentials passCredentials,
        boolean isTwoFactorEnabled,
        int timeFrame,
        String readerUid,
        String bleCredentials,
        String deviceModelId,
        boolean hasTrustedNetwork
    ) {
        this.accessPointPath = accessPointPath;
        this.readerUid = readerUid;
        this.bleCredentials = bleCredentials;
        this.timeFrame = timeFrame;
        this.isTwoFactorEnabled = isTwoFactorEnabled;
        this.doorType = doorType;
        this.deviceModelId = deviceModelId;
        this.passCredentials = passCredentials;
        this.hasTrustedNetwork = hasTrustedNetwork;
    }

    /**
     * @return the access point path
     */
    public AccessPointPath getAccessPointPath() {
        return accessPointPath;
    }

    /**
     * @return the access point ble credentials
     */
    public String getBleCredentials() {
        return bleCredentials;
    }

    /**
     * @return the access point device model ID
     */
    public String getDeviceModelId() {
        return deviceModelId;
    }

    /**
     * @return the access point door type
     */
    public DoorType getDoorType() {
        return doorType;
    }

    /**
     * @return the access point minimum allowed rssi
     */
    public int getMinimumAllowedRssi() {
        return minimumAllowedRssi;
    }

    /**
     * @return the access point pass credentials
     */
    public CynefenOnairPassCredentials getPassCredentials() {
        return passCredentials;
    }

    /**
     * @return the access point reader UID
     */
    public String getReaderUid() {
        return readerUid;
    }

    /**
     * @return the access point time frame
     */
    public int getTimeFrame() {
        return timeFrame;
    }

    /**
     * @return true if access point has trusted network
     */
    public boolean isHasTrustedNetwork() {
        return hasTrustedNetwork;
    }

    /**
     * @return true if access point has two factor enabled
     */
    public boolean isTwoFactorEnabled() {
        return isTwoFactorEnabled;
    }

    /**
     * @param accessPointPath an access point path to set
     */
    public void setAccessPointPath(AccessPointPath accessPointPath) {
        this.accessPointPath = accessPointPath;
    }

    /**
     * @param bleCredentials an access point credentials to set
     */
    public void setBleCredentials(String bleCredentials) {
        this.bleCredentials = bleCredentials;
    }

    /**
     * @param deviceModelId an access point device model ID to set
     */
    public void setDeviceModelId(String deviceModelId) {
        this.deviceModelId = deviceModelId;
    }

    /**
     * @param doorType an access point door type to set
     */
    public void setDoorType(DoorType doorType) {
        this.doorType = doorType;
    }

    /**
     * @param hasTrustedNetwork an access point trusted network flag to set
     */
    public void setHasTrustedNetwork(boolean hasTrustedNetwork) {
        this.hasTrustedNetwork = hasTrustedNetwork;
    }

    /**
     * @param minimumAllowedRssi an access point minimum allowed rssi to set
     */
    public void setMinimumAllowedRssi(int minimumAllowedRssi) {
        this.minimumAllowedRssi = minimumAllowedRssi;
    }

    /**
     * @param passCredentials an access point pass credentials to set
     */
    public void setPassCredentials(CynefenOnairPassCredentials passCredentials) {
        this.passCredentials = passCredentials;
    }

    /**
     * @param readerUid an access point reader UID to set
     */
    public void setReaderUid(String readerUid) {
        this.readerUid = readerUid;
    }

    /**
     * @param timeFrame an access point time frame to set
     */
    public void setTimeFrame(int timeFrame) {
        this.timeFrame = timeFrame;
    }

    /**
     * @param twoFactorEnabled an access point two factor enabled flag to set
     */
    public void setTwoFactorEnabled(boolean twoFactorEnabled) {
        // The field keeps its "is" prefix while the setter drops it, so the getter and setter
        // names do not mirror each other; tools that match names by bean rules may need care here.
        isTwoFactorEnabled = twoFactorEnabled;
    }

    // Prints every field except the value of bleCredentials; passCredentials is included, so
    // whatever it holds appears in any log that prints this object.
    @Override
    public String toString() {
        return "CynefenSelectedAccessPoint{" +
            "accessPointPath=" + accessPointPath +
            ", readerUid='" + readerUid + '\'' +
            ", bleCredentials='***'" +
            ", deviceModelId='" + deviceModelId + '\'' +
            ", timeFrame=" + timeFrame +
            ", isTwoFactorEnabled=" + isTwoFactorEnabled +
            ", doorType=" + doorType +
            ", passCredentials=" + passCredentials +
            ", minimumAllowedRssi=" + minimumAllowedRssi +
            ", hasTrustedNetwork=" + hasTrustedNetwork +
            '}';
    }
}
