package app.di;

/**
 * Holds only the application component.
 */
public final class ServiceComponentHolder {
  public final ApplicationComponent appComponent;

  public ServiceComponentHolder(ApplicationComponent app) {
    this.appComponent = app;
  }
}
