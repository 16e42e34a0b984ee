package com.cynefen.sdk.onair.model;

import java.io.Serializable;

/**
 * Represents a bluetooth reader.
 */

public class CynefenBluetoothReader implements Serializable {

    /**
     * Zero until set, since the class has only the default constructor.
     */
    private int protocolVersion;
    /**
     * getDoorType in CynefenAccessPoint reads this; a null or empty value there means the access
     * point is handled as an internet door.
     */
    private String readerUid;
    private String securityScheme;

    /**
     * Gets a bluetooth reader's protocol version number.
     *
     * @return protocol version number
     */
    public int getProtocolVersion() {
        return protocolVersion;
    }

    /**
     * Gets a bluetooth reader's UID.
     *
     * @return reader UID
     */
    public String getReaderUid() {
        return readerUid;
    }

    /**
     * Gets a bluetooth reader's security scheme.
     *
     * @return security scheme
     */
    public String getSecurityScheme() {
        return securityScheme;
    }

    /** Sets the protocol version number.
     *
     * @param protocolVersion
     */
    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    /**
     * Sets an reader UID.
     *
     * @param readerUid
     */
    public void setReaderUid(String readerUid) {
        this.readerUid = readerUid;
    }

    /**
     * Sets a security scheme.
     *
     * @param securityScheme
     */
    public void setSecurityScheme(String securityScheme) {
        this.securityScheme = securityScheme;
    }
}
