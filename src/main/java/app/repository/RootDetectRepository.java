/*
 * Extends RedeemPassFeatureFlags with an integrity check that completes with a Result of Boolean,
 * and a lookup of the remote-config alert values.
 */
package app.repository;

import com.cynefen.pass.models.RootDetectRemoteConfigValues;

import app.result.Result;

import datasource.RedeemPassFeatureFlags;

import kotlin.coroutines.Continuation;

public interface RootDetectRepository extends RedeemPassFeatureFlags {

    /** Runs the integrity check. */
    Object saveRootData(Continuation<? super Result<Boolean>> continuation);

    Object getAlertValues(Continuation<? super Result<RootDetectRemoteConfigValues>> continuation);
}
