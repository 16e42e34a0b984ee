/*
 * Mutable description of one reader: its UUID, its access point path, the door type and a device
 * model id. CynefenBLECredential holds a list of these as its access points. All values are stored
 * unchecked.
 */
package com.cynefen.sdk.ble.models;

import com.cynefen.sdk.enums.DoorType;
import com.cynefen.sdk.model.AccessPointPath;

public class ReaderData {
    private String readerUuid;
    private AccessPointPath accessPointPath;
    private DoorType doorType;
    private String deviceModelId;

    public ReaderData(String readerUuid, AccessPointPath accessPointPath, DoorType doorType, String deviceModelId) {
        this.readerUuid = readerUuid;
        this.accessPointPath = accessPointPath;
        this.doorType = doorType;
        this.deviceModelId = deviceModelId;
    }

    public AccessPointPath getAccessPointPath() {
        return accessPointPath;
    }

    public String getDeviceModelId() {
        return deviceModelId;
    }

    public DoorType getDoorType() {
        return doorType;
    }

    public String getReaderUuid() {
        return readerUuid;
    }

    /**
     * Despite its name this replaces accessPointPath; there is no separate access point id field.
     */
    public void setAccessPointId(AccessPointPath accessPointPath) {
        this.accessPointPath = accessPointPath;
    }

    public void setDeviceModelId(String deviceModelId) {
        this.deviceModelId = deviceModelId;
    }

    public void setDoorType(DoorType doorType) {
        this.doorType = doorType;
    }

    public void setReaderUuid(String readerUuid) {
        this.readerUuid = readerUuid;
    }

    /**
     * The UUID is labelled readerUid, and accessPointPath prints through its own toString inside
     * quotes.
     */
    @Override
    public String toString() {
        return "ReaderData{" +
                "readerUid='" + readerUuid + '\'' +
                ", accessPointPath='" + accessPointPath + '\'' +
                ", doorType=" + doorType +
                ", deviceModelId='" + deviceModelId + '\'' +
                '}';
    }
}
