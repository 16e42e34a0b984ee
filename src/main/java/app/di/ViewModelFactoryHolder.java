package app.di;

/**
 * Holds only the application component.
 */
public final class ViewModelFactoryHolder {
  public final ApplicationComponent appComponent;

  public ViewModelFactoryHolder(ApplicationComponent app) {
    this.appComponent = app;
  }
}
