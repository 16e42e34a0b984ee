package app.handlers;

import com.cynefen.pass.ui.activities.VerifyEmailActivity;

/**
 * Component method that injects dependencies into a VerifyEmailActivity.
 */
public interface VerifyEmailActivityInjector {

	public void injectVerifyEmailActivity(VerifyEmailActivity activity);
}
