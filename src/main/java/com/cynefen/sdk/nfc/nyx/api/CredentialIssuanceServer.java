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

/**
 * Calls to the credential issuance server, each taking an Android Context.
 */
public interface CredentialIssuanceServer {
    void register(Context context);
    /**
     * Refresh declares keystore, cipher and JSON exceptions, so callers must handle key and
     * decryption failures as well as network ones.
     */
    void refresh(Context context) throws
            IOException, ClassNotFoundException, InvalidAlgorithmParameterException, InvalidKeyException,
            KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
            UnrecoverableKeyException, CertificateException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException, JSONException;
    /**
     * Every argument after context may be null, for example on a first wallet call with no earlier
     * request, response or error count.
     */
    void wallet(Context context, @org.jetbrains.annotations.Nullable String lastRequest, @org.jetbrains.annotations.Nullable String lastResponse, @org.jetbrains.annotations.Nullable Integer errorCount) throws
            IOException, ClassNotFoundException, JSONException;
    void queryWallet(Context context) throws IOException, ClassNotFoundException, JSONException;
}
