/*
 * Injects the Firebase messaging service: each injectService call fills four of the service's
 * fields from the application component's providers, and this component holds no state beyond that
 * reference.
 */
package app.di;

import com.cynefen.pass.services.CynefenFirebaseMessagingService;

import app.access.FeatureFlagMeldaTroUseCase;

public final class FirebaseServiceComponentImpl extends ReceiverComponentBase
{
    public final ApplicationComponent appComponent;

    public FirebaseServiceComponentImpl(ApplicationComponent applicationComponent) {
        appComponent = applicationComponent;
    }

    @Override
    public void injectService(CynefenFirebaseMessagingService s)
    {
        s.cynefenFirebaseAnalytics = appComponent.cynefenFirebaseAnalytics.get();
        s.buildNotificationUseCase = appComponent.cynefenAnalyticsLogger.get();
        // The use case is constructed here rather than taken from a provider, so each injected
        // service gets its own instance wrapping the repository.
        var flag = new FeatureFlagMeldaTroUseCase(appComponent.featureFlagsRepository.get());
        s.featureFlagMeldaTroUseCase = flag;
        s.pushNotificationService =
            appComponent.pushNotificationService.get();
    }
}
