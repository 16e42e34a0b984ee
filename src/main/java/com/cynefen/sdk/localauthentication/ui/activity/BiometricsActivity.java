/*
 * Shows the biometric prompt through Goldfinger and turns its result into calls on an
 * authentication listener. Callers set the service, listener and signal with setBiometrics, and
 * the prompt texts with setParamsValues, before starting the activity. onCreate builds the prompt
 * from those static values and starts authentication. Each result is acted on from the main looper
 * after a 2000 ms delay. On an error, the activity hands over to AuthenticationActivity when the
 * device has a secure lock, and otherwise reports failure.
 */
package com.cynefen.sdk.localauthentication.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import com.cynefen.sdk.localauthentication.CynefenLocalAuthenticationErrors;
import co.infinum.goldfinger.Goldfinger;
import com.cynefen.sdk.localauthentication.interfaces.IOnAuthenticationListener;
import com.cynefen.sdk.localauthentication.utils.DeviceUtils;
import com.cynefen.sdk.model.CynefenError;

import androidx.fragment.app.FragmentActivity;

public class BiometricsActivity extends FragmentActivity {

    /**
     * These static fields are written by setBiometrics and setParamsValues and read in onCreate
     * and the callbacks; they outlive each activity instance until they are overwritten.
     */
    private static Goldfinger biometricsService;
    private static IOnAuthenticationListener listener;
    private static CancellationSignal cancellationSignal;

    private static String title;
    private static boolean isFallBackEnabled;
    private static String negativeButtonText;
    private static String description;
    private static String message;

    public static CancellationSignal getCancellationSignal() {
        return cancellationSignal;
    }

    public static IOnAuthenticationListener getListener() {
        return listener;
    }

    public static void setBiometrics(Goldfinger mBiometricsService, IOnAuthenticationListener mListener, CancellationSignal mCancellationSignal) {
        biometricsService = mBiometricsService;
        listener = mListener;
        cancellationSignal = mCancellationSignal;
    }

    /**
     * isFallBackEnabled feeds deviceCredentialsAllowed so the prompt may offer the device PIN or
     * pattern, and message becomes the prompt's subtitle.
     */
    public static void setParamsValues(String mTitle, boolean mIsFallBackEnabled, String mNegativeButtonText, String mDescription, String mMessage) {
        title = mTitle;
        isFallBackEnabled = mIsFallBackEnabled;
        negativeButtonText = mNegativeButtonText;
        description = mDescription;
        message = mMessage;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Finishes on any returned result, whatever its request or result code.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // con esto aparecia la ventana del biometrics
        Goldfinger.PromptParams params = new Goldfinger.PromptParams.Builder(this)
                .title(title)
                .deviceCredentialsAllowed(isFallBackEnabled)
                .negativeButtonText(negativeButtonText)
                .description(description)
                .subtitle(message) //Provides additional details for the prompt
                .build();

        // The callback reads the listener and signal through the static getters at the moment each
        // result arrives.
        biometricsService.authenticate(params, new Goldfinger.Callback() {
            @Override
            public void onResult(Goldfinger.Result result) {
                Handler handler = new Handler(Looper.getMainLooper());
                // Each result is handled 2000 ms later on the main thread through a new Handler
                // bound to the main looper.
                handler.postDelayed(() -> {
                    if (result.type() == Goldfinger.Type.INFO) {
                        // informational results keep the prompt open
                        return;
                    } else if (result.type() == Goldfinger.Type.SUCCESS) {
                        //User authentication success. Verify cancellation signal not canceled
                        if (!getCancellationSignal().isCanceled()) {
                            getListener().onSuccess();
                        } else {
                            getListener().onFailed(CynefenLocalAuthenticationErrors.getSdkLocalTimeout());
                        }
                    } else {
                        // Only USER_CANCELED maps to the SDK cancel error.
                        if (result.reason().equals(Goldfinger.Reason.USER_CANCELED)) {
                            //User canceled authentication
                            getListener().onFailed(CynefenLocalAuthenticationErrors.getSdkLocalAuthenticationCancel());
                        } else {
                            // Every other reason becomes an error whose message is the reason's
                            // constant name, with code -4000.
                            getListener().onFailed(new CynefenError(result.reason().name(), -4000));
                        }
                    }
                    // Reached for success and failure results only, since INFO results return
                    // earlier without finishing.
                    finish();
                }, 2000);
            }

            @Override
            public void onError(Exception e) {
                // When the device has a secure lock, an error falls back to the device-credential
                // screen, which reports to the same listener and signal.
                if (DeviceUtils.isDeviceSecured(getApplicationContext())) {
                    //Request user authentication with device pin, pattern
                    Intent intent = new Intent(BiometricsActivity.this, AuthenticationActivity.class);
                    // This must come before startActivity, because AuthenticationActivity reads
                    // these statics in its onCreate.
                    AuthenticationActivity.setListener(getListener(), getCancellationSignal());
                    startActivity(intent);
                } else {
                    //Problem with sensor or device without pin,pattern set
                    getListener().onFailed(new CynefenError(e.getLocalizedMessage(), -4001));
                }
                // Finishes in both branches; a started AuthenticationActivity goes on by itself
                // and reports the outcome.
                finish();
            }
        });
    }
}
