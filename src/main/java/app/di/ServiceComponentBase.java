/*
 * Memberless abstract base combining Hilt's activity-retained component with the activity-builder
 * and retained-lifecycle entry points; ActivityRetainedComponentImpl is its concrete subclass.
 */
package app.di;

public abstract class ServiceComponentBase
    implements dagger.hilt.android.components.ActivityRetainedComponent,
    dagger.hilt.android.internal.managers.ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
    dagger.hilt.internal.GeneratedComponent {}
