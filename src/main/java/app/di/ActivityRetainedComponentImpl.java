package app.di;

/**
 * Retained component that outlives activity recreation; its lifecycle object is created once
 * through the wrapped provider.
 */
public final class ActivityRetainedComponentImpl extends ServiceComponentBase
{
    public final ApplicationComponent appComponent;
    public xi.a_2<zg.a_2> activityRetainedLifecycleProvider;
    public final ActivityRetainedComponentImpl self = this;

    public ActivityRetainedComponentImpl(ApplicationComponent applicationComponent)
    {
        appComponent = applicationComponent;
        // The provider is wrapped by ih.a_2.a when the component is built, so get() goes through
        // that wrapper rather than calling the provider directly.
        activityRetainedLifecycleProvider =
                ih.a_2.a(new ActivityRetainedComponentProvider<>());
    }

    @Override
    public zg.a_2 a() {
        return activityRetainedLifecycleProvider.get();
    }

    @Override
    public ActivityRetainedComponentHolder b()
    {
        var retainedComponent = self;
        var app = appComponent;
        return new ActivityRetainedComponentHolder(app, retainedComponent);
    }

    /**
     * Builds a new dh.e_2 on each get(); the unchecked cast holds only while T is that type.
     */
    public static final class ActivityRetainedComponentProvider<T> implements xi.a_2<T>
    {
        @SuppressWarnings("unchecked")
        @Override
        public T get() { return (T) new dh.e_2(); }
    }
}
