/*
 * Mutable BLE credential for one user: the credential string, the readers it may be used at, a
 * time frame and a minimum signal strength.
 */
package com.cynefen.sdk.ble.models;

import java.util.List;

public class CynefenBLECredential {
    private List<ReaderData> accessPoints;
    private String bleCredential;
    private int minimumAllowedRssi = -85;
    private int timeFrame;
    private String userId;

    public CynefenBLECredential(String userId, String bleCredential, List<ReaderData> accessPoints, int timeFrame, int minimumAllowedRssi) {
        this.userId = userId;
        this.bleCredential = bleCredential;
        this.accessPoints = accessPoints;
        this.timeFrame = timeFrame;
        // Integer.MIN_VALUE means no threshold was given: passing it keeps -85, while passing -70
        // stores -70.
        if (minimumAllowedRssi != Integer.MIN_VALUE) {
            this.minimumAllowedRssi = minimumAllowedRssi;
        }
    }

    public List<ReaderData> getAccessPoints() {
        return accessPoints;
    }

    public String getBleCredential() {
        return bleCredential;
    }

    public int getMinimumAllowedRssi() {
        return minimumAllowedRssi;
    }

    public int getTimeFrame() {
        return timeFrame;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The list is stored by reference, so later changes to the caller's list show up here.
     */
    public void setAccessPoints(List<ReaderData> accessPoints) {
        this.accessPoints = accessPoints;
    }

    public void setBleCredential(String bleCredential) {
        this.bleCredential = bleCredential;
    }

    /**
     * Unlike the constructor, this applies no sentinel: setting Integer.MIN_VALUE stores it.
     */
    public void setMinimumAllowedRssi(int minimumAllowedRssi) {
        this.minimumAllowedRssi = minimumAllowedRssi;
    }

    public void setTimeFrame(int timeFrame) {
        this.timeFrame = timeFrame;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
