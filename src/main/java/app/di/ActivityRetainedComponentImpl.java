package app.di;

/**
 * Retained component that outlives activity recreation; its lifecycle object is created once
 * through the wrapped provider.
 */
public final class ActivityRetainedComponentImpl extends ServiceComponentBase
{
    public final ApplicationComponent appComponent;
    public javax.inject.Provider<dagger.hilt.android.ActivityRetainedLifecycle> activityRetainedLifecycleProvider;
    public final ActivityRetainedComponentImpl self = this;

    public ActivityRetainedComponentImpl(ApplicationComponent applicationComponent)
    {
        appComponent = applicationComponent;
        // The provider is wrapped by DoubleCheck.provider when the component is built, so get() goes through
        // that wrapper rather than calling the provider directly.
        activityRetainedLifecycleProvider =
                dagger.internal.DoubleCheck.provider(new ActivityRetainedComponentProvider<>());
    }

    @Override
    public dagger.hilt.android.ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return activityRetainedLifecycleProvider.get();
    }

    @Override
    public ActivityRetainedComponentHolder activityComponentBuilder()
    {
        var retainedComponent = self;
        var app = appComponent;
        return new ActivityRetainedComponentHolder(app, retainedComponent);
    }

    /**
     * Builds a new RetainedLifecycleImpl on each get(); the unchecked cast holds only while T is that type.
     */
    public static final class ActivityRetainedComponentProvider<T> implements javax.inject.Provider<T>
    {
        @SuppressWarnings("unchecked")
        @Override
        public T get() { return (T) new dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl(); }
    }
}
