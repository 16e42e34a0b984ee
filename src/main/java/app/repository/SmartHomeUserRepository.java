/*
 * Declares the smart-home user's account and access calls, each suspend-style and completing with
 * a Result. The calls read, register or update the user, and create, list or remove accesses.
 * Accesses and access codes name the devices they cover by integer ids and carry start and end
 * times as strings.
 */
package app.repository;

import com.cynefen.pass.models.SmartHomeUser;
import com.cynefen.pass.models.UserAccess;
import com.cynefen.sdk.smarthome.model.CreateAccessCodeResponse;

import java.util.List;

import app.result.Result;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface SmartHomeUserRepository {
    Object getSmartHomeUser(Continuation<? super Result<SmartHomeUser>> continuation);

    Object registerSmartHome(String username, String phoneNo, String email, String countryCode, Continuation<? super Result<SmartHomeUser>> continuation);

    /**
     * Unlike createAccessCode, this also takes an integer access id, and it completes with Unit
     * rather than a response.
     */
    Object createAccess(int accessId, String name, String code, List<Integer> deviceIds, String startTime, String endTime, Continuation<? super Result<Unit>> continuation);

    Object getUserAccesses(Continuation<? super Result<List<UserAccess>>> continuation);

    Object createAccessCode(String name, String code, List<Integer> deviceIds, String startTime, String endTime, Continuation<? super Result<CreateAccessCodeResponse>> continuation);

    Object removeAccess(int accessId, Continuation<? super Result<Unit>> continuation);

    /** Changes the smart-home user's own name, email and phone. */
    Object updateSmartHomeUser(String firstName, String lastName, String email, String phone, Continuation<? super Result<Unit>> continuation);
}
