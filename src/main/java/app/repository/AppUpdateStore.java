/*
 * Declares app-update state: a fetched AppUpdate, plus a getter and setter for the last-check time
 * and the installed version, and a setter for an update URL.
 */
package app.repository;

import com.cynefen.pass.models.AppUpdate;

import kotlin.coroutines.Continuation;

public interface AppUpdateStore {
    Object fetchUpdate(Continuation<? super AppUpdate> continuation);

    long getLastCheck();

    long getInstalledVersion();

    void setLastCheck(long ts);

    void setUpdateUrl(String value);

    void setInstalledVersion(long version);
}
