/*
 * Bootstraps Hilt for the application: the constructor gives a component manager a supplier that
 * builds ApplicationComponent from this application's context module, and onCreate gets the
 * component from that manager and injects the application through it before the framework's
 * onCreate.
 */
package app.di;

import android.app.Application;

import com.cynefen.pass.CynefenPassApplication;

public abstract class BaseApplication extends Application
    implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  public boolean injected = false;

  public final dagger.hilt.android.internal.managers.ApplicationComponentManager componentManager;

  public BaseApplication() {
    componentManager = new dagger.hilt.android.internal.managers.ApplicationComponentManager(
        () -> new ApplicationComponent(new dagger.hilt.android.internal.modules.ApplicationContextModule(this)));
  }

  @Override
  public final Object generatedComponent() {
    return componentManager.generatedComponent();
  }

  @Override
  public void onCreate() {
    // Inject the application only once, before the framework callback runs.
    if (!injected) {
      // Set before injecting, so a repeated onCreate never injects twice.
      injected = true;
      ((ApplicationInjector) generatedComponent()).injectApplication((CynefenPassApplication)this);
    }
    super.onCreate();
  }
}
