package com.cynefen.sdk.onair.model;

import java.util.ArrayList;

/**
 * Defines the site.
 */
@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class CynefenSite {
	// Typed as ArrayList, not List, so callers of the setter must pass that concrete class; it
	// stays null until set.
	private ArrayList<CynefenAccessPoint> accessPoints;
	private CynefenAddress address;
	private boolean deviceRequiresUpdate;
	private CynefenGeolocation geolocation;
	private int id;
	// Kept as a raw String with no parsing here; its content is passed on unchanged.
	private String preScreening;
	private String siteName;
	private String timeZone;
	// The explicit false matches the Java default and adds nothing at runtime; the flag stays
	// false unless set.
	private boolean hasTrustedNetwork = false;


	/**
	 * @return the site's access points
	 */
	public ArrayList<CynefenAccessPoint> getAccessPoints() {
		return accessPoints;
	}

	/**
	 * @return the site's address
	 */
	public CynefenAddress getAddress() {
		return address;
	}

	/**
	 * @return the site geolocation
	 */
	public CynefenGeolocation getGeolocation() {
		return geolocation;
	}

	/**
	 * @return the site ID
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the site preScreening
	 */
	public String getPreScreening() {
		return preScreening;
	}

	/**
	 * @return the site name
	 */
	public String getSiteName() {
		return siteName;
	}

	/**
	 * @return the site time zone
	 */
	public String getTimeZone() {
		return timeZone;
	}

	/**
	 * @return true if site device requires update
	 */
	public boolean isDeviceRequiresUpdate() {
		return deviceRequiresUpdate;
	}

	/**
	 * @return true if site has a trusted network
	 */
	public boolean isHasTrustedNetwork() {
		return hasTrustedNetwork;
	}

	/**
	 * @param accessPoints the site access points to set
	 */
	public void setAccessPoints(ArrayList<CynefenAccessPoint> accessPoints) {
		this.accessPoints = accessPoints;
	}

	/**
	 * @param address the site address to set
	 */
	public void setAddress(CynefenAddress address) {
		this.address = address;
	}

	/**
	 * @param deviceRequiresUpdate the site deviceRequiresUpdate to set
	 */
	public void setDeviceRequiresUpdate(boolean deviceRequiresUpdate) {
		this.deviceRequiresUpdate = deviceRequiresUpdate;
	}

	/**
	 * @param geolocation the site geolocation to set
	 */
	public void setGeolocation(CynefenGeolocation geolocation) {
		this.geolocation = geolocation;
	}

	/**
	 * @param hasTrustedNetwork the site hasTrustedNetwork flag to set
	 */
	public void setHasTrustedNetwork(boolean hasTrustedNetwork) {
		this.hasTrustedNetwork = hasTrustedNetwork;
	}

	/**
	 * @param id the site ID to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param preScreening the site preScreening to set
	 */
	public void setPreScreening(String preScreening) {
		this.preScreening = preScreening;
	}

	/**
	 * @param siteName the site name to set
	 */
	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	/**
	 * @param timeZone the site time zone to set
	 */
	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}
}
