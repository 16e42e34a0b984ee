/*
 * Constructs a DeletionRequest.Builder and does nothing further with it, so no request is built.
 */
package measurement;

import android.adservices.measurement.DeletionRequest;

public final class MeasurementDeletion {
    public static void createDeletionRequest() {
        new DeletionRequest.Builder();
    }
}
