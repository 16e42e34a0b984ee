package app.handlers;

import eh.a_2;
import hh.b_2;

/**
 * Base that lazily builds a component manager and injects the activity when its context becomes
 * available.
 */
public abstract class RoutingActivityBase extends BaseActivity implements b_2 {

	public final Object componentManagerLock;

	public volatile a_2 componentManager;

	public boolean injected;

	public RoutingActivityBase() {
		componentManagerLock = new Object();
		addOnContextAvailableListener(new RoutingContextListener(this));
	}

	@Override
	public final Object a() {
		// Double-checked locking; componentManager is volatile so the published instance is fully
		// visible.
		if (this.componentManager == null) {
			synchronized (this.componentManagerLock) {
				if (componentManager == null) {
					componentManager = new a_2(this);
				}
			}
		}
		return componentManager.a();
	}

	@Override
	public final androidx.lifecycle.a1_2.b_2 getDefaultViewModelProviderFactory() {
		return dh.a_2.a(this, super.getDefaultViewModelProviderFactory());
	}
}
