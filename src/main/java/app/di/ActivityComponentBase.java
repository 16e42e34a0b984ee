package app.di;

import app.modules.ActivityEntryPoint;
import app.modules.WidgetEntryPoint;

/**
 * Component surface used to inject activities and widget entry points.
 */
public abstract class ActivityComponentBase
    implements ApplicationInjector, WidgetEntryPoint, ActivityEntryPoint, bh.a_2.a_3,
    eh.c_2.a_2, eh.g_2.a_2, hh.a_2 {}
