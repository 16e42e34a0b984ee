/*
 * Collects a SavedStateHandle and a ViewModelLifecycle, then builds a ViewModelCImpl for one view
 * model from the application and retained components given at construction. Both setters must run,
 * in either order, before build(), and calling one twice keeps the later value.
 */
package app.di;

/**
 * Builder of the view-model component, carrying both components.
 */
public final class ViewModelFactoryImpl
    implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
  public final ApplicationComponent appComponent;
  public final ActivityRetainedComponentImpl activityRetainedComponent;
  /**
   * Null until savedStateHandle() is called; build() checks it.
   */
  public androidx.lifecycle.SavedStateHandle savedStateHandle;
  /**
   * Null until viewModelLifecycle() is called; build() checks it.
   */
  public dagger.hilt.android.ViewModelLifecycle viewModelLifecycle;

  public ViewModelFactoryImpl(
      ApplicationComponent app, ActivityRetainedComponentImpl activityRetainedComponent) {
    this.appComponent = app;
    this.activityRetainedComponent = activityRetainedComponent;
  }

  @Override
  public ViewModelFactoryImpl savedStateHandle(androidx.lifecycle.SavedStateHandle handle) {
    this.savedStateHandle = dagger.internal.Preconditions.checkNotNull(handle);
    return this;
  }

  @Override
  public ViewModelFactoryImpl viewModelLifecycle(dagger.hilt.android.ViewModelLifecycle lifecycle) {
    this.viewModelLifecycle = dagger.internal.Preconditions.checkNotNull(lifecycle);
    return this;
  }

  /** The component that builds one view model (Hilt's default factory asks it by class). */
  @Override
  public ViewModelCImpl build() {
    // checkBuilderRequirement throws IllegalStateException while a value is still null, so a
    // missing setter call surfaces here rather than later.
    dagger.internal.Preconditions.checkBuilderRequirement(savedStateHandle, androidx.lifecycle.SavedStateHandle.class);
    dagger.internal.Preconditions.checkBuilderRequirement(viewModelLifecycle, dagger.hilt.android.ViewModelLifecycle.class);
    return new ViewModelCImpl(appComponent, activityRetainedComponent, savedStateHandle);
  }
}
