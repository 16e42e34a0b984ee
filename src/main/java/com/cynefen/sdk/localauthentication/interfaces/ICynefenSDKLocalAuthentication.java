/*
 * Declares the local authentication contract. init sets the prompt texts, canAuthenticate reports
 * capability through a listener, and authenticate runs a check with an optional host activity and
 * a cancellation signal. cancelAuthentication stops a running check.
 */
package com.cynefen.sdk.localauthentication.interfaces;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.fragment.app.FragmentActivity;

public interface ICynefenSDKLocalAuthentication {

    void init(Context context, String title, String description, String negativeButtonText, String subtitle);

    void canAuthenticate(IOnCanAuthenticateListener onCanAuthenticateListener);

    void authenticate(CancellationSignal cancellationSignal, IOnAuthenticationListener onAuthenticationListener);

    void authenticate(FragmentActivity fragmentActivity, CancellationSignal cancellationSignal, IOnAuthenticationListener onAuthenticationListener);

    void cancelAuthentication();

}
