/*
 * Holds one access point's settings, filled either by the full constructor or by the no-arg
 * constructor followed by setters, and returns them through getters. The only derived value is
 * getDoorType, which combines the type string with the bluetooth reader's UID to choose a
 * DoorType. Lists and the reader object are stored by reference, not copied, so changes made
 * through a returned list or reader are seen by this object. deviceRequiresUpdate is set only
 * through its setter.
 */
package com.cynefen.sdk.onair.model;

import android.text.TextUtils;

import com.cynefen.sdk.enums.DoorType;
import com.cynefen.sdk.model.CynefenControlLockSchedule;

import java.util.List;

/**
 * Represents an access point.
 */

public class CynefenAccessPoint {

    private String id;
    private String name;
    /**
     * getDoorType compares this value case-insensitively against fixed strings, so it must be
     * non-null before that call. A new type string needs its own branch there or it resolves to
     * UNKNOWN.
     */
    private String type;
    private int controlPanelId;
    private int siteId;
    private String siteName;
    private boolean activationEnabled;
    private boolean twoFactorEnabled;
    private boolean reportLiveStatus;
    /**
     * Not a constructor parameter, so it stays false until setDeviceRequiresUpdate is called, even
     * after the full constructor runs.
     */
    private boolean deviceRequiresUpdate;

    /**
     * May be null. getDoorType then treats the reader UID as null, which leads to INTERNET for
     * online types.
     */
    private CynefenBluetoothReader bluetoothReader;
    /**
     * Stored as given and may be null. Nothing here filters or sorts the schedules.
     */
    private List<CynefenControlLockSchedule> controlLockSchedules;
    private String controlLockSerialNumber;
    private String controlLockDeviceReferenceId;
    private String controlLockDeviceType;
    private String controlLockSiteName;
    private String controlLockSiteReferenceId;
    private int controlLockId;
    private List<CynefenControlLockGroup> controlLockGroups;

    /**
     * Kept separately from controlLockSchedules and uses a different element type. The two lists
     * are never merged or compared here.
     */
    private List<CynefenAccessPointSchedule> schedules;
    private boolean isDoorStation;

    /**
     * Leaves strings, lists and the reader null, ints 0 and booleans false, so setType must run
     * before getDoorType is called.
     */
    public CynefenAccessPoint() {
    }

    /**
     * Arguments are positional and their order differs from the field order: controlLockSchedules
     * comes before bluetoothReader, and several String and int parameters sit side by side, so
     * swapping two of them still compiles. deviceRequiresUpdate has no parameter here.
     */
    public CynefenAccessPoint(final String id,
                            final String name,
                            final String type,
                            final int controlPanelId,
                            final int siteId,
                            final String siteName,
                            final boolean activationEnabled,
                            final boolean twoFactorEnabled,
                            final boolean reportLiveStatus,
                            final List<CynefenControlLockSchedule> controlLockSchedules,
                            final CynefenBluetoothReader bluetoothReader,
                            final String controlLockSerialNumber,
                            final String controlLockDeviceReferenceId,
                            final String controlLockDeviceType,
                            final String controlLockSiteName,
                            final String controlLockSiteReferenceId,
                            final int controlLockId,
                            final List<CynefenControlLockGroup> controlLockGroups,
                            final List<CynefenAccessPointSchedule> schedules,
                            final boolean isDoorStation) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.controlPanelId = controlPanelId;
        this.siteId = siteId;
        this.siteName = siteName;
        this.activationEnabled = activationEnabled;
        this.twoFactorEnabled = twoFactorEnabled;
        this.reportLiveStatus = reportLiveStatus;
        this.bluetoothReader = bluetoothReader;
        this.controlLockSchedules = controlLockSchedules;
        this.controlLockSerialNumber = controlLockSerialNumber;
        this.controlLockDeviceReferenceId = controlLockDeviceReferenceId;
        this.controlLockDeviceType = controlLockDeviceType;
        this.controlLockSiteName = controlLockSiteName;
        this.controlLockSiteReferenceId = controlLockSiteReferenceId;
        this.controlLockId = controlLockId;
        this.controlLockGroups = controlLockGroups;
        this.schedules = schedules;
        this.isDoorStation = isDoorStation;
    }

    public CynefenBluetoothReader getBluetoothReader() {
        return bluetoothReader;
    }

    public String getControlLockDeviceReferenceId() {
        return controlLockDeviceReferenceId;
    }

    public String getControlLockDeviceType() {
        return controlLockDeviceType;
    }

    public List<CynefenControlLockGroup> getControlLockGroups() {
        return controlLockGroups;
    }

    public int getControlLockId() {
        return controlLockId;
    }

    public List<CynefenControlLockSchedule> getControlLockSchedules() {
        return controlLockSchedules;
    }

    public String getControlLockSerialNumber() {
        return controlLockSerialNumber;
    }

    public String getControlLockSiteName() {
        return controlLockSiteName;
    }

    public String getControlLockSiteReferenceId() {
        return controlLockSiteReferenceId;
    }

    public int getControlPanelId() {
        return controlPanelId;
    }

    // Online door types open via Bluetooth when a reader UID is present, otherwise via the internet;
    // offline door locks are Allegion, anything else is unknown
    public DoorType getDoorType() {

        DoorType doorType = DoorType.UNKNOWN;
        // A null reader and a reader whose UID is null both give null here, so the branch below
        // needs only one emptiness check.
        String readerUid = getBluetoothReader() != null ? getBluetoothReader().getReaderUid() : null;

        // Each match is whole-string and case-insensitive: "DOOR" or "Salto Door Lock" match, but
        // "door " with a trailing space does not and falls through to UNKNOWN. A null type throws
        // NullPointerException at the first comparison.
        if (getType().equalsIgnoreCase("door")
                || getType().equalsIgnoreCase("elevator")
                || getType().equalsIgnoreCase("salto door lock")
                || getType().equalsIgnoreCase("assa abloy door lock")
                || getType().equalsIgnoreCase("allegion door lock")) {
            // TextUtils.isEmpty is true for both null and "". For example, type "Elevator" with
            // reader UID "" yields INTERNET, while the same type with UID "A1" yields WAVELYNX.
            if (TextUtils.isEmpty(readerUid)) {
                doorType = DoorType.INTERNET;
            } else {
                doorType = DoorType.WAVELYNX;
            }
        } else if (getType().equalsIgnoreCase("offline door lock")) {
            doorType = DoorType.ALLEGION;
        }

        // Any type outside both lists, for example "gate", returns the UNKNOWN set at the start.
        return doorType;
    }

    /**
     * Gets an id of an access point.
     *
     * @return access point id
     */
    public String getId() {
        return id;
    }

    /**
     * Gets a name of an access point.
     *
     * @return access point name
     */
    public String getName() {
        return name;
    }

    /**
     * Gets schedules of an access point.
     *
     * @return schedules
     */
    public List<CynefenAccessPointSchedule> getSchedules() {
        return schedules;
    }

    /**
     * Gets an id of a site.
     *
     * @return site id
     */
    public int getSiteId() {
        return siteId;
    }

    /**
     * Gets a name of a site.
     *
     * @return site name
     */
    public String getSiteName() {
        return siteName;
    }

    /**
     * Gets an access point's type.
     *
     * @return access point type
     */
    public String getType() {
        return type;
    }

    /**
     * Checks if an access point can be activated remotely.
     *
     * @return if a remote activation is possible
     */
    public boolean isActivationEnabled() {
        return activationEnabled;
    }

    /**
     * Returns false for objects built by either constructor unless the setter has been called.
     */
    public boolean isDeviceRequiresUpdate() {
        return deviceRequiresUpdate;
    }

    public boolean isDoorStation() {
        return isDoorStation;
    }

    /**
     * Checks if an access point reports live status.
     *
     * @return if live status is reported
     */
    public boolean isReportLiveStatus() {
        return reportLiveStatus;
    }

    /**
     * Checks if two factor authentication is turned on.
     *
     * @return if two factor authentication is turned on
     */
    public boolean isTwoFactorEnabled() {
        return twoFactorEnabled;
    }

    public void setActivationEnabled(boolean activationEnabled) {
        this.activationEnabled = activationEnabled;
    }

    public void setBluetoothReader(CynefenBluetoothReader bluetoothReader) {
        this.bluetoothReader = bluetoothReader;
    }

    public void setControlLockDeviceReferenceId(String controlLockDeviceReferenceId) {
        this.controlLockDeviceReferenceId = controlLockDeviceReferenceId;
    }

    public void setControlLockDeviceType(String controlLockDeviceType) {
        this.controlLockDeviceType = controlLockDeviceType;
    }

    public void setControlLockGroups(List<CynefenControlLockGroup> controlLockGroups) {
        this.controlLockGroups = controlLockGroups;
    }

    public void setControlLockId(int controlLockId) {
        this.controlLockId = controlLockId;
    }

    public void setControlLockSchedules(List<CynefenControlLockSchedule> controlLockSchedules) {
        this.controlLockSchedules = controlLockSchedules;
    }

    public void setControlLockSerialNumber(String controlLockSerialNumber) {
        this.controlLockSerialNumber = controlLockSerialNumber;
    }

    public void setControlLockSiteName(String controlLockSiteName) {
        this.controlLockSiteName = controlLockSiteName;
    }

    public void setControlLockSiteReferenceId(String controlLockSiteReferenceId) {
        this.controlLockSiteReferenceId = controlLockSiteReferenceId;
    }

    public void setControlPanelId(int controlPanelId) {
        this.controlPanelId = controlPanelId;
    }

    public void setDeviceRequiresUpdate(boolean deviceRequiresUpdate) {
        this.deviceRequiresUpdate = deviceRequiresUpdate;
    }

    /**
     * The field is named isDoorStation, so its accessors are isDoorStation() and setDoorStation();
     * the field is assigned without this because the parameter name differs.
     */
    public void setDoorStation(boolean doorStation) {
        isDoorStation = doorStation;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReportLiveStatus(boolean reportLiveStatus) {
        this.reportLiveStatus = reportLiveStatus;
    }

    public void setSchedules(List<CynefenAccessPointSchedule> schedules) {
        this.schedules = schedules;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setTwoFactorEnabled(boolean twoFactorEnabled) {
        this.twoFactorEnabled = twoFactorEnabled;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Lists print through their own toString, element by element. CynefenBluetoothReader has
        // no toString override, so the reader prints as Object.toString gives it (class name and
        // hash code), or "null".
        return "CynefenAccessPoint{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", controlPanelId=" + controlPanelId +
                "', siteId=" + siteId +
                "', siteName=" + siteName +
                "', activationEnabled=" + activationEnabled +
                "', twoFactorEnabled=" + twoFactorEnabled +
                "', reportLiveStatus=" + reportLiveStatus +
                "', bluetoothReader=" + bluetoothReader +
                "', controlLockSchedules=" + controlLockSchedules +
                "', controlLockSerialNumber='" + controlLockSerialNumber + '\'' +
                ", controlLockDeviceReferenceId='" + controlLockDeviceReferenceId + '\'' +
                ", controlLockDeviceType='" + controlLockDeviceType + '\'' +
                ", controlLockSiteName='" + controlLockSiteName + '\'' +
                ", controlLockSiteReferenceId='" + controlLockSiteReferenceId + '\'' +
                ", controlLockId=" + controlLockId +
                "', controlLockGroups=" + controlLockGroups +
                "', schedules=" + schedules +
                "', isDoorStation=" + isDoorStation +
                "'}";
    }

}
