/*
 * Bridges a callback-based local-authentication SDK into Kotlin suspend calls for
 * PushNotificationTokenProvider. Each method wraps the caller's continuation in a
 * CancellableContinuationImpl and starts one SDK request with a listener that holds that wrapper.
 * It then returns getResult(), so the caller stays suspended until the listener resumes it. No
 * state is kept between calls.
 */
package app.biometric;

import android.os.CancellationSignal;

import androidx.fragment.app.FragmentActivity;

import app.localauth.PushNotificationTokenProvider;
import kotlin.coroutines.Continuation;

import com.cynefen.sdk.localauthentication.CynefenSDKLocalAuthentication;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.CancellableContinuationImpl;

public final class LocalAuthenticator implements PushNotificationTokenProvider {
	@Override
	public final Object authenticate2(FragmentActivity activity, Continuation continuation) {
		// Resume mode 1 and the intercepted continuation follow the suspendCancellableCoroutine
		// pattern, so a resume from an SDK callback thread is dispatched on the caller's
		// dispatcher.
		CancellableContinuationImpl continuation2 = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(continuation), 1);
		// This runs before the SDK call so that cancelling the caller's Job also cancels this
		// continuation.
		continuation2.initCancellability();
		CynefenSDKLocalAuthentication.getInstance().authenticate(activity, new CancellationSignal(), new AuthenticationResultListener(continuation2));
		// This is COROUTINE_SUSPENDED while the listener has not resumed yet, or the value itself
		// if the SDK answered synchronously.
		Object result = continuation2.getResult();
		kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
		return result;
	}

	/**
	 * Same pattern with no activity, through the SDK overload that takes only a signal and a
	 * listener.
	 */
	@Override
	public final Object authenticateWithoutUi(Continuation continuation) {
		CancellableContinuationImpl continuation2 = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(continuation), 1);
		continuation2.initCancellability();
		CynefenSDKLocalAuthentication.getInstance().authenticate(new CancellationSignal(), new ContinuationAuthListener(continuation2));
		Object result = continuation2.getResult();
		kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
		return result;
	}

	/**
	 * Asks the SDK whether authentication is possible; CanAuthenticateListener receives the
	 * continuation to resume.
	 */
	@Override
	public final Object canAuthenticate2(Continuation continuation) {
		CancellableContinuationImpl continuation2 = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(continuation), 1);
		continuation2.initCancellability();
		CynefenSDKLocalAuthentication.getInstance().canAuthenticate(new CanAuthenticateListener(continuation2));
		Object result = continuation2.getResult();
		kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
		return result;
	}
}
