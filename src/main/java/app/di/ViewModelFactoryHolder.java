/*
 * Builds the activity-retained component: savedStateHandleHolder() rejects a null holder without
 * keeping it, and each build() returns a new ActivityRetainedComponentImpl over the application
 * component.
 */
package app.di;

public final class ViewModelFactoryHolder
    implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
  public final ApplicationComponent appComponent;

  public ViewModelFactoryHolder(ApplicationComponent app) {
    this.appComponent = app;
  }

  @Override
  public ViewModelFactoryHolder savedStateHandleHolder(
      dagger.hilt.android.internal.managers.SavedStateHandleHolder holder) {
    // checkNotNull throws NullPointerException on null; the builder returned is this same
    // instance, for chaining.
    dagger.internal.Preconditions.checkNotNull(holder);
    return this;
  }

  /** The retained component of one activity (it outlives the activity's recreation). */
  @Override
  public ActivityRetainedComponentImpl build() {
    return new ActivityRetainedComponentImpl(appComponent);
  }
}
