/*
 * Declares the SDK entry point: init with an Android Context and a configuration, which may throw,
 * plus getters for a version string and a device ID.
 */
package com.cynefen.sdk.interfaces;

import android.content.Context;

import com.cynefen.sdk.CynefenSDKInitializationException;
import com.cynefen.sdk.model.CynefenConfiguration;

public interface ICynefenSDK {

    /**
     * Declared to throw CynefenSDKInitializationException when initialization cannot complete.
     */
    void init(Context context, CynefenConfiguration config) throws CynefenSDKInitializationException;

    String getVersion();

    String getDeviceId();
}
