package app.repository;

import com.cynefen.sdk.onair.model.CynefenOnairPass;

import region.FirebaseRegion;

import app.result.DataResult;
import app.result.Result;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

public interface PassSyncRepository {
    /**
     * Completes with a DataResult, not a Result like renamePass.
     */
    Object syncPasses(Continuation<? super DataResult<Unit>> continuation);

    void setActivePass(FirebaseRegion region);

    String getPassName(String id);

    Object renamePass(String name, Continuation<? super Result<Unit>> continuation);

    /**
     * The argument is a pass object, despite its name.
     */
    Object fetchPassDetails(CynefenOnairPass passId, Continuation<? super DataResult<String>> continuation);

    Object addPass(String passId, String name, PassCallback callback);
}
