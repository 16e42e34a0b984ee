/*
 * Declares one suspend-style profile reset that takes two strings and completes with an SdkResult
 * of RedeemPassResponse.
 */
package app.repository;

import app.result.SdkResult;
import com.cynefen.pass.domain.models.RedeemPassResponse;

import kotlin.coroutines.Continuation;

public interface ProfileRepository {
    Object resetProfile(String snackBarPinEntryError, String profileName, Continuation<? super SdkResult<RedeemPassResponse>> callback);
}
