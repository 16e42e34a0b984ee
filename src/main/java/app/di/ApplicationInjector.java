/*
 * BaseApplication.onCreate casts its generated component to this type to inject the application.
 */
package app.di;

import com.cynefen.pass.CynefenPassApplication;

public interface ApplicationInjector {
  void injectApplication(CynefenPassApplication injectedApplication);
}
