/*
 * Runs the system device-credential check (PIN or pattern) and reports its outcome to a listener
 * set beforehand. setListener must be called before the activity starts, because onCreate and
 * onActivityResult read the static listener and signal. onCreate asks KeyguardManager for the
 * confirm-credential intent and launches it for a result. onActivityResult maps the result to
 * success, timeout, cancel or failure, then finishes.
 */
package com.cynefen.sdk.localauthentication.ui.activity;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.CancellationSignal;

import com.cynefen.sdk.localauthentication.CynefenLocalAuthenticationErrors;
import com.cynefen.sdk.localauthentication.interfaces.IOnAuthenticationListener;

import androidx.fragment.app.FragmentActivity;

public class AuthenticationActivity extends FragmentActivity {

    /**
     * Tags the credential request so onActivityResult can recognise its reply.
     */
    private static final int REQUEST_AUTH_PIN_PATTERN = 101;
    private static IOnAuthenticationListener listener;
    //Signal to stop request access by timeout
    private static CancellationSignal signal;

    /**
     * Both values go into static fields shared by every instance, and they stay there until the
     * next call replaces them.
     */
    public static void setListener(IOnAuthenticationListener authenticationListener, CancellationSignal mCancellationSignal) {
        listener = authenticationListener;
        signal = mCancellationSignal;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // An OK result counts as success only while the signal is not canceled; if the signal was
        // canceled meanwhile, it becomes the timeout error.
        if (requestCode == REQUEST_AUTH_PIN_PATTERN && resultCode == Activity.RESULT_OK) {
            //User authentication success. Verify cancellation signal not canceled
            if (!signal.isCanceled()) {
                listener.onSuccess();
            } else {
                listener.onFailed(CynefenLocalAuthenticationErrors.getSdkLocalTimeout());
            }
        } else if (requestCode == REQUEST_AUTH_PIN_PATTERN && resultCode == Activity.RESULT_CANCELED) {
            //User canceled authentication
            listener.onFailed(CynefenLocalAuthenticationErrors.getSdkLocalAuthenticationCancel());
        } else {
            // Any other request or result code ends as a generic authentication failure.
            listener.onFailed(CynefenLocalAuthenticationErrors.getSdkLocalAuthenticationFailure());
        }
        // Runs after every branch, so each reply is reported once and the activity closes.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KeyguardManager manager = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE));
        Intent intent = null;
        if (manager != null) {
            // With null arguments the system shows its default texts; the call returns null when
            // no secure lock screen is set, which leads to the intent-null error below.
            intent = manager.createConfirmDeviceCredentialIntent(null, null); //To customize the title and description at the time of unlocking the screen
        }

        //Launch intent, OS will take care of authentication. Pin, pattern.
        if (intent != null) {
            startActivityForResult(intent, REQUEST_AUTH_PIN_PATTERN);
        } else {
            listener.onFailed(CynefenLocalAuthenticationErrors.getSdkLocalIntentNull());
        }
    }
}
