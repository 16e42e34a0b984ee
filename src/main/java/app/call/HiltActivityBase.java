package app.call;

import androidx.lifecycle.ViewModelProvider;

import app.handlers.CynefenBaseActivity;

import components.ActivityComponentHolder;

import factories.ViewModelFactoryProvider;

public abstract class HiltActivityBase
        extends CynefenBaseActivity
        implements hh.b_2 {
    /**
     * Volatile so that the double-checked lazy creation in a() publishes a fully built holder.
     */
    public volatile ActivityComponentHolder componentManager;

    public final Object componentLock = new Object();

    public boolean injected = false;

    public HiltActivityBase() {
        // Registered in the constructor, so injection happens before onCreate uses any injected
        // fields.
        addOnContextAvailableListener(new HiltActivityAttachListener(this));
    }

    @Override
    public final Object a() {
        // Double-checked locking: only one holder is ever created, even when called from several
        // threads.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentHolder(this);
                }
            }
        }
        return componentManager.getComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryProvider.forActivity(this, super.getDefaultViewModelProviderFactory());
    }
}
