package app.handlers;

import com.cynefen.pass.ui.activities.RegisterActivity;

/**
 * Component method that injects dependencies into a RegisterActivity.
 */
public interface RegisterActivityInjector {

	public void injectRegisterActivity(RegisterActivity activity);
}
