/*
 * Equips VerifyEmailActivity with a Hilt component manager built lazily and registers
 * VerifyEmailContextListener in the constructor, so injection happens once a context is available.
 * The ViewModel factory is Hilt's activity factory around the superclass default.
 */
package app.handlers;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class VerifyEmailActivityBase extends CynefenBaseActivity implements GeneratedComponentManager<Object> {

	public final Object componentManagerLock;

	public volatile ActivityComponentManager componentManager;

	public boolean injected;

	public VerifyEmailActivityBase() {
		componentManagerLock = new Object();
		addOnContextAvailableListener(new VerifyEmailContextListener(this));
	}

	@Override
	public final Object generatedComponent() {
		// The outer check skips locking once the manager exists. The inner check under the lock
		// prevents a second creation, and volatile publishes the instance.
		if (this.componentManager == null) {
			synchronized (this.componentManagerLock) {
				if (componentManager == null) {
					componentManager = new ActivityComponentManager(this);
				}
			}
		}
		return componentManager.generatedComponent();
	}

	@Override
	public final androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
	}
}
