/*
 * Bundles the application injector, the widget entry point and Hilt's singleton-level entry points
 * into one abstract base with no members, for a concrete component to implement.
 */
package app.di;

import app.modules.WidgetEntryPoint;

public abstract class ActivityComponentBase
    implements ApplicationInjector, WidgetEntryPoint, dagger.hilt.components.SingletonComponent,
    dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    dagger.hilt.android.internal.managers.ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    dagger.hilt.internal.GeneratedComponent {}
