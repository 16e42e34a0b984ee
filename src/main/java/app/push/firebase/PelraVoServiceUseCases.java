/*
 * Base for the messaging service that injects it through a lazily built service component.
 * onCreate injects before calling super, and componentManager builds the manager once with
 * double-checked locking, so concurrent first calls share one instance.
 */
package app.push.firebase;

import com.cynefen.pass.services.CynefenFirebaseMessagingService;
import com.google.firebase.messaging.FirebaseMessagingService;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * The Hilt base of the messaging service (its import names it so): when the service is created,
 * the service component injects it once, before the service starts taking messages.
 */
public abstract class PelraVoServiceUseCases extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
    /**
     * volatile makes the second null check see a fully built manager published by another thread.
     */
    private volatile ServiceComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    @Override
    public void onCreate() {
        // Injection must come before super.onCreate, so dependencies exist before the base class
        // starts work.
        inject();
        super.onCreate();
    }

    @Override
    public final ServiceComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    protected void inject() {
        // The flag turns repeat calls into no-ops; the cast requires the concrete subclass to be
        // CynefenFirebaseMessagingService.
        if (!injected) {
            injected = true;
            ((PushReceiverEntryPoint) generatedComponent()).injectService((CynefenFirebaseMessagingService) this);
        }
    }
}
