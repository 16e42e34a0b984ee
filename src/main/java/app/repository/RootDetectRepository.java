package app.repository;

import com.cynefen.pass.models.RootDetectRemoteConfigValues;
import com.cynefen.pass.models.RootedDeviceLocalData;

import app.result.Result;

import coroutines.Continuation;

public interface RootDetectRepository {

    Object saveRootData(RootDataCallback callback);

    RootedDeviceLocalData getRootedDeviceData();

    /**
     * The timestamp is stored as a long.
     */
    void setRootCheckTime(long timestamp);

    void setRootDetected(boolean isRooted);

    void resetRootStatus();

    /**
     * Loads the remote settings for root detection.
     */
    Object fetchRootConfig(Continuation<? super Result<RootDetectRemoteConfigValues>> continuation);

    void clearRootData();
}
