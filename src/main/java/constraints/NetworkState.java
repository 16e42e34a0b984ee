/*
 * Immutable value holding four network flags: connected, validated, metered and not roaming.
 * Equality, hashing and the text form all cover all four flags. As a result, two instances built
 * from the same flags compare equal and hash alike.
 */
package constraints;

import androidx.glance.appwidget.protobuf.r0_2;

/**
 * Data class describing the states of network constraints.
 */
public final class NetworkState {
    public final boolean isConnected;
    public final boolean isValidated;
    public final boolean isMetered;
    public final boolean isNotRoaming;

    public NetworkState(boolean isConnected, boolean isValidated, boolean isMetered, boolean isNotRoaming) {
        this.isConnected = isConnected;
        this.isValidated = isValidated;
        this.isMetered = isMetered;
        this.isNotRoaming = isNotRoaming;
    }

    @Override
    public final String toString() {
        return r0_2.d(new StringBuilder("NetworkState(isConnected=").append(this.isConnected)
                .append(", isValidated=").append(this.isValidated)
                .append(", isMetered=").append(this.isMetered)
                .append(", isNotRoaming="), this.isNotRoaming, ')');
    }

    @Override
    public final int hashCode() {
        // Each flag adds 0 or 1 to a base-31 accumulation. All true gives ((1*31+1)*31+1)*31+1 =
        // 30784, all false gives 0, and only isConnected set gives 29791.
        int result = this.isConnected ? 1 : 0;
        result = result * 31 + (this.isValidated ? 1 : 0);
        result = result * 31 + (this.isMetered ? 1 : 0);
        return result * 31 + (this.isNotRoaming ? 1 : 0);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof NetworkState)) {
            return false;
        } else {
            final NetworkState that = (NetworkState) other;
            // Flags are compared in declaration order, and the first difference returns false.
            if (this.isConnected != that.isConnected) {
                return false;
            } else if (this.isValidated != that.isValidated) {
                return false;
            } else if (this.isMetered != that.isMetered) {
                return false;
            } else {
                return this.isNotRoaming == that.isNotRoaming;
            }
        }
    }
}
