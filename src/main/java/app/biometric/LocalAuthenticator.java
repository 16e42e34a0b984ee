package app.biometric;

import android.os.CancellationSignal;

import androidx.fragment.app.u_2;

import app.localauth.PushNotificationTokenProvider;
import app.twofactor.TwoFactorContinuation;

import com.cynefen.sdk.localauthentication.CynefenSDKLocalAuthentication;

import dj.f_2;

import wj.k;

public final class LocalAuthenticator implements PushNotificationTokenProvider {
	@Override
	public final Object authenticate2(u_2 activity, TwoFactorContinuation continuation) {
		// Bridges the callback API to a suspending call: the callback resumes continuation2 with
		// the result.
		k continuation2 = new k<>(1, f_2.h(continuation));
		continuation2.s();
		CynefenSDKLocalAuthentication.getInstance().authenticate(activity, new CancellationSignal(), new AuthenticateCallback(continuation2));
		// Returns either the result, if the callback already fired, or the suspended marker to the
		// caller.
		Object result = continuation2.r();
		dj.a_2 coroutineSingletons = dj.a_2.COROUTINE_SUSPENDED;
		return result;
	}

	@Override
	public final Object authenticateWithoutUi(TwoFactorContinuation continuation) {
		k continuation2 = new k<>(1, f_2.h(continuation));
		continuation2.s();
		// Same bridging as authenticate2, but without an activity to host UI.
		CynefenSDKLocalAuthentication.getInstance().authenticate(new CancellationSignal(), new AuthenticateWithoutUiCallback(continuation2));
		Object result = continuation2.r();
		dj.a_2 coroutineSingletons = dj.a_2.COROUTINE_SUSPENDED;
		return result;
	}

	@Override
	public final Object canAuthenticate2(TwoFactorContinuation continuation) {
		k continuation2 = new k<>(1, f_2.h(continuation));
		continuation2.s();
		// Resolves with whether local authentication is available, via the callback.
		CynefenSDKLocalAuthentication.getInstance().canAuthenticate(new CanAuthenticateCallback(continuation2));
		Object result = continuation2.r();
		dj.a_2 coroutineSingletons = dj.a_2.COROUTINE_SUSPENDED;
		return result;
	}
}
