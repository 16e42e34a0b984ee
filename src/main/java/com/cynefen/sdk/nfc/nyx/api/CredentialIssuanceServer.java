/*
 * Declares a client for a credential issuance server. It can register, refresh, send a wallet
 * provisioning blob with an activation token, and query the wallet. Each method takes an Android
 * Context.
 */
package com.cynefen.sdk.nfc.nyx.api;

import android.content.Context;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;

public interface CredentialIssuanceServer {
    /**
     * Unlike the other three methods, register declares no checked exceptions.
     */
    void register(Context context);
    /**
     * Callers must catch or declare each of these thirteen checked exceptions, which cover I/O,
     * KeyStore, certificate, cipher and JSON failures.
     */
    void refresh(Context context) throws
            IOException, ClassNotFoundException, InvalidAlgorithmParameterException, InvalidKeyException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
            UnrecoverableKeyException, CertificateException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException, JSONException;
    /**
     * Sends the wallet's provisioning blob with the activation token; the group may be null.
     */
    void wallet(Context context, String provisioningBlob, String activationToken, @org.jetbrains.annotations.Nullable Integer group) throws
            IOException, ClassNotFoundException, JSONException;
    /**
     * Takes only a Context and declares the same three checked exceptions as wallet.
     */
    void queryWallet(Context context) throws IOException, ClassNotFoundException, JSONException;
}
