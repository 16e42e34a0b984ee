package app.handlers;

import android.content.Context;

import com.cynefen.pass.ui.activities.OnBoardingActivity;

import f.b_2;

/**
 * Injects the activity once, when its context first becomes available.
 */
public final class OnBoardingContextListener implements b_2 {

	private final OnBoardingActivityBase activity;

	public OnBoardingContextListener(OnBoardingActivityBase activity) {
		this.activity = activity;
	}


	@Override
	public final void a(Context context) {
		OnBoardingActivityBase activity = this.activity;
		// The injected flag keeps repeated context callbacks from injecting twice.
		if (!activity.injected) {
			activity.injected = true;
			OnBoardingActivityInjector injector = (OnBoardingActivityInjector) activity.a();
			// The cast assumes this base is only extended by OnBoardingActivity.
			injector.injectOnBoardingActivity((OnBoardingActivity) activity);
		}

	}
}
