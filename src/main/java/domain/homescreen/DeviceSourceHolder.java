/*
 * Holds one PreferencesStore in a public final field set once by the constructor.
 */
package domain.homescreen;

import firebase.PreferencesStore;

public final class DeviceSourceHolder {
    public final PreferencesStore source;

    public DeviceSourceHolder(PreferencesStore source) {
        this.source = source;
    }
}
