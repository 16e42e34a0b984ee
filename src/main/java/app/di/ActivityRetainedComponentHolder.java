/*
 * Builds the activity component for one activity: activity() records a non-null activity, and
 * build() then creates a HiltInjectorJ from the application and retained components held since
 * construction; calling build() before activity() fails.
 */
package app.di;

public final class ActivityRetainedComponentHolder
    implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
  public final ApplicationComponent appComponent;
  public final ActivityRetainedComponentImpl activityRetainedComponent;
  public android.app.Activity activity;

  public ActivityRetainedComponentHolder(
      ApplicationComponent app, ActivityRetainedComponentImpl retainedComponent) {
    this.appComponent = app;
    this.activityRetainedComponent = retainedComponent;
  }

  @Override
  public ActivityRetainedComponentHolder activity(android.app.Activity activity) {
    // Preconditions.checkNotNull throws NullPointerException on null, so a null activity is
    // rejected here rather than at build().
    this.activity = dagger.internal.Preconditions.checkNotNull(activity);
    return this;
  }

  /** The activity component of one activity. */
  @Override
  public HiltInjectorJ build() {
    dagger.internal.Preconditions.checkBuilderRequirement(activity, android.app.Activity.class);
    return new HiltInjectorJ(appComponent, activityRetainedComponent);
  }
}
