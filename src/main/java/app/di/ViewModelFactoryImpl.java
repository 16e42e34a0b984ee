package app.di;

/**
 * Factory carrying both components; it defines no methods of its own here.
 */
public final class ViewModelFactoryImpl implements ch.a_2 {
  public final ApplicationComponent appComponent;
  public final ActivityRetainedComponentImpl activityRetainedComponent;

  public ViewModelFactoryImpl(
      ApplicationComponent app, ActivityRetainedComponentImpl activityRetainedComponent) {
    this.appComponent = app;
    this.activityRetainedComponent = activityRetainedComponent;
  }
}
