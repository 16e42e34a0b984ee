package app.di;

import app.call.IncomingCallCallback;
import app.handlers.MainActivityInjector;
import app.handlers.OnBoardingActivityInjector;
import app.handlers.RegisterActivityInjector;
import app.handlers.RoutingActivityInjector;
import app.handlers.VerifyEmailActivityInjector;
import app.widget.WidgetInjector;
import eltetra.ElteTraInjector;
import widget.glance.GlanceInjector;

/**
 * Application-level component surface: one type carries every activity, widget and call injector
 * so a single instance can serve them all.
 */
public abstract class ApplicationComponentBase
    implements IncomingCallCallback, MainActivityInjector, OnBoardingActivityInjector,
    RegisterActivityInjector, RoutingActivityInjector, VerifyEmailActivityInjector, WidgetInjector,
    GlanceInjector, ElteTraInjector, dh.a_2.a_3, dh.d_2,
        eh.f_2.a_2, hh.a_2 {}
