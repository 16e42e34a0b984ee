/*
 * Builds the service component: service() only null-checks its argument without keeping it, and
 * build() returns a new FirebaseServiceComponentImpl over the application component on every call,
 * whether or not service() ran.
 */
package app.di;

public final class ServiceComponentHolder
    implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
  public final ApplicationComponent appComponent;

  public ServiceComponentHolder(ApplicationComponent app) {
    this.appComponent = app;
  }

  @Override
  public ServiceComponentHolder service(android.app.Service service) {
    dagger.internal.Preconditions.checkNotNull(service);
    return this;
  }

  /** The component of one service. */
  @Override
  public FirebaseServiceComponentImpl build() {
    return new FirebaseServiceComponentImpl(appComponent);
  }
}
