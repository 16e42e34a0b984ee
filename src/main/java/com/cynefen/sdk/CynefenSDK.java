/*
 * Holds the SDK's single shared instance, which is created lazily, along with its setup. init must
 * succeed first. It checks the context and the configuration's client ID and secret, then keeps
 * the configuration and application context. It also builds the shared preferences that
 * getDeviceId reads and writes. Until init succeeds, getCynefenConfiguration and getContext return
 * null.
 */
package com.cynefen.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.cynefen.sdk.interfaces.ICynefenSDK;
import com.cynefen.sdk.model.CynefenConfiguration;

import java.util.UUID;

public class CynefenSDK implements ICynefenSDK {

    /**
     * volatile makes the fully built instance visible to other threads once getInstance assigns
     * it.
     */
    private static volatile CynefenSDK instance;
    private final static Object LOCK = new Object();
    private static Context sContext;
    private CynefenConfiguration cynefenConfiguration;

    private CynefenSDK() {

    }

    public static CynefenSDK getInstance() {
        // The check is repeated inside the lock so that two threads racing past the first test
        // still create only one instance.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new CynefenSDK();
                }
            }
        }
        return instance;
    }

    public CynefenConfiguration getCynefenConfiguration() {
        return cynefenConfiguration;
    }

    public Context getContext() {
        return sContext;
    }

    @Override
    public String getDeviceId() {
        String deviceId = CynefenSharedPreferences.getString(Constants.KEY_DEVICE_ID, "");
        // Covers both a missing and an empty stored value. The new ID is a random UUID with its
        // hyphens removed (36 characters down to 32), and it is saved so later calls return the
        // same ID.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString().replaceAll("-", "");
            CynefenSharedPreferences.putString(Constants.KEY_DEVICE_ID, deviceId);
        }
        return deviceId;
    }

    @Override
    public String getVersion() {
        return "v1.19.1";
    }

    @Override
    public void init(Context context, CynefenConfiguration config) throws CynefenSDKInitializationException {

        // Checks run in this order and the first failure throws, leaving any earlier configuration
        // and context untouched.
        if (context == null) {
            throw new CynefenSDKInitializationException("CynefenSDK init failed. Missing application context");
        }
        if (config == null) {
            throw new CynefenSDKInitializationException("CynefenSDK init failed. SDK not configured");
        }
        if (config.getClientId() == null || config.getClientId().isEmpty()) {
            throw new CynefenSDKInitializationException("CynefenSDK init failed. Missing Acme clientId");
        }
        if (config.getClientSecret() == null || config.getClientSecret().isEmpty()) {
            throw new CynefenSDKInitializationException("CynefenSDK init failed. Missing Acme clientSecret");
        }

        cynefenConfiguration = config;
        // The static field holds the application context, not the caller's.
        sContext = context.getApplicationContext();
        new CynefenSharedPreferences.Builder()
                .setContext(context)
                .setMode(Context.MODE_PRIVATE)
                .setPrefsName(context.getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();
    }
}
