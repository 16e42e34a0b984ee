/*
 * Declares a callback-based unlock of a lock by lock and device id. LockCallback has one method
 * for the unlock response and one for a CynefenError.
 */
package app.repository;

import com.cynefen.sdk.model.CynefenError;
import com.cynefen.sdk.smarthome.model.LockUnlockResponse;

public interface LockRepository {

    void unlockLock(
            String lockId,
            String deviceId,
            LockCallback callback
    );

    interface LockCallback {
        void onUnlocked(LockUnlockResponse response);
        void onFailed(CynefenError error);
    }
}
