package app.handlers;

import com.cynefen.pass.ui.activities.OnBoardingActivity;

/**
 * Component method that injects dependencies into an OnBoardingActivity.
 */
public interface OnBoardingActivityInjector {

	public void injectOnBoardingActivity(OnBoardingActivity activity);
}
