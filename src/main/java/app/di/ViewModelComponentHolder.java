/*
 * Builds one fragment component from the application component and the owning activity's
 * HiltInjectorJ; fragment() only null-checks its argument, and build() returns a new
 * ViewModelComponentImpl on each call.
 */
package app.di;

public final class ViewModelComponentHolder
    implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
  public final ApplicationComponent appComponent;
  public final HiltInjectorJ activityComponent;

  /**
   * The retained component argument is not stored; the fragment component reaches it through the
   * activity component instead.
   */
  public ViewModelComponentHolder(
      ApplicationComponent app,
      ActivityRetainedComponentImpl retainedComponent,
      HiltInjectorJ activity) {
    this.appComponent = app;
    this.activityComponent = activity;
  }

  @Override
  public ViewModelComponentHolder fragment(androidx.fragment.app.Fragment fragment) {
    dagger.internal.Preconditions.checkNotNull(fragment);
    return this;
  }

  /** The component of one fragment. */
  @Override
  public ViewModelComponentImpl build() {
    return new ViewModelComponentImpl(appComponent, activityComponent);
  }
}
