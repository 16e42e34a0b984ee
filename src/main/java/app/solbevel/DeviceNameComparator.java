package app.solbevel;

import androidx.activity.h0_2;

import com.cynefen.pass.models.ListItemDevice;

import java.util.Comparator;

import zd.y_2;

/**
 * Orders devices by name: an access point by its door's display name, or its OnAir name
 * when the display name is empty, a smart home device by its own name.
 */
public final class DeviceNameComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        ListItemDevice device = (ListItemDevice) first;
        String name;
        // Uses the door display name, but falls back to the OnAir name when the display name is
        // null or empty.
        if (device instanceof ListItemDevice.ListItemAccessPoint) {
            ListItemDevice.ListItemAccessPoint point = (ListItemDevice.ListItemAccessPoint) device;
            CharSequence displayName = point.getAccessPoint().getDoor().getDisplayName();
            name = displayName == null || displayName.length() == 0
                    ? point.getAccessPoint().getDoor().getOnAirName()
                    : point.getAccessPoint().getDoor().getDisplayName();
        } else {
            // Any other subtype throws y_2, so a new ListItemDevice kind must be handled here.
            if (!(device instanceof ListItemDevice.ListItemSmartHomeDevice)) {
                throw new y_2(1);
            }
            name = ((ListItemDevice.ListItemSmartHomeDevice) device).getBshDevice().getName();
        }
        ListItemDevice otherDevice = (ListItemDevice) second;
        String otherName;
        // The second argument is resolved exactly like the first, so the ordering stays symmetric.
        if (otherDevice instanceof ListItemDevice.ListItemAccessPoint) {
            ListItemDevice.ListItemAccessPoint point = (ListItemDevice.ListItemAccessPoint) otherDevice;
            CharSequence displayName = point.getAccessPoint().getDoor().getDisplayName();
            otherName = displayName == null || displayName.length() == 0
                    ? point.getAccessPoint().getDoor().getOnAirName()
                    : point.getAccessPoint().getDoor().getDisplayName();
        } else {
            if (!(otherDevice instanceof ListItemDevice.ListItemSmartHomeDevice)) {
                throw new y_2(1);
            }
            otherName = ((ListItemDevice.ListItemSmartHomeDevice) otherDevice).getBshDevice().getName();
        }
        // A display name and a device name compare on equal terms, so access points and devices
        // interleave by name.
        return h0_2.y(name, otherName);
    }
}
