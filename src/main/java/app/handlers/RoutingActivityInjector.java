package app.handlers;

import com.cynefen.pass.ui.activities.RoutingActivity;

/**
 * Component method that injects dependencies into a RoutingActivity.
 */
public interface RoutingActivityInjector {

	public void injectRoutingActivity(RoutingActivity activity);
}
