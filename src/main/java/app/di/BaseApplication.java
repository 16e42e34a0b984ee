package app.di;

import android.app.Application;

import com.cynefen.pass.CynefenPassApplication;

/**
 * Application base that owns the root component manager and injects itself once.
 */
public abstract class BaseApplication extends Application
    implements hh.b_2 {
  public boolean injected = false;

  public final eh.d_2 componentManager;

  public BaseApplication() {
    // Built in the constructor so a() is usable before onCreate.
    componentManager = new eh.d_2(new eh.e_2() {});
  }

  @Override
  public final Object a() {
    return componentManager.a();
  }

  @Override
  public void onCreate() {
    // Inject the application only once, before the framework callback runs.
    if (!injected) {
      // The flag is set before injecting so a repeated onCreate never injects twice.
      injected = true;
      ((ApplicationInjector) a()).injectApplication((CynefenPassApplication)this);
    }
    // Fields are injected before super.onCreate() so framework startup code sees them already set.
    super.onCreate();
  }
}
