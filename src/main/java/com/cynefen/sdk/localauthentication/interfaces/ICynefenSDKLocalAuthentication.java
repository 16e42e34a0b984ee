package com.cynefen.sdk.localauthentication.interfaces;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.fragment.app.u_2;

/**
 * Entry point for local user authentication by biometrics or device credential; init must run
 * before the other calls.
 */
public interface ICynefenSDKLocalAuthentication {

    void init(Context context, String serviceName, String cid, String baseUrl, String tenant);

    void canAuthenticate(IOnCanAuthenticateListener onCanAuthenticateListener);

    /**
     * Completion is reported once through the listener; a canceled signal turns a later success
     * into a timeout error.
     */
    void authenticate(CancellationSignal cancellationSignal, IOnAuthenticationListener onAuthenticationListener);

    void authenticate(u_2 fragmentActivity, CancellationSignal cancellationSignal, IOnAuthenticationListener onAuthenticationListener);

    /**
     * Stops an authentication that is in progress.
     */
    void cancelAuthentication();

}
