package app.repository;

import com.cynefen.sdk.onair.model.CynefenOnairPass;

import region.FirebaseRegion;

import app.result.Result;
import app.result.SdkResult;

import com.cynefen.pass.domain.models.RedeemPassResponse;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

public interface PassSyncRepository {
    /**
     * Completes with an SdkResult, not a Result like addSmartHomePass.
     */
    Object syncPasses(Continuation<? super SdkResult<Unit>> continuation);

    void setActivePass(FirebaseRegion region);

    String getPassName(String id);

    Object addSmartHomePass(String name, Continuation<? super Result<Unit>> continuation);

    /**
     * The argument is a pass object, despite its name.
     */
    Object fetchPassDetails(CynefenOnairPass passId, Continuation<? super SdkResult<String>> continuation);

    /**
     * Redeems a pass: the two codes go to the active region's pass API.
     */
    Object addPass(String passCode, String regionCode, Continuation<? super SdkResult<RedeemPassResponse>> continuation);
}
