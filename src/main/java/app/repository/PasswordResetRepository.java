/*
 * Declares the two steps of a password reset: request it for an email, then authenticate with that
 * email and a verification code. Each step completes with a Result.
 */
package app.repository;

import com.cynefen.sdk.smarthome.model.AuthResponse;
import com.cynefen.sdk.smarthome.model.ResetPasswordResponse;

import app.result.Result;

import kotlin.coroutines.Continuation;

public interface PasswordResetRepository {
    Object requestPasswordReset(String email, Continuation<? super Result<ResetPasswordResponse>> continuation);

    Object authenticate(String email, String verificationCode, Continuation<? super Result<AuthResponse>> continuation);
}
