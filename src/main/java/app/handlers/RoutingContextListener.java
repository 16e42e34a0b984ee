/*
 * Injects a RoutingActivity's dependencies when its context becomes available, but only on the
 * first callback.
 */
package app.handlers;

import android.content.Context;

import com.cynefen.pass.ui.activities.RoutingActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class RoutingContextListener implements OnContextAvailableListener {

	private final RoutingActivityBase activity;

	public RoutingContextListener(RoutingActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public final void onContextAvailable(Context context) {
		RoutingActivityBase activity = this.activity;
		// The flag flips before injection, so repeats are ignored. A component or activity of
		// another type makes the casts throw.
		if (!activity.injected) {
			activity.injected = true;
			RoutingActivityInjector injector = (RoutingActivityInjector) activity.generatedComponent();
			injector.injectRoutingActivity((RoutingActivity) activity);
		}

	}
}
