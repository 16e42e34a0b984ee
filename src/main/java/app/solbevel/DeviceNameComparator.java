package app.solbevel;

import com.cynefen.pass.models.ListItemDevice;

import java.util.Comparator;

import kotlin.NoWhenBranchMatchedException;
import kotlin.comparisons.ComparisonsKt;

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
            // Any other subtype throws NoWhenBranchMatchedException, so a new ListItemDevice kind must be handled here.
            if (!(device instanceof ListItemDevice.ListItemSmartHomeDevice)) {
                throw new NoWhenBranchMatchedException();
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
                throw new NoWhenBranchMatchedException();
            }
            otherName = ((ListItemDevice.ListItemSmartHomeDevice) otherDevice).getBshDevice().getName();
        }
        // A display name and a device name compare on equal terms, so access points and devices
        // interleave by name.
        return ComparisonsKt.compareValues(name, otherName);
    }
}
