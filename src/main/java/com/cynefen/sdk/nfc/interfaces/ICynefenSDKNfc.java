package com.cynefen.sdk.nfc.interfaces;

import androidx.fragment.app.FragmentActivity;

import kotlin.coroutines.Continuation;

import com.cynefen.sdk.model.CynefenSDKApiState;
import com.cynefen.sdk.nfc.data.models.CynefenSDKNfcConfiguration;
import com.cynefen.sdk.nfc.data.models.NfcCredentialStatus;
import com.cynefen.sdk.onair.model.CynefenOnairPass;

import kotlin.Unit;

/**
 * Public NFC entry point. init and registerForActivityResult come before the wallet calls.
 */
public interface ICynefenSDKNfc {

    /**
     * The NFC api needs to be initialized before use.
     */
    void init(CynefenSDKNfcConfiguration configuration);

    /**
     * The NFC api will need to register to listen for activity results that it triggers.
     */
    void registerForActivityResult(FragmentActivity caller);

    /**
     * This adds the NFC credential to the wallet.
     */
    Object addNfcCredentialToWallet(CynefenOnairPass pass, Continuation<? super CynefenSDKApiState<Unit>> continuation);

    /**
     * This gets the NFC credential status for supplied CynefenOnairPass.
     */
    Object getNfcCredentialStatus(CynefenOnairPass pass, Continuation<? super CynefenSDKApiState<NfcCredentialStatus>> continuation);

    /**
     * Suspending call, like the two above. It returns a CynefenSDKApiState wrapping Unit instead of
     * throwing on failure.
     */
    Object unlinkNfcCredential(CynefenOnairPass pass, Continuation<? super CynefenSDKApiState<Unit>> continuation);

}
