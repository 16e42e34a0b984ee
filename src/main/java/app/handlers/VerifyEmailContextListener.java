package app.handlers;

import android.content.Context;

import com.cynefen.pass.ui.activities.VerifyEmailActivity;

import f.b_2;

/**
 * Injects the activity once, when its context first becomes available.
 */
public final class VerifyEmailContextListener implements b_2 {

	private final VerifyEmailActivityBase activity;

	public VerifyEmailContextListener(VerifyEmailActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public final void a(Context context) {
		VerifyEmailActivityBase activity = this.activity;
		// The injected flag keeps repeated context callbacks from injecting twice.
		if (!activity.injected) {
			activity.injected = true;
			VerifyEmailActivityInjector injector = (VerifyEmailActivityInjector) activity.a();
			// The cast assumes this base is only extended by VerifyEmailActivity.
			injector.injectVerifyEmailActivity((VerifyEmailActivity) activity);
		}

	}
}
