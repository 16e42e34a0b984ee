/*
 * Adds three suspend-style lookups to OsVersionAlertSource: the minimum API level and the alert
 * messages, each wrapped in a Result, and the minimum app version as a plain String.
 */
package app.repository;

import com.cynefen.pass.models.MinOSAlertRemoteConfigValues;

import app.result.Result;

import datasource.OsVersionAlertSource;

import kotlin.coroutines.Continuation;

public interface AlertConfigRepository extends OsVersionAlertSource {
    Object getMinimumApiLevel(Continuation<? super Result<Integer>> continuation);

    Object getAlertMessages(Continuation<? super Result<MinOSAlertRemoteConfigValues>> continuation);

    Object getMinimumAppVersion(Continuation<? super String> continuation);
}
