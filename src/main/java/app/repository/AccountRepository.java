package app.repository;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.cynefen.pass.models.AuthenticateCredentials;

import java.util.List;

import app.result.Result;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/**
 * Account session operations; the methods that return Object and take a Continuation are
 * suspend-style calls.
 */
public interface AccountRepository {

    /** Signs in with Apple (the provider's sign-in screen over the activity). */
    Object startSignIn(Activity activity, Continuation<? super Result<Unit>> continuation);

    /** The Google account of a Google sign-in result: its ID token and email. */
    Object handleIntent(Intent intent, Continuation<? super Result<AuthenticateCredentials>> continuation);

    /** True while the signed-in user is anonymous (a pass holder without an account). */
    boolean isLoggedIn();

    String getToken();

    /** Re-authenticates the user with the last signed-in Google account (before deleting it). */
    Object signInWithGoogle(Context context, Continuation<? super Result<Unit>> continuation);

    /** Revokes the given Apple token. */
    Object register(String token, Continuation<? super Result<Unit>> continuation);

    /** Re-authenticates the user with Apple and gives back the Apple access token. */
    Object openMainScreen(Activity activity, Continuation<? super Result<String>> continuation);

    /** Re-authenticates the user with the account's email and this password. */
    Object refreshToken(String password, Continuation<? super Result<Unit>> continuation);

    /** Signs in with a Google ID token. */
    Object updatePassword(String idToken, Continuation<? super Result<Unit>> continuation);

    Object logout(Continuation<? super Result<Unit>> continuation);

    /**
     * Observers get onSuccess or onFailure callbacks: addObserver sends the verification email,
     * bindCallbacks re-authenticates with Google.
     */
    void addObserver(ActionCallback observer);

    void bindCallbacks(ActionCallback observer, FragmentActivity owner);

    /**
     * Re-authenticates with the account's email and this password.
     */
    void removeObserver(ActionCallback observer, String password);

    /** Signs out; the observer hears when the user is gone. */
    void clearObservers(ActionCallback observer);

    List<String> getSavedEmails();

    /** Email sign-up: the current (anonymous) user is linked to the email and password. */
    Object signUpWithEmailAndPassword(String email, String password, Continuation<? super Result<Unit>> continuation);

    /**
     * Signs up with Apple: links the Apple ID token (with its raw nonce) to the current user.
     */
    Object changeEmail(String idToken, String rawNonce, Continuation<? super Result<Unit>> continuation);

    /** Deletes the signed-in user, its messaging token and the cached user data. */
    Object deleteUserAndClearCredentials(Continuation<? super Result<Unit>> continuation);

    /** Sends a password reset email. */
    Object fetchProfile(String email, Continuation<? super Result<Unit>> continuation);

    /** Email sign-in: the US region first, then the EU one. */
    Object signIn(String email, String password, Continuation<? super Result<Unit>> continuation);

    /** Polls until the user's email is verified, then tells the listener. */
    void setListener(ActionCallback listener);

    /** Signs up with Google: links the Google ID token to the current user. */
    Object deleteAccount(String idToken, Continuation<? super Result<Unit>> continuation);

    /**
     * Completes with a Result that wraps the sign-in provider of the user's ID token.
     */
    Object getFirebaseAuthProvider(Continuation<? super Result<String>> continuation);

    interface ActionCallback {
        void onFailure(String message);
        void onSuccess();
    }
}
