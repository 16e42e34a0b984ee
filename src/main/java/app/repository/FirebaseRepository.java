package app.repository;

import android.content.Context;

import com.cynefen.pass.services.pelravo.models.Door;
import com.cynefen.pass.services.pelravo.models.Eula;
import com.cynefen.pass.services.pelravo.models.HelpAndSupport;
import com.cynefen.pass.services.pelravo.models.NfcHelp;
import com.cynefen.pass.services.pelravo.models.Privacy;
import com.cynefen.pass.services.pelravo.models.RedeemHelp;
import com.cynefen.pass.services.pelravo.models.UserData;

import app.account.AccountStatus;

import app.result.Result;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;
import flows.UserDataStore;

public interface FirebaseRepository {
    Object setUserPhone(String input, String name, Continuation<? super Result<Unit>> continuation);

    /**
     * Emits wrapped UserData updates, while getUserData returns a value right away.
     */
    Flow<Result<UserData>> getUserDataFlow();

    UserData getUserData();

    UserDataStore getUserDataStore();

    Object setNotificationEnabled(String name, boolean enabled, Continuation<? super Result<Unit>> continuation);

    Object setTermsAccepted(boolean accepted, Continuation<? super Result<Unit>> continuation);

    Object setDeviceToken(String token, Continuation<? super Result<Unit>> continuation);

    Object saveSupport(AccountStatus status, Continuation<? super Result<Unit>> continuation);

    /**
     * The door is registered together with the mobile number and the FCM token.
     */
    Object addDoor(Door device, String mobileNo, String fcmToken, Continuation<? super Result<Unit>> continuation);

    Flow<Result<Eula>> getEulaFlow();

    Flow<Result<Privacy>> getPrivacyFlow();

    Flow<Result<HelpAndSupport>> getHelpAndSupportFlow();

    Flow<Result<NfcHelp>> getNfcHelpFlow();

    Flow<Result<RedeemHelp>> getRedeemHelpFlow();

    Flow<Result<AccountStatus>> getSupportFlow();

    Object loadEula(EulaCallback eulaCallback);

    Object acceptPrivacy(Continuation<? super Result<Unit>> continuation);

    Object fetchUserData(Continuation<? super Result<UserData>> continuation);

    Object setUserEmail(String newEmail, Continuation<? super Result<Unit>> continuation);

    boolean isLoggedIn();

    Object registerUser(String fcmToken, String mobileNo, Context context, Continuation<? super Result<Unit>> continuation);

    Object removeDevice(String token, Continuation<? super Result<Unit>> continuation);

    /**
     * Clears local state only; logout is the suspend-style sign-out.
     */
    void clearCache();

    Object logout(Continuation<? super Result<Unit>> continuation);
}
