/*
 * Supplies the Hilt component and the view-model factory for the widget settings activities. The
 * component manager is created on the first request and reused for the rest of the activity's
 * life.
 */
package app.widget;

import androidx.activity.ComponentActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Hilt base of the widget settings screens (small, medium and large): builds the activity's
 * component lazily and gives the screen's view models the application's view-model factory.
 * The screens take nothing by field injection.
 */
public abstract class WidgetBaseActivity extends ComponentActivity implements GeneratedComponentManager<Object> {

	private final Object componentManagerLock = new Object();

	/**
	 * Volatile, so a thread that sees it non-null outside the lock also sees the fully built
	 * manager.
	 */
	private volatile ActivityComponentManager componentManager;

	@Override
	public final Object generatedComponent() {
		if (componentManager == null) {
			synchronized (componentManagerLock) {
				if (componentManager == null) {
					componentManager = new ActivityComponentManager(this);
				}
			}
		}
		return componentManager.generatedComponent();
	}

	@Override
	public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		// The default factory from ComponentActivity is handed in for Hilt's activity factory to
		// wrap.
		return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
	}
}
