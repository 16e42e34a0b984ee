/*
 * Keeps one process-wide SharedPreferences in a static field. Builder.build chooses the store: the
 * app's default one, or a named one (prefsName, else the package name) opened in the given mode.
 * The static getters and putString all go through getPreferences, so build must run before any
 * read or write. Calling build again replaces the store for every later call.
 */
package com.cynefen.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The SDK's one shared-preferences store, set up once by CynefenSDK.init through the Builder and
 * then read and written through static calls.
 */
public final class CynefenSharedPreferences {

    private static SharedPreferences sharedPreferences;

    private CynefenSharedPreferences() {
    }

    /**
     * @return the store set up by {@link Builder#build()}.
     * @throws IllegalStateException if the Builder has not been run yet.
     */
    public static SharedPreferences getPreferences() {
        // Throwing here turns a read before build into a clear IllegalStateException rather than a
        // null store reaching the caller.
        if (sharedPreferences == null) {
            throw new IllegalStateException("CynefenSharedPreferences is not set up: build it with a context first");
        }
        return sharedPreferences;
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static String getString(String key) {
        return getPreferences().getString(key, null);
    }

    public static void putString(String key, String value) {
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // read right after sees the new value.
        getPreferences().edit().putString(key, value).apply();
    }

    public static final class Builder {
        private Context context;
        /**
         * MODE_PRIVATE unless setMode changes it; the mode is ignored when useDefault is set.
         */
        private int mode = Context.MODE_PRIVATE;
        private String prefsName;
        private boolean useDefault;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setPrefsName(String prefsName) {
            this.prefsName = prefsName;
            return this;
        }

        public Builder setUseDefaultSharedPreference(boolean useDefault) {
            this.useDefault = useDefault;
            return this;
        }

        public void build() {
            if (context == null) {
                throw new IllegalStateException("CynefenSharedPreferences needs a context");
            }
            // With useDefault, prefsName and mode are ignored; without it and with no prefsName,
            // package com.cynefen.pass gives a store named com.cynefen.pass.
            if (useDefault) {
                sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            } else {
                String name = prefsName != null ? prefsName : context.getPackageName();
                sharedPreferences = context.getSharedPreferences(name, mode);
            }
        }
    }
}
