package app.handlers;

import android.content.Context;

import com.cynefen.pass.ui.activities.RoutingActivity;

import f.b_2;

/**
 * Injects the activity once, when its context first becomes available.
 */
public final class RoutingContextListener implements b_2 {

	private final RoutingActivityBase activity;

	public RoutingContextListener(RoutingActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public final void a(Context context) {
		RoutingActivityBase activity = this.activity;
		// The injected flag keeps repeated context callbacks from injecting twice.
		if (!activity.injected) {
			activity.injected = true;
			RoutingActivityInjector injector = (RoutingActivityInjector) activity.a();
			// The cast assumes this base is only extended by RoutingActivity.
			injector.injectRoutingActivity((RoutingActivity) activity);
		}

	}
}
