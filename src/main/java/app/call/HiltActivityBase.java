/*
 * Base activity that builds its Hilt activity component lazily and registers, at construction, the
 * listener that injects the activity once its context exists. ViewModel creation goes through
 * Hilt's activity factory, so ViewModels built for this activity can come from the component.
 */
package app.call;

import androidx.lifecycle.ViewModelProvider;

import app.handlers.CynefenBaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltActivityBase
        extends CynefenBaseActivity
        implements GeneratedComponentManager<Object> {
    /**
     * Volatile so that the double-checked lazy creation in generatedComponent() publishes a fully built holder.
     */
    public volatile ActivityComponentManager componentManager;

    public final Object componentLock = new Object();

    /**
     * Set by the attach listener on the first context, so injection runs once per activity
     * instance.
     */
    public boolean injected = false;

    public HiltActivityBase() {
        addOnContextAvailableListener(new HiltActivityAttachListener(this));
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The inherited factory is passed in as the delegate that Hilt's activity factory wraps.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
