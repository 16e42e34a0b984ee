package com.cynefen.sdk.onair.model;

import java.util.ArrayList;

/**
 * A pass the OnAir service issued to the user: its id, the issuing account, the holder's name,
 * its Bluetooth credential, its tokens and the sites (with their access points) it opens.
 */
public class CynefenOnairPass {

    private String passId;
    private long accountId;
    private String accountName;
    private String firstName;
    private String lastName;
    private String enabled;
    private String bleCredential;
    private int bleAuthTimeFrame;
    private CynefenOnairPassCredentials cynefenOnairPassCredentials;
    private ArrayList<CynefenSite> sites = new ArrayList<>();

    public CynefenOnairPass() {
    }

    public String getPassId() {
        return passId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /** When the pass was enabled, as the service reports it. */
    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public String getBleCredential() {
        return bleCredential;
    }

    public void setBleCredential(String bleCredential) {
        this.bleCredential = bleCredential;
    }

    /** How long, in seconds, a Bluetooth authentication stays valid. */
    public int getBleAuthTimeFrame() {
        return bleAuthTimeFrame;
    }

    public void setBleAuthTimeFrame(int bleAuthTimeFrame) {
        this.bleAuthTimeFrame = bleAuthTimeFrame;
    }

    public CynefenOnairPassCredentials getCynefenOnairPassCredentials() {
        return cynefenOnairPassCredentials;
    }

    public void setCynefenOnairPassCredentials(CynefenOnairPassCredentials cynefenOnairPassCredentials) {
        this.cynefenOnairPassCredentials = cynefenOnairPassCredentials;
    }

    public ArrayList<CynefenSite> getSites() {
        return sites;
    }

    public void setSites(ArrayList<CynefenSite> sites) {
        this.sites = sites;
    }
}
