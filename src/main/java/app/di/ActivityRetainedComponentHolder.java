package app.di;

/**
 * Ties one retained component to its application component.
 */
public final class ActivityRetainedComponentHolder {
  public final ApplicationComponent appComponent;
  public final ActivityRetainedComponentImpl activityRetainedComponent;

  public ActivityRetainedComponentHolder(
      ApplicationComponent app, ActivityRetainedComponentImpl retainedComponent) {
    this.appComponent = app;
    this.activityRetainedComponent = retainedComponent;
  }
}
