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
import kotlinx.coroutines.flow.SharedFlow;

public interface FirebaseRepository {
    Object updateVoipTokenToFirebase(String token, String deviceToken, Continuation<? super Result<Unit>> continuation);

    /**
     * Emits wrapped UserData updates, while getUserData returns a value right away.
     */
    Flow<Result<UserData>> getUserDataFlow();

    UserData getUserData();

    SharedFlow<Result<UserData>> getUserDataStore();

    Object setEmailVerifiedFlagToFirebase(boolean accepted, Continuation<? super Result<Unit>> continuation);

    Object updatePrivacyPolicyAcceptedDateToDatabase(String date, Continuation<? super Result<Unit>> continuation);

    Object setUserVerificationState(AccountStatus status, Continuation<? super Result<Unit>> continuation);

    /**
     * The door is written under the credential and site it belongs to.
     */
    Object updateDoorToDatabase(Door device, String credentialId, String siteId, Continuation<? super Result<Unit>> continuation);

    Flow<Result<Eula>> getEulaFlow();

    Flow<Result<Privacy>> getPrivacyFlow();

    Flow<Result<HelpAndSupport>> getHelpAndSupportFlow();

    Flow<Result<NfcHelp>> getNfcHelpFlow();

    Flow<Result<RedeemHelp>> getRedeemHelpFlow();

    Flow<Result<AccountStatus>> getSupportFlow();

    /**
     * How the current user is signed in (an SdkResult of AccountStatus).
     */
    Object fetchFirebaseResult(Continuation<? super Object> continuation);

    Object getEmailVerifiedFlagFromFirebase(Continuation<? super Result<Unit>> continuation);

    Object fetchUserData(Continuation<? super Result<UserData>> continuation);

    Object deletePass(String passId, Continuation<? super Result<Unit>> continuation);

    /** Marks a door of the user's passes as a favourite or not. */
    Object setAccessPointFavorite(String accessId, boolean isFavorite, Continuation<? super Result<Unit>> continuation);

    /**
     * Removes the user's data from the database; true once the removal is issued.
     */
    boolean deleteUserData();

    Object updateFcmIdTokenToFirebase(String fcmToken, String deviceId, Context context, Continuation<? super Result<Unit>> continuation);

    Object updateEULAAcceptedDateToDatabase(String date, Continuation<? super Result<Unit>> continuation);

    /**
     * Clears local state only; initializeUserDataAndPathResourceVariables sets it up again.
     */
    void clearCache();

    Object initializeUserDataAndPathResourceVariables(Continuation<? super Result<Unit>> continuation);
}
