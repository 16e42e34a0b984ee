package com.cynefen.sdk.localauthentication;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;

import com.cynefen.sdk.CynefenLog;
import com.cynefen.sdk.CynefenSDK;
import com.cynefen.sdk.CynefenSDKInitializationException;
import co.infinum.goldfinger.Goldfinger;
import com.cynefen.sdk.localauthentication.enums.BiometricResult;
import com.cynefen.sdk.localauthentication.interfaces.ICynefenSDKLocalAuthentication;
import com.cynefen.sdk.localauthentication.interfaces.IOnAuthenticationListener;
import com.cynefen.sdk.localauthentication.interfaces.IOnCanAuthenticateListener;
import com.cynefen.sdk.localauthentication.ui.activity.BiometricsActivity;
import com.cynefen.sdk.localauthentication.utils.DeviceUtils;
import com.cynefen.sdk.model.CynefenError;

import java.util.concurrent.Executor;

import lombok.SneakyThrows;

/**
 * Cynefen SDK local authentication is used to verify, and authenticate users using biometric or device credentials in
 * both Android 10/11 devices and lower/higher devices.
 */
public class CynefenSDKLocalAuthentication implements ICynefenSDKLocalAuthentication {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile CynefenSDKLocalAuthentication instance;
    private static final Object LOCK = new Object();
    private final Goldfinger biometricsService;
    private Context context;
    private String title;
    private String subtitle;
    private String negativeButtonText;
    private LifecycleObserver observer;
    /**
     * Set once a result has been reported (pause, error, success or cancelled signal), so later
     * prompt callbacks do not report a second result.
     */
    private boolean authenticationProcessed = false;

    /**
     * @return Instance of {@link CynefenSDKLocalAuthentication}
     * @throws CynefenSDKInitializationException if it fails to instantiate
     */
    public static CynefenSDKLocalAuthentication getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new CynefenSDKLocalAuthentication();
                }
            }
        }

        return instance;
    }

    /**
     * Lets the checked initialization exception escape the constructor; it is thrown to
     * getInstance callers although the signature does not declare it.
     */
    @SneakyThrows
    private CynefenSDKLocalAuthentication() {
        Context context = CynefenSDK.getInstance().getContext();

        // CynefenSDK.init must run before this singleton is first requested; otherwise every
        // getInstance call fails until it does.
        if (context == null) {
            throw new CynefenSDKInitializationException("CynefenSDK was not initialized. Please call CynefenSDK.getInstance().init()");
        }

        biometricsService = new Goldfinger.Builder(context).build();
    }

    /**
     * Checks if device is capable of biometrics authentication and if the user already enrolled.
     *
     * @param listener         listener called with the results.
     */
    @Override
    public void canAuthenticate(final IOnCanAuthenticateListener listener) {
        // context is only set by init, so a missing call is reported through the listener rather
        // than thrown.
        if (context != null) {
            IOnCanAuthenticateListener checked = new IOnCanAuthenticateListener() {
                @Override
                public void onSuccess(BiometricResult result) {
                    listener.onSuccess(result);
                }

                @Override
                public void onFailed(CynefenError error) {
                    // When biometrics are unavailable but the device has a lock screen, device
                    // credentials are offered as the fallback instead of a failure.
                    if (DeviceUtils.isDeviceSecured(context)) {
                        listener.onSuccess(BiometricResult.DEVICE_CREDENTIALS);
                    } else {
                        listener.onFailed(error);
                    }
                }
            };
            if (biometricsService.canAuthenticate()) {
                checked.onSuccess(BiometricResult.BIOMETRICS);
            } else {
                checked.onFailed(biometricsService.hasFingerprintHardware()
                        ? CynefenLocalAuthenticationErrors.getSdkNoneEnrolled()
                        : CynefenLocalAuthenticationErrors.getSdkLocalHwNotPresent());
            }
        } else {
            listener.onFailed(CynefenLocalAuthenticationErrors.getSdkLocalAuthenticationContextNotSet());
        }
    }

    /**
     * Opens biometric prompt to start user authentication if the user is not in an activity,
     * it starts an activity that is translucent and immediately close it after the prompt is completed.
     *
     * @param listener         listener called with the results.
     */
    @Override
    public void authenticate(CancellationSignal cancellationSignal, final IOnAuthenticationListener listener) {
        if (context != null) {
            Intent intent = new Intent(context, BiometricsActivity.class);
            // NEW_TASK is required to start an activity from a non-activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            // The static hand-off must happen before startActivity, since the activity reads these
            // values when it starts.
            BiometricsActivity.setBiometrics(biometricsService, listener, cancellationSignal);
            context.startActivity(intent);
        } else {
            listener.onFailed(CynefenLocalAuthenticationErrors.getSdkLocalAuthenticationContextNotSet());
        }
    }

    /**
     * Opens biometric prompt to start user authentication in the passed activity.
     *
     * @param activity  activity so we can observe and wrap calls
     * @param listener  listener called with the results.
     */
    @Override
    public void authenticate(FragmentActivity activity, CancellationSignal cancellationSignal, final IOnAuthenticationListener listener) {
        if (activity != null) {
            // Reset for each new prompt so a previous pause does not silence this one.
            authenticationProcessed = false;

            // Remove the observer from an earlier call so one pause does not fire stale listeners.
            if (observer != null) {
                activity.getLifecycle().removeObserver(observer);
            }

            observer = (LifecycleEventObserver) (source, event) -> {
                // Pausing the activity counts as a system cancel
                if (event == Lifecycle.Event.ON_PAUSE) {
                    listener.onFailed(CynefenLocalAuthenticationErrors.getSdkLocalAuthenticationSystemCancel());
                    authenticationProcessed = true;
                    activity.getLifecycle().removeObserver(observer);
                }
            };

            activity.getLifecycle().addObserver(observer);

            Executor executor = ContextCompat.getMainExecutor(activity);

            BiometricPrompt biometricPrompt = new BiometricPrompt(activity, executor, new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);

                    // Delayed 2000 ms so that a pause happening around the same time can set
                    // authenticationProcessed first and the error is not reported twice.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        if (authenticationProcessed) {
                            return;
                        }
                        authenticationProcessed = true;

                        CynefenLog.e("2FA SDK Error " + errorCode + " - " + errString);

                        switch (errorCode) {
                            case BiometricPrompt.ERROR_USER_CANCELED:
                            case BiometricPrompt.ERROR_NEGATIVE_BUTTON:
                                listener.onFailed(new CynefenError(errString.toString(), CynefenLocalAuthenticationErrorCodes.SDK_LOCAL_AUTHENTICATION_CANCEL));
                                break;
                            default:
                                listener.onFailed(new CynefenError(errString.toString(), CynefenLocalAuthenticationErrorCodes.SDK_LOCAL_AUTHENTICATION_FAILURE));
                        }

                        // Detach after reporting so a later pause does not add a second failure.
                        activity.getLifecycle().removeObserver(observer);
                    }, 2000);
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    // Only logged; the prompt stays open for another try, and only
                    // onAuthenticationError or success ends it.
                    CynefenLog.i("User failed authentication, retry until complete failure");
                }

                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);

                    // A pause may already have reported a system cancel; success is then dropped
                    // to keep one result per prompt.
                    if (authenticationProcessed) {
                        return;
                    }
                    authenticationProcessed = true;

                    CynefenLog.i("Biometrics Success");
                    listener.onSuccess();
                    activity.getLifecycle().removeObserver(observer);
                }
            });

            if (cancellationSignal != null) {
                cancellationSignal.setOnCancelListener(() -> executor.execute(() -> {
                    if (authenticationProcessed) {
                        return;
                    }
                    authenticationProcessed = true;
                    activity.getLifecycle().removeObserver(observer);
                    biometricPrompt.cancelAuthentication();
                    listener.onFailed(new CynefenError("Authentication canceled", CynefenLocalAuthenticationErrorCodes.SDK_LOCAL_AUTHENTICATION_CANCEL));
                }));
            }

            BiometricPrompt.PromptInfo promptInfo;

            // Android 11+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
                builder.setTitle(title);
                builder.setSubtitle(subtitle);
                builder.setAllowedAuthenticators(BiometricManager.Authenticators.DEVICE_CREDENTIAL | BiometricManager.Authenticators.BIOMETRIC_STRONG);
                promptInfo = builder.build();
            } else {
                BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
                builder.setTitle(title);
                builder.setSubtitle(subtitle);
                // Below API 30 device credentials are paired with weak biometrics when a lock screen
                // exists; otherwise the negative button is required.
                if (DeviceUtils.isDeviceSecured(activity)) {
                    builder.setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK | BiometricManager.Authenticators.DEVICE_CREDENTIAL);
                } else {
                    builder.setNegativeButtonText(negativeButtonText);
                    builder.setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK | BiometricManager.Authenticators.BIOMETRIC_STRONG);
                }
                promptInfo = builder.build();
            }

            biometricPrompt.authenticate(promptInfo);
        } else {
            // Without an activity, fall back to the translucent BiometricsActivity flow, which
            // needs init to have set context.
            authenticate(cancellationSignal, listener);
        }
    }

    /**
     * Cancel authentication in progress.
     */
    @Override
    public void cancelAuthentication() {
        // Cancels only through the biometrics service; prompts shown by the activity overload are
        // not cancelled here.
        biometricsService.cancel();
    }

    /**
     * Initializes context, and sets the title and description of the biometric dialog.
     *
     * @param context             context to use
     * @param title               Title of the biometrics dialog
     * @param description         Description of the biometrics dialog
     * @param negativeButtonText  Negative button text of the biometric prompt dialog
     * @param subtitle            Subtitle of the biometric prompt dialog
     */
    @Override
    public void init(Context context, String title, String description, String negativeButtonText, String subtitle) {
        // Also passes the dialog texts to BiometricsActivity, used by the no-activity flow;
        // description is used only there.
        BiometricsActivity.setParamsValues(title, true, negativeButtonText, description, subtitle);
        this.context = context;
        this.title = title;
        this.subtitle = subtitle;
        this.negativeButtonText = negativeButtonText;
    }
}
