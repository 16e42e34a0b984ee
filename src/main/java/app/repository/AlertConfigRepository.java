package app.repository;

import com.cynefen.pass.models.MinOSAlertRemoteConfigValues;

import app.result.Result;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface AlertConfigRepository {
    /**
     * Returns the result for the given alert right away, without suspending.
     */
    Result<Unit> getAlertConfig(int alert);

    Object getMinVersion(Continuation<? super Result<Integer>> continuation);

    Object getAlertValues(Continuation<? super Result<MinOSAlertRemoteConfigValues>> continuation);

    /**
     * Completes with a plain String, not a Result.
     */
    Object getAlertMessage(Continuation<? super String> continuation);

    boolean isEnabled(int alert);
}
