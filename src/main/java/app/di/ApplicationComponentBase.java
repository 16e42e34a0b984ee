/*
 * Gathers into one memberless abstract base the injectors for the main, onboarding, register,
 * routing and verify-email activities, the incoming-call callback, and Hilt's activity-level entry
 * points; HiltInjectorJ is the concrete class that extends it.
 */
package app.di;

import app.call.IncomingCallCallback;
import app.handlers.MainActivityInjector;
import app.handlers.OnBoardingActivityInjector;
import app.handlers.RegisterActivityInjector;
import app.handlers.RoutingActivityInjector;
import app.handlers.VerifyEmailActivityInjector;

public abstract class ApplicationComponentBase
    implements IncomingCallCallback, MainActivityInjector, OnBoardingActivityInjector,
    RegisterActivityInjector, RoutingActivityInjector, VerifyEmailActivityInjector,
    dagger.hilt.android.components.ActivityComponent,
    dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
    dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
    dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    dagger.hilt.internal.GeneratedComponent {}
