package app.di;

/**
 * The retained component argument is accepted for signature parity but not stored.
 */
public final class ViewModelComponentHolder {
  public final ApplicationComponent appComponent;
  public final HiltInjectorJ activityComponent;

  public ViewModelComponentHolder(
      ApplicationComponent app,
      ActivityRetainedComponentImpl retainedComponent,
      HiltInjectorJ activity) {
    this.appComponent = app;
    this.activityComponent = activity;
  }
}
