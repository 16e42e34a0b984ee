package app.repository;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.u_2;

import com.cynefen.pass.ui.activities.MainActivity;

import java.util.List;

import account.AccountCallback;
import account.device.EmailChangeCallback;
import account.device.PasswordUpdateCallback;
import account.device.ViewClicksFlow;

import app.accesspoints.flows.VerifyEmailListener;

import app.result.Result;

import kotlin.Unit;

import continuations.ContinuationImpl;

import kotlin.coroutines.Continuation;

/**
 * Account session operations; the methods that return Object and take a Continuation are
 * suspend-style calls.
 */
public interface AccountRepository {

    Object startSignIn(Activity activity, SignInCallback callback);

    Object handleIntent(Intent intent, ContinuationImpl continuation);

    boolean isLoggedIn();

    String getToken();

    Object signInWithGoogle(Context context, GoogleSignInCallback callback);

    Object register(String referralCode, AccountCallback callback);

    Object openMainScreen(MainActivity activity, AccountCallback callback);

    Object refreshToken(String token, TokenRefreshCallback callback);

    Object updatePassword(String password, PasswordUpdateCallback callback);

    Object logout(Continuation<? super Result<Unit>> continuation);

    /**
     * Observers get onSuccess or onFailed callbacks; bindCallbacks ties an observer to the given
     * owner.
     */
    void addObserver(ActionCallback observer);

    void bindCallbacks(ActionCallback observer, u_2 owner);

    /**
     * The purpose string is passed along with the observer that is being removed.
     */
    void removeObserver(ActionCallback observer, String purpose);

    void clearObservers(ActionCallback observer);

    List<String> getSavedEmails();

    Object verifyOtp(String email, String otp, EmailChangeCallback callback);

    /**
     * Takes the new address first and the old one second.
     */
    Object changeEmail(String newEmail, String oldEmail, Continuation<? super Result<Unit>> continuation);

    Object fetchSession(Continuation<? super Result<Unit>> continuation);

    Object fetchProfile(String token, Continuation<? super Result<Unit>> continuation);

    Object login(String email, String password, Continuation<? super Result<Unit>> continuation);

    void setListener(VerifyEmailListener listener);

    Object deleteAccount(String token, ViewClicksFlow flow);

    /**
     * Completes with a Result that wraps the stored token string.
     */
    Object fetchSavedToken(Continuation<? super Result<String>> continuation);

    interface ActionCallback {
        void onFailed(String message);
        void onSuccess();
    }
}
