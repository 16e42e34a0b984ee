/*
 * Injects an OnBoardingActivity's dependencies the first time its context-available callback
 * fires.
 */
package app.handlers;

import android.content.Context;

import com.cynefen.pass.ui.activities.OnBoardingActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class OnBoardingContextListener implements OnContextAvailableListener {

	private final OnBoardingActivityBase activity;

	public OnBoardingContextListener(OnBoardingActivityBase activity) {
		this.activity = activity;
	}


	@Override
	public final void onContextAvailable(Context context) {
		OnBoardingActivityBase activity = this.activity;
		// injected guards against a second injection. The component must implement
		// OnBoardingActivityInjector and the activity must be an OnBoardingActivity, or the casts
		// throw.
		if (!activity.injected) {
			activity.injected = true;
			OnBoardingActivityInjector injector = (OnBoardingActivityInjector) activity.generatedComponent();
			injector.injectOnBoardingActivity((OnBoardingActivity) activity);
		}

	}
}
