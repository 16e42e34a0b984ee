/*
 * Its single method takes the concrete service class, so only that service type can be injected
 * through it.
 */
package app.push.firebase;

import com.cynefen.pass.services.CynefenFirebaseMessagingService;

/**
 * The service component implements this so it can inject the messaging service.
 */
public interface PushReceiverEntryPoint {
    void injectService(CynefenFirebaseMessagingService service);
}
