/*
 * Holds the integer error codes for NFC operations, from -5000 to -5004, as constants on a class
 * whose only instance is INSTANCE.
 */
package com.cynefen.sdk.nfc.data.models;

public final class CynefenNfcErrorCodes {

    public static final CynefenNfcErrorCodes INSTANCE = new CynefenNfcErrorCodes();

    public static final int PROVISION_ERROR = -5000;
    public static final int ADD_TO_WALLET_FAILURE = -5001;
    public static final int GET_CREDENTIAL_STATUS_FAIL = -5002;
    public static final int UNKNOWN_ERROR = -5003;
    public static final int ACCOUNT_NFC_DISABLED = -5003;
    public static final int PASS_NFC_DISABLED = -5004;


    private CynefenNfcErrorCodes() { }
}
